/*
 * Declares the HTTP operations for sending requests and reading replies: GET or POST requests are
 * built as HttpClient objects, then either run through a Parser into an FX168Type or returned as
 * text, with a separate HttpURLConnection route for POST.
 */
package com.pellato.http;

import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Exception;
import com.pellato.error.FX168ParseException;
import com.pellato.parser.FX168Type;
import com.pellato.parser.Parser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {

	/**
	 * The parser builds the returned object. HttpApiWithNoAuth passes isDecryptDES unchanged to
	 * executeHttpRequest.
	 */
	public FX168Type doHttpRequest(final HttpRequestBase httpMethod,
			final Parser<? extends FX168Type> parser,final boolean isDecryptDES) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException;
	
	/**
	 * Returns a String instead of a parsed type. The HttpApiWithNoAuth version always returns
	 * null.
	 */
	public String doHttpRequestForString(final HttpRequestBase httpMethod,
			final String parser,final boolean isDecryptDES) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException;

	/**
	 * The returned HttpPost is an HttpRequestBase, so it can be passed straight to doHttpRequest;
	 * the varargs allow zero pairs.
	 */
	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs);

	/**
	 * Like createHttpPost, zero pairs are allowed and the HttpGet result fits doHttpRequest.
	 */
	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs);

	/**
	 * Takes a url and pairs directly, with no Parser argument, and returns the reply as a String.
	 */
	public String doHttpPost(final String url,
			final NameValuePair... nameValuePairs)
			throws FX168CredentialsException, FX168ParseException,
			FX168Exception, IOException;

	/**
	 * The GET counterpart of doHttpPost, taking the same url and pairs and returning a String.
	 */
	public String doHttpGet(final String url,
			final NameValuePair... nameValuePairs)
			throws FX168CredentialsException, FX168ParseException,
			FX168Exception, IOException;

	/**
	 * Builds an HttpURLConnection rather than an HttpClient request.
	 */
	public HttpURLConnection createHttpURLConnectionPost(URL url, String string)
			throws IOException;
}
