/*
 * Fills a ManLogin from optional top-level keys, each copied to its own setter except three status
 * keys that share one.
 */
package com.pellato.parser.json;

import com.pellato.types.ManLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Parses a ManLogin from it's JSON response
 */
public class ManLoginParser extends AbstractParser<ManLogin> {

	public ManLogin parse(JSONObject json) throws JSONException {
		ManLogin login = new ManLogin();

		// Result, LoginStatus and Status all write setLoginStatus in that order, so the last one
		// present wins: Result 1 with Status 0 leaves 0.
		if (json.has("Result")) {
			login.setLoginStatus(json.getInt("Result"));
		}
		if (json.has("ResultContent")) {
			login.setResultContent(json.getString("ResultContent"));
		}

		if (json.has("LoginStatus")) {
			login.setLoginStatus(json.getInt("LoginStatus"));
		}
		// Score and the flags IsPhoneValid and IsActive are read as strings, not as numbers or
		// booleans.
		if (json.has("Score")) {
			login.setScore(json.getString("Score"));
		}
		if (json.has("Status")) {
			login.setLoginStatus(json.getInt("Status"));
		}
		if (json.has("Email")) {
			login.setEmail(json.getString("Email"));
		}
		if (json.has("Phone")) {
			login.setPhone(json.getString("Phone"));
		}
		if (json.has("IsPhoneValid")) {
			login.setIsPhoneValid(json.getString("IsPhoneValid"));
		}
		if (json.has("IsActive")) {
			login.setIsActive(json.getString("IsActive"));
		}
		if (json.has("NickName")) {
			login.setNickName(json.getString("NickName"));
		}
		if (json.has("LoginID")) {
			login.setLoginID(json.getString("LoginID"));
		}
		return login;
	}
}
