package com.pellato;

import android.content.Context;

import com.pellato.error.FX168Exception;
import com.pellato.http.AbstractHttpApi;
import com.pellato.http.HttpApi;
import com.pellato.http.HttpApiWithNoAuth;

/**
 * The API facade: each doX call sends its "k=v&" arguments to the URL that FX168Setting names and
 * returns what the parser builds from the answer.
 */
public class FX168 {
	private final HttpApi mHttpApi;
	private final Context mContext;

	public FX168(HttpApi httpApi, Context context) throws FX168Exception {
		if (httpApi == null) {
			throw new FX168Exception("No HttpApi");
		}
		mHttpApi = httpApi;
		mContext = context;
	}

	public static HttpApi createHttpApi(Context context, String clientVersion) {
		return new HttpApiWithNoAuth(context, AbstractHttpApi.createHttpClient(), clientVersion);
	}
}
