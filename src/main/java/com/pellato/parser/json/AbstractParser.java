/*
 * Base for parsers that build one FX168Type from a JSONObject. Subclasses supply
 * parse(JSONObject), and the JSONArray overload throws JSONException unless it is overridden.
 */
package com.pellato.parser.json;

import com.pellato.types.FX168Type;
import com.pellato.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends FX168Type> implements Parser<T> {

	@Override
	public abstract T parse(JSONObject jsonObject) throws JSONException;

	@Override
	public Group<FX168Type> parse(JSONArray jsonArray) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
}
