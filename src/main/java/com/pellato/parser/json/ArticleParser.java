/*
 * Reads one quote-detail Article from a JSON object, copying each known key only when it is
 * present.
 */
package com.pellato.parser.json;

import com.pellato.types.Article;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:行情详情的解析类
 */
public class ArticleParser extends AbstractParser<Article> {

	@Override
	public Article parse(JSONObject jsonObject) throws JSONException {
		Article article = new Article();

		if (jsonObject.has("CurrentPrices")) {
			article.setCurrentPrices(jsonObject.getString("CurrentPrices"));
		}
		if (jsonObject.has("LastPrices")) {
			article.setLastPrices(jsonObject.getString("LastPrices"));
		}
		if (jsonObject.has("OpenQuotation")) {
			article.setOpenQuotation(jsonObject.getString("OpenQuotation"));
		}
		if (jsonObject.has("High")) {
			article.setHigh(jsonObject.getString("High"));
		}
		if (jsonObject.has("Low")) {
			article.setLow(jsonObject.getString("Low"));
		}
		if (jsonObject.has("SaveFlag")) {
			article.setSaveFlag(jsonObject.getString("SaveFlag"));
		}
		if (jsonObject.has("Time")) {
			article.setTime(jsonObject.getString("Time"));
		}
		if (jsonObject.has("TradeCode")) {
			article.setTradeCode(jsonObject.getString("TradeCode"));
		}
		if (jsonObject.has("Amount")) {
			// The "Amount" key fills the volume. getInt throws JSONException if the value is not
			// numeric.
			article.setVolume(jsonObject.getInt("Amount"));
		}

		return article;
	}

}
