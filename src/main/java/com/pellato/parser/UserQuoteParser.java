/*
 * Fills a UserQuote from the Message and result keys.
 */
package com.pellato.parser;

import com.pellato.types.UserQuote;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuoteParser extends AbstractParser<UserQuote> {
	public UserQuote parse(JSONObject json) throws JSONException {

		UserQuote userQuote = new UserQuote();

		if (json.has("Message")) {
			userQuote.setMessage(json.getString("Message"));
		}
		if (json.has("result")) {
			userQuote.setResult(json.getString("result"));
		}
		// A "result:" key with a trailing colon is also accepted, and because it is checked second
		// it wins when both are present.
		if (json.has("result:")) {
			userQuote.setResult(json.getString("result:"));
		}
		return userQuote;
	}
}
