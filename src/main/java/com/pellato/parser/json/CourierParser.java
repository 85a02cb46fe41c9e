/*
 * Reads only the top-level integer Count into a new NewsList, which is left unset when absent; all
 * other keys are ignored.
 */
package com.pellato.parser.json;

import com.pellato.types.NewsList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierParser extends AbstractParser<NewsList> {

	public NewsList parse(JSONObject json) throws JSONException {
		NewsList courier = new NewsList();
		if (json.has("Count")) {
			courier.setCount(json.getInt("Count"));
		}
		return courier;
	}
}
