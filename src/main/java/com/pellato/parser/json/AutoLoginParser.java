/*
 * Copies login status, app and database versions, and the Gcode from a login response into an
 * AutoLogin. Absent keys leave their fields unset.
 */
package com.pellato.parser.json;

import com.pellato.types.AutoLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回数据的解析类
 * 
 */
public class AutoLoginParser extends AbstractParser<AutoLogin> {

	@Override
	public AutoLogin parse(JSONObject jsonObject) throws JSONException {
		AutoLogin autologin = new AutoLogin();

		if (jsonObject.has("LoginStatus")) {
			// Read with getInt, so a non-numeric status throws JSONException.
			autologin.setLoginStatus(jsonObject.getInt("LoginStatus"));
		}
		if (jsonObject.has("Version")) {
			autologin.setVersion(jsonObject.getString("Version"));
		}
		if (jsonObject.has("DbVersion")) {
			autologin.setDbVersion(jsonObject.getString("DbVersion"));
		}
		if (jsonObject.has("Gcode")) {
			autologin.setGcode(jsonObject.getString("Gcode"));
		}

		return autologin;
	}
}
