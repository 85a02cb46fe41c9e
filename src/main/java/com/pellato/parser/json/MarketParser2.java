/*
 * Reads only the optional Count and the caret-and-comma delimited "list" text of a market JSON
 * object into a MarketList, with no silver sub-lists. A record split on ',' fills a MarketContent
 * only when it has exactly ten fields, and a blank one is appended otherwise.
 */
package com.pellato.parser.json;

import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketParser2 extends AbstractParser<MarketList> {

	@Override
	public MarketList parse(JSONObject json) throws JSONException {
		MarketList marketList = new MarketList();
		ArrayList<MarketContent> MarketContents = null;

		if (json.has("Count")) {
			marketList.setCount(json.getInt("Count"));
		}

		if (json.has("list")) {
			Object obj = json.get("list");
			MarketContents = new ArrayList<MarketContent>();
			// An empty "list" string still yields one record, because splitting "" gives one empty
			// piece; that piece fails the ten-field test, so one blank entry is added.
			String[] market = obj.toString().split("\\^");
			for (int j = 0; j < market.length; j++) {
				String[] marketEntity = market[j].split(",");
				MarketContent marketContent = new MarketContent();
				if (marketEntity.length == 10) {
					marketContent.setName(marketEntity[0]);
					marketContent.setPrices(marketEntity[1]);
					marketContent.setLastPrices(marketEntity[2]);
					marketContent.setForeignID(marketEntity[3]);
					marketContent.setIsClick(Integer
							.parseInt(marketEntity[4]));
					marketContent.setIsvol(Integer.parseInt(marketEntity[5]));
					marketContent.setBidPrice1(marketEntity[6]);
					marketContent.setAskPrice1(marketEntity[7]);
					marketContent.setHighPrice(marketEntity[8]);
					marketContent.setLowPrice(marketEntity[9]);
				}
				MarketContents.add(marketContent);
			}
			marketList.setMarketcontents(MarketContents);
		} else {
			return marketList;
		}
		return marketList;
	}
}
