/*
 * Holds one user's account fields. The only constructor reads every value from a JsonData object
 * by key, and setters can change the values afterwards. LoginStatus is read as an int, while the
 * other ten values are kept as strings without conversion.
 */
package com.pellato.types;

import com.pellato.parser.FX168Type;

import in.srain.cube.request.JsonData;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class's
 * structure; adding or changing members changes that id, and earlier serialized forms no longer
 * deserialize.
 */
public class UserInfo implements Serializable, FX168Type {

	private int LoginStatus;
	private String Score;
	private String Email;
	private String Phone;
	private String IsPhoneValid;
	private String IsActive;
	
	private String NickName;
	private String LoginID;
	private String isBinding;
	private String userid;
	private String snsuserid;
	
	
	/**
	 * This is the only constructor, so every instance comes from JSON; keys must match exactly,
	 * case included, e.g. "isBinding" and "userid" are lowercase while "IsActive" is not.
	 * LoginStatus uses optInt, so a missing value takes optInt's default instead of throwing.
	 */
	public UserInfo(JsonData jsonData){
		this.LoginStatus = jsonData.optInt("LoginStatus");
		this.Score = jsonData.optString("Score");
		this.Email = jsonData.optString("Email");
		this.Phone = jsonData.optString("Phone");
		this.IsPhoneValid = jsonData.optString("IsPhoneValid");
		this.IsActive = jsonData.optString("IsActive");
		this.NickName = jsonData.optString("NickName");
		this.LoginID = jsonData.optString("LoginID");
		this.isBinding = jsonData.optString("isBinding");
		this.userid = jsonData.optString("userid");
		this.snsuserid = jsonData.optString("snsuserid");
	}

	public int getLoginStatus() {
		return LoginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.LoginStatus = loginStatus;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		this.Score = score;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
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
		this.IsActive = isActive;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getLoginID() {
		return LoginID;
	}

	public void setLoginID(String loginID) {
		this.LoginID = loginID;
	}

	public String getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSnsuserid() {
		return snsuserid;
	}

	public void setSnsuserid(String snsuserid) {
		this.snsuserid = snsuserid;
	}
	
}
