/*
 * Copies an integer Result and a string ResultContent into a new UserQuote and returns it, setting
 * each only when its key is present.
 */
package com.pellato.parser.json;

import com.pellato.types.UserQuote;

import org.json.JSONException;
import org.json.JSONObject;

public  class UserQuoteParser  extends AbstractParser <UserQuote>{

	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public UserQuote parse(JSONObject json) throws JSONException {
		UserQuote userQuote = new UserQuote();
		if(json.has("Result")){
			userQuote.setResult(json.getInt("Result")); 
		}
		if(json.has("ResultContent")){
			userQuote.setResultContent(json.getString("ResultContent"));
		}
		return userQuote;
	}

}
