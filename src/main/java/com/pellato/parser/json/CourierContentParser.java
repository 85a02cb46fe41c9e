/*
 * Builds a CourierContent from only the top-level integer Count, which is left unset when absent;
 * every other key is ignored.
 */
package com.pellato.parser.json;

import com.pellato.types.CourierContent;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierContentParser extends AbstractParser<CourierContent> {

	public CourierContent parse(JSONObject json) throws JSONException {
		CourierContent courierContent = new CourierContent();
		if (json.has("Count")) {
			courierContent.setCount(json.getInt("Count"));
		}
		return courierContent;
	}
}
