/*
 * Concrete HTTP API whose object request adds no steps of its own. The caller's request, parser
 * and isDecryptDES flag pass unchanged to the inherited executeHttpRequest, and its result is
 * returned as is.
 */
package com.pellato.http;

import android.content.Context;

import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Exception;
import com.pellato.error.FX168ParseException;
import com.pellato.parser.FX168Type;
import com.pellato.parser.Parser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpApiWithNoAuth extends AbstractHttpApi {

	public HttpApiWithNoAuth(Context context, DefaultHttpClient httpClient,
			String clientVersion) {
		super(context, httpClient, clientVersion);
	}

	@Override
	public FX168Type doHttpRequest(HttpRequestBase httpRequest,
			Parser<? extends FX168Type> parser,final boolean isDecryptDES) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {

		// No headers or credentials are added here, so the request goes out exactly as the caller
		// built it.
		return executeHttpRequest(httpRequest, parser,isDecryptDES);
	}

	@Override
	public String doHttpRequestForString(HttpRequestBase httpRequest, String parser,
			boolean isDecryptDES)
			throws FX168CredentialsException, FX168ParseException,
			FX168Exception, IOException {
		return null;
	}

}
