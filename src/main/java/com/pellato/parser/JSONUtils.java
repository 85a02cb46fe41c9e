/*
 * Turns a raw JSON response string into a typed result. The text is logged, parsed into a
 * JSONObject and handed to the given parser, and any JSONException is rethrown as an
 * FX168Exception carrying the original message.
 */
package com.pellato.parser;

import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Exception;
import com.pellato.error.FX168ParseException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	private static final Logger LOG = Logger.getLogger("com.pellato");

	public static FX168Type consume(Parser<? extends FX168Type> parser, String json) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		JSONObject object;

		LOG.log(Level.FINE, JSONUtils.class.getSimpleName() + "-http response: " + json);
		// The full response is also written to the Android log at error level, with the text of
		// Level.FINE as its tag.
		Log.e(Level.FINE + "", JSONUtils.class.getSimpleName() + "-http response: " + json);
		try {
			object = JSONObjectInstrumentation.init(json);
			return parser.parse(object);// 把数据放入到解析器中
		} catch (JSONException ex) {
			throw new FX168Exception("Error parsing JSON response: " + ex.getMessage());
		}
	}
}
