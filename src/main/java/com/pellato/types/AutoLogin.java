/*
 * Holds a visitor login result: visitor code, login status flag, app version and database version,
 * each behind a plain getter and setter with no checks.
 */
package com.pellato.types;

public class AutoLogin implements FX168Type
{

	private String Gcode;//游客编号
	
	private int LoginStatus;//登录状态，成功为1 失败为0
	
	/**
	 * Version starts at "0.0.0" while DbVersion starts null, so an unset DbVersion reads back as
	 * null.
	 */
	private String Version="0.0.0";//版本号，如：0.0.0
	
	private String DbVersion;//数据库版本号，如：0.0.0

	public String getGcode() {
		return Gcode;
	}


	public void setGcode(String gcode) {
		Gcode = gcode;
	}


	public int getLoginStatus() {
		return LoginStatus;
	}


	public void setLoginStatus(int loginStatus) {
		LoginStatus = loginStatus;
	}


	public String getVersion() {
		return Version;
	}


	public void setVersion(String version) {
		Version = version;
	}


	public String getDbVersion() {
		return DbVersion;
	}


	public void setDbVersion(String dbVersion) {
		DbVersion = dbVersion;
	}

	
	
}
