/*
 * Builds GET and POST requests and sends them through a single shared Apache client. Each request
 * gets the client-version header, and the response body is read in full before the status is
 * checked. A 401 becomes a credentials exception and any other status but 200 a general one.
 * executeHttpRequest passes the body to a parser; doHttpGet and doHttpPost return it raw.
 * createHttpURLConnectionPost is a separate path on HttpURLConnection that only sends the body.
 */
package com.pellato.http;

import android.content.Context;

import com.pellato.FX168Setting;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Exception;
import com.pellato.error.FX168ParseException;
import com.pellato.parser.FX168Type;
import com.pellato.parser.JSONUtils;
import com.pellato.parser.Parser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends the facade's requests with the Apache client, through the JVM's http.proxyHost and
 * http.proxyPort when they are set, and hands each answer to its parser.
 */
public abstract class AbstractHttpApi implements HttpApi {
	/**
	 * In seconds; each use multiplies it by 1000 to get milliseconds.
	 */
	private static final int TIMEOUT = 30;

	private final DefaultHttpClient mHttpClient;
	private final String mClientVersion;

	public AbstractHttpApi(Context context, DefaultHttpClient httpClient, String clientVersion) {
		mHttpClient = httpClient;
		// A null version falls back to the default, so the header is never sent empty.
		mClientVersion = clientVersion == null ? FX168Setting.DEFAULT_CLIENT_VERSION : clientVersion;
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// The port defaults to 80 when unset; a non-numeric value throws NumberFormatException
			// from this constructor.
			int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			// Set on the client's own params, so the proxy applies to every request that client
			// sends.
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		}
	}

	public static DefaultHttpClient createHttpClient() {
		// the service's polling threads and the screens' tasks share one client
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
		// At most 8 simultaneous connections to any one host route.
		manager.setDefaultMaxPerRoute(8);
		DefaultHttpClient client = new DefaultHttpClient(manager);
		// These string keys are the connect and socket (read) timeouts, both 30000 ms.
		client.getParams().setIntParameter("http.connection.timeout", TIMEOUT * 1000);
		client.getParams().setIntParameter("http.socket.timeout", TIMEOUT * 1000);
		return client;
	}

	public FX168Type executeHttpRequest(HttpRequestBase httpRequest, Parser<? extends FX168Type> parser,
			boolean isDecryptDES) throws FX168CredentialsException, FX168ParseException, FX168Exception,
			IOException {
		// execute has already rejected non-200 answers, so the parser only sees a successful body.
		return JSONUtils.consume(parser, execute(httpRequest));
	}

	private String execute(HttpRequestBase httpRequest) throws FX168Exception, IOException {
		httpRequest.setHeader(FX168Setting.CLIENT_VERSION_HEADER, mClientVersion);
		HttpResponse response = mHttpClient.execute(httpRequest);
		// Reading the entity to a string consumes it, which lets the pooled connection be reused
		// even when the status then throws.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		int status = response.getStatusLine().getStatusCode();
		// Only 200 succeeds; even other 2xx codes such as 204 throw.
		if (status == 401) {
			throw new FX168CredentialsException(response.getStatusLine().toString());
		} else if (status != 200) {
			throw new FX168Exception("Error connecting to server: " + status);
		}
		return body;
	}

	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs) {
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(nameValuePairs), "UTF-8"));
		} catch (IOException e) {
			// An encoding failure is rethrown unchecked, so callers do not declare it.
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}
		return httpPost;
	}

	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs) {
		String query = URLEncodedUtils.format(new ArrayList<NameValuePair>(Arrays.asList(nameValuePairs)), "UTF-8");
		// Appends with & when the URL already has a query, e.g. "/p?a=1" plus b=2 gives
		// "/p?a=1&b=2"; with no pairs the URL is unchanged.
		return new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
	}

	public String doHttpPost(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		return execute(createHttpPost(url, nameValuePairs));
	}

	public String doHttpGet(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		return execute(createHttpGet(url, nameValuePairs));
	}

	public HttpURLConnection createHttpURLConnectionPost(URL url, String string) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(TIMEOUT * 1000);
		conn.setRequestProperty(FX168Setting.CLIENT_VERSION_HEADER, mClientVersion);
		// Getting the output stream opens the connection and sends the request; the caller reads
		// the response from the returned connection.
		OutputStream out = conn.getOutputStream();
		out.write(string.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
