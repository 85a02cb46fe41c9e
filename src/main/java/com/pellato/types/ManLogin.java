/*
 * Serializable result of a login. It holds account fields as strings, an int status and a result
 * text. Each accessor reads or writes its field directly. Only LoginStatus and ResultContent start
 * with non-null defaults.
 */
package com.pellato.types;

import java.io.Serializable;

public class ManLogin implements Serializable,FX168Type{
	
	private static final long serialVersionUID = 1L;
	private String LoginID;
	private String NickName;
	/**
	 * The active and phone-valid flags are strings, not booleans, so callers must compare text.
	 */
	private String IsActive;
	private String IsPhoneValid;
	private String Phone;
	private String Email;
	private String Score;
	/**
	 * Stays 0 until set; nothing here interprets the values.
	 */
	private int LoginStatus = 0;
	/**
	 * Starts with built-in default text and changes only through setResultContent.
	 */
	private String ResultContent = "\u05e2\ufffd\ufffd\u02a7\ufffd\ufffd!";

	
	public String getResultContent() {
		return ResultContent;
	}
	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}
	public int getLoginStatus() {
		return LoginStatus;
	}
	public void setLoginStatus(int loginStatus) {
		LoginStatus = loginStatus;
	}
	
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getIsPhoneValid() {
		return IsPhoneValid;
	}
	public void setIsPhoneValid(String isPhoneValid) {
		IsPhoneValid = isPhoneValid;
	}
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getLoginID() {
		return LoginID;
	}
	public void setLoginID(String loginID) {
		LoginID = loginID;
	}
	
	
	
	
	
}
