/*
 * Reads the integer Status from a JSON object into a new UpdateUserInfo; when Status is absent,
 * the setter is not called.
 */
package com.pellato.parser.json;

import com.pellato.types.UpdateUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoParser  extends AbstractParser <UpdateUserInfo> {

	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public UpdateUserInfo parse(JSONObject json) throws JSONException {
		UpdateUserInfo updateUserInfo = new UpdateUserInfo();
		if(json.has("Status")){
			updateUserInfo.setStatus(json.getInt("Status"));
		}
		return updateUserInfo;
	}

}
