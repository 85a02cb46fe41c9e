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
		// Missing keys are skipped, leaving those fields as Article constructs them.
		Article mrticl = new Article();

		if (jsonObject.has("CurrentPrices")) {
			mrticl.setCurrentPrices(jsonObject.getString("CurrentPrices"));
		}
		if (jsonObject.has("LastPrices")) {
			mrticl.setLastPrices(jsonObject.getString("LastPrices"));
		}
		if (jsonObject.has("OpenQuotation")) {
			mrticl.setOpenQuotation(jsonObject.getString("OpenQuotation"));
		}
		if (jsonObject.has("High")) {
			mrticl.setHigh(jsonObject.getString("High"));
		}
		if (jsonObject.has("Low")) {
			mrticl.setLow(jsonObject.getString("Low"));
		}
		if (jsonObject.has("SaveFlag")) {
			mrticl.setSaveFlag(jsonObject.getString("SaveFlag"));
		}
		if (jsonObject.has("Time")) {
			mrticl.setTime(jsonObject.getString("Time"));
		}
		if (jsonObject.has("TradeCode")) {
			mrticl.setTradeCode(jsonObject.getString("TradeCode"));
		}
		if (jsonObject.has("Amount")) {
			// "Amount" is stored through setVolume. getInt throws JSONException when the value is
			// not numeric.
			mrticl.setVolume(jsonObject.getInt("Amount"));
		}

		return mrticl;
	}

}
