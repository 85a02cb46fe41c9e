/*
 * Builds an Article from one JSON object by copying each known key into its matching setter. Keys
 * missing from the object leave that field at its default, so a partial response still yields an
 * Article.
 */
package com.pellato.parser;

import com.pellato.types.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser extends AbstractParser<Article> {
	public Article parse(JSONObject json) throws JSONException {

		Article article = new Article();

		if (json.has("CurrentPrices")) {
			article.setCurrentPrices(json.getString("CurrentPrices"));
		}
		if (json.has("LastPrices")) {
			article.setLastPrices(json.getString("LastPrices"));
		}
		if (json.has("OpenQuotation")) {
			article.setOpenQuotation(json.getString("OpenQuotation"));
		}
		if (json.has("High")) {
			article.setHigh(json.getString("High"));
		}
		if (json.has("Low")) {
			article.setLow(json.getString("Low"));
		}
		if (json.has("SaveFlag")) {
			article.setSaveFlag(json.getString("SaveFlag"));
		}
		if (json.has("Time")) {
			article.setTime(json.getString("Time"));
		}
		if (json.has("TradeCode")) {
			article.setTradeCode(json.getString("TradeCode"));
		}
		// Amount is read as an int and stored through setVolume, so a non-numeric value makes
		// getInt throw JSONException.
		if (json.has("Amount")) {
			article.setVolume(json.getInt("Amount"));
		}

		return article;
	}
}
