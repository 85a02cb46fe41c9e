package com.pellato.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses only need to implement the object form. The array form always throws unless they
 * override it.
 */
public abstract class AbstractParser<T extends FX168Type> implements Parser<T> {
	/**
	 * By default, data is not expected to be returned as an array.
	 */
	public Group<FX168Type> parse(JSONArray array) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	/**
	 * All parsers are expected to implement this method.
	 */
	public abstract T parse(JSONObject object) throws JSONException;

}
