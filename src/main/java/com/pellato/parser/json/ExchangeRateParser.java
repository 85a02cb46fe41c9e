/*
 * Copies four optional top-level strings, Currency, Bank, Organ and Price, into a new
 * ExchangeRate; absent keys leave fields unset, and Price is kept as text.
 */
package com.pellato.parser.json;

import com.pellato.types.ExchangeRate;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRateParser extends AbstractParser<ExchangeRate> {

	public ExchangeRate parse(JSONObject json) throws JSONException {
		ExchangeRate exchangeRate = new ExchangeRate();
		if (json.has("Currency")) {
			exchangeRate.setCurrency(json.getString("Currency"));
		}
		if (json.has("Bank")) {
			exchangeRate.setBank(json.getString("Bank"));
		}
		if (json.has("Organ")) {
			exchangeRate.setOrgan(json.getString("Organ"));
		}
		if (json.has("Price")) {
			exchangeRate.setPrice(json.getString("Price"));
		}
		return exchangeRate;
	}
}
