package com.pellato.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends FX168Type> {
    /**
     * @param object representation of the JSON object with container to be parsed
     */
    public T parse(JSONObject object) throws JSONException;

    /**
     * Array form that returns a Group. AbstractParser makes it throw by default.
     */
    public Group<FX168Type> parse(JSONArray object) throws JSONException;
}
