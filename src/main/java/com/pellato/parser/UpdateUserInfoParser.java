/*
 * Reads only the Status key, as an int, into a new UpdateUserInfo; without that key the status
 * keeps its default.
 */
package com.pellato.parser;

import com.pellato.types.UpdateUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoParser extends AbstractParser<UpdateUserInfo> {
	public UpdateUserInfo parse(JSONObject json) throws JSONException {

		UpdateUserInfo userInfo = new UpdateUserInfo();

		if (json.has("Status")) {
			userInfo.setStatus(json.getInt("Status"));
		}

		return userInfo;
	}
}
