package com.pellato.parser.json;

import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Exception;
import com.pellato.error.FX168ParseException;
import com.pellato.types.FX168Type;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * A series of utility methods to make the parsing of JSON data a bit easier.
 */

public class JSONUtils {

	private static final Logger LOG = Logger.getLogger("com.pellato");

	/**
	 * Consumes an http response, and uses the provided parser to parse the response.
	 * 
	 * @throws com.pellato.error.FX168CredentialsException
	 * @throws com.pellato.error.FX168ParseException
	 * @throws com.pellato.error.FX168Exception
	 * @throws java.io.IOException
	 */
	public static FX168Type consume(Parser<? extends FX168Type> parser,
			final String httpResponse) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		// grab the whole response body, and debug print it
		LOG.log(Level.FINE, JSONUtils.class.getSimpleName()
				+ "-http response: " + httpResponse);

		// The tag is the text of Level.FINE, and a notice without the response body goes to the
		// Android log at error level whatever the Logger level is.
		Log.e(Level.FINE + "", JSONUtils.class.getSimpleName()
				+ "-http response received");

		try {
			// turn what we got back into a JSONObject
			final JSONObject content = JSONObjectInstrumentation
					.init(httpResponse);

			// A JSONException thrown while building the object or inside the parser is rethrown as
			// FX168Exception, keeping only its message.
			return parser.parse(content);

		} catch (JSONException ex) {
			throw new FX168Exception("Error parsing JSON response: "
					+ ex.getMessage());
		}

	}

	/**
	 * Unlike consume, this method builds no JSONObject and wraps no exceptions; the raw string
	 * goes straight to the array parser.
	 */
	public static FX168Type consumeByArray(ArrayParser parser,
			final String httpResponse) {
		LOG.log(Level.FINE, JSONUtils.class.getSimpleName()
				+ "ArrayParser-http response: " + httpResponse);

		Log.e(Level.FINE + "", JSONUtils.class.getSimpleName()
				+ "-http response received");

		return parser.parse(httpResponse);
	}
}
