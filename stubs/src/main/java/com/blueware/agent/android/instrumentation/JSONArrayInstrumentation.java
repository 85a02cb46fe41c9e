package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the BlueWare agent's JSON wrapper: it does the plain call it wraps.
 */
public class JSONArrayInstrumentation {
	public static JSONArray init(String json) throws JSONException {
		return new JSONArray(json);
	}
}
