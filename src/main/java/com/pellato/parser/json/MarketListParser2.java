/*
 * Turns a market-quote JSON object into a MarketList from three parts: the optional Count, a
 * top-level "list" array of quote objects, and the "nogz" and "gz" objects, whose own "list"
 * arrays fill the two halves of one MarketSilverContent. Each field is copied only when its key is
 * present, so absent keys leave the MarketContent defaults in place. The MarketSilverContent is
 * attached to the result even when neither "nogz" nor "gz" exists, but the main contents list is
 * set only when "list" holds a JSONArray.
 */
package com.pellato.parser.json;

import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;
import com.pellato.types.MarketSilverContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketListParser2 extends AbstractParser<MarketList> {

	@Override
	public MarketList parse(JSONObject json) throws JSONException {
		MarketList marketList = new MarketList();
		// Stays null unless "list" holds an array, so when the key is missing or holds something
		// else, setMarketcontents is never called.
		ArrayList<MarketContent> MarketContents = null;
		MarketSilverContent marketSilverContent = new MarketSilverContent();
		if (json.has("Count")) {
			marketList.setCount(json.getInt("Count"));
		}
		if (json.has("list")) {
			Object obj = json.get("list");
			// A "list" value that is not an array, such as a plain string, is skipped without
			// raising an error.
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				MarketContents = new ArrayList<MarketContent>();
				for (int i = 0; i < array.length(); i++) {
					MarketContent marketContent = new MarketContent();
					// The cast assumes every element is a JSONObject; any other element type ends
					// the whole parse with a ClassCastException.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						marketContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Prices")) {
						marketContent.setPrices(mjson.getString("Prices"));
					}
					if (mjson.has("LastPrices")) {
						marketContent.setLastPrices(mjson.getString("LastPrices"));
					}
					if (mjson.has("ForeignID")) {
						marketContent.setForeignID(mjson.getString("ForeignID"));
					}
					// HBuy, CBuy and Sale go into the same setters as Prices, LastPrices and
					// ForeignID, and they are read second, so their values are the ones kept when
					// one element has both keys of a pair.
					if (mjson.has("HBuy")) {
						marketContent.setPrices(mjson.getString("HBuy"));
					}
					if (mjson.has("CBuy")) {
						marketContent.setLastPrices(mjson.getString("CBuy"));
					}
					if (mjson.has("Sale")) {
						marketContent.setForeignID(mjson.getString("Sale"));
					}
					// getInt takes a number or a numeric string and throws JSONException
					// otherwise, which aborts the whole parse rather than just this element.
					if (mjson.has("IsClick")) {
						marketContent.setIsClick(mjson.getInt("IsClick"));
					}
					if (mjson.has("Isvol")) {
						marketContent.setIsvol(mjson.getInt("Isvol"));
					}
					MarketContents.add(marketContent);
				}
				marketList.setMarketcontents(MarketContents);
			}
		}
		if (json.has("nogz")) {
			// Unlike "list", "nogz" must be a JSONObject that has a "list" key: a missing inner
			// key makes get throw JSONException, while a non-array inner value is just skipped.
			JSONObject obj = (JSONObject) json.get("nogz");
			Object mobj = obj.get("list");
			if (mobj instanceof JSONArray) {
				JSONArray array = (JSONArray) mobj;
				ArrayList<MarketContent> marketSilverNoGz = new ArrayList<MarketContent>();
				for (int i = 0; i < array.length(); i++) {
					MarketContent marketContent = new MarketContent();
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						marketContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Prices")) {
						marketContent.setPrices(mjson.getString("Prices"));
					}
					if (mjson.has("LastPrices")) {
						marketContent.setLastPrices(mjson.getString("LastPrices"));
					}
					if (mjson.has("ForeignID")) {
						marketContent.setForeignID(mjson.getString("ForeignID"));
					}
					// Silver entries read only Name, Prices, LastPrices, ForeignID and IsClick;
					// HBuy, CBuy, Sale and Isvol are ignored here.
					if (mjson.has("IsClick")) {
						marketContent.setIsClick(mjson.getInt("IsClick"));
					}
					marketSilverNoGz.add(marketContent);
				}
				marketSilverContent.setMarketSilverNoGz(marketSilverNoGz);
			}
		}
		if (json.has("gz")) {
			// Same shape and rules as the "nogz" block, but the result is stored as the gz half of
			// the shared MarketSilverContent.
			JSONObject gzobj = (JSONObject) json.get("gz");
			Object mobj = gzobj.get("list");
			if (mobj instanceof JSONArray) {
				JSONArray array = (JSONArray) mobj;
				ArrayList<MarketContent> marketSilverGz = new ArrayList<MarketContent>();
				for (int i = 0; i < array.length(); i++) {
					MarketContent marketContent = new MarketContent();
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						marketContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Prices")) {
						marketContent.setPrices(mjson.getString("Prices"));
					}
					if (mjson.has("LastPrices")) {
						marketContent.setLastPrices(mjson.getString("LastPrices"));
					}
					if (mjson.has("ForeignID")) {
						marketContent.setForeignID(mjson.getString("ForeignID"));
					}

					if (mjson.has("IsClick")) {
						marketContent.setIsClick(mjson.getInt("IsClick"));
					}
					marketSilverGz.add(marketContent);
				}
				marketSilverContent.setMarketSilverGz(marketSilverGz);
			}
		}
		marketList.setMarketSilvercontents(marketSilverContent);
		return marketList;
	}
}
