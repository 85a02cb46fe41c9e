package com.pellato;

import android.content.Context;

import com.pellato.error.FX168Exception;
import com.pellato.http.AbstractHttpApi;
import com.pellato.http.HttpApi;
import com.pellato.http.HttpApiWithNoAuth;
import com.pellato.parser.ArticleParser;
import com.pellato.parser.FX168Type;
import com.pellato.parser.Market_Optional;
import com.pellato.parser.Parser;
import com.pellato.parser.QuotationParser;
import com.pellato.parser.UserQuoteParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The API facade: each doX call sends its "k=v&" arguments to the URL that FX168Setting names and
 * returns what the parser builds from the answer.
 */
public class FX168 {
	/** K-line and time-sharing bars of one code and period. */
	private static final String URL_API_QUOTATION = FX168Setting.FX168_API_DOMAINQUO + "QuotationData.aspx";
	/** Current prices of one code. */
	private static final String URL_API_ARTICLE = FX168Setting.FX168_API_DOMAIN01 + "ForeignExchangeArticle.aspx";
	/** Whether a user follows a code. */
	private static final String URL_API_USERQUOTEISADD = FX168Setting.SERVER_URL + "ForeignChooseIsAddPageCache.aspx";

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

	public FX168Type dogetQuotationData(String params) throws FX168Exception, IOException {
		return doGet(URL_API_QUOTATION, params, new QuotationParser());
	}

	public FX168Type doForeignExchangeArticle(String params) throws FX168Exception, IOException {
		return doGet(URL_API_ARTICLE, params, new ArticleParser());
	}

	public FX168Type doForeignExchangeList(String params) throws FX168Exception, IOException {
		return doGet(FX168Setting.SERVER_URL + FX168Setting.URL_API_OPTIONAL, params, new Market_Optional());
	}

	public FX168Type doUserQuoteIsAdd(String params) throws FX168Exception, IOException {
		return doGet(URL_API_USERQUOTEISADD, params, new UserQuoteParser());
	}

	public FX168Type doUserQuoteAdd(String params) throws FX168Exception, IOException {
		return doGet(FX168Setting.SERVER_URL + FX168Setting.URL_API_USERQUOTEADD, params, new UserQuoteParser());
	}

	public FX168Type doUserQuoteDelete(String params) throws FX168Exception, IOException {
		return doGet(FX168Setting.SERVER_URL + FX168Setting.URL_API_USERQUOTEDELETE, params, new UserQuoteParser());
	}

	/**
	 * Sends the callers' "k=v&" string as the query of a GET; values the caller encoded already
	 * (clientDate) are decoded first, so each value is encoded once.
	 */
	private FX168Type doGet(String url, String params, Parser<? extends FX168Type> parser) throws FX168Exception,
			IOException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.add(new BasicNameValuePair(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
			}
		}
		return mHttpApi.doHttpRequest(mHttpApi.createHttpGet(url, pairs.toArray(new NameValuePair[pairs.size()])), parser, false);
	}
}
