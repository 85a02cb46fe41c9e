/*
 * Parses a MarketList from the top-level Count and a List array. Each object in the array becomes
 * a MarketContent with the strings Name, Prices, LastPrices, ForeignID, BidPrice1 and AskPrice1
 * and the integers IsClick and Isvol. Missing keys leave fields unset, and output order follows
 * the array.
 */
package com.pellato.parser.json;

import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Parses a MarketList from it's JSON response
 */
public class MarketListParser extends AbstractParser<MarketList> {

	public MarketList parse(JSONObject json) throws JSONException {
		MarketList marketlist = new MarketList();
		if (json.has("Count")) {
			marketlist.setCount(json.getInt("Count"));
		}
		if (json.has("List")) {
			Object listValue = json.get("List");
			// A non-array List leaves the market list unset; an empty array sets an empty list.
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<MarketContent> marketcontents = new ArrayList<MarketContent>();
				for (int i = 0; i < array.length(); i++) {
					MarketContent marketcontent = new MarketContent();
					// Each element must be a JSON object for this cast to succeed.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						marketcontent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Prices")) {
						marketcontent.setPrices(mjson.getString("Prices"));
					}
					if (mjson.has("LastPrices")) {
						marketcontent
								.setLastPrices(mjson.getString("LastPrices"));
					}
					if (mjson.has("ForeignID")) {
						marketcontent.setForeignID(mjson.getString("ForeignID"));
					}
					// IsClick and Isvol use getInt, which throws JSONException when the value
					// can't be read as an int, failing the whole parse.
					if (mjson.has("IsClick")) {
						marketcontent.setIsClick(mjson.getInt("IsClick"));
					}
					if (mjson.has("Isvol")) {
						marketcontent.setIsvol(mjson.getInt("Isvol"));
					}
					if (mjson.has("BidPrice1")) {
						marketcontent
								.setBidPrice1(mjson.getString("BidPrice1"));
					}
					if (mjson.has("AskPrice1")) {
						marketcontent
								.setAskPrice1(mjson.getString("AskPrice1"));
					}
					marketcontents.add(marketcontent);
				}
				marketlist.setMarketcontents(marketcontents);
			}
		}
		return marketlist;
	}
}
