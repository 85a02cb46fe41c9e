/*
 * Builds a MarketList from a JSON object whose quote lists arrive as flat text rather than arrays.
 * Each "list" value is turned into a string, split on '^' into records, and each record is split
 * on ',' into fields. The top-level "list" fills the main contents, while the "nogz" and "gz"
 * objects each carry their own "list" that fills the matching half of one MarketSilverContent.
 * That MarketSilverContent is attached whether or not either key is present. Only records with
 * exactly ten fields are filled in, but every record still adds a MarketContent, so each list is
 * as long as its record count.
 */
package com.pellato.parser.json;

import android.util.Log;

import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;
import com.pellato.types.MarketSilverContent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketParser extends AbstractParser<MarketList> {

	@Override
	public MarketList parse(JSONObject json) throws JSONException {
		MarketList marketList = new MarketList();
		ArrayList<MarketContent> MarketContents = null;
		MarketSilverContent marketSilverContent = new MarketSilverContent();

		if (json.has("Count")) {
			// Count is read twice, once for the log line and once for the setter, both times
			// through getInt, which throws JSONException on a non-numeric value.
			Log.e("MarketList", "Count===" + json.getInt("Count"));
			marketList.setCount(json.getInt("Count"));
		}

		if (json.has("list")) {
			Object obj = json.get("list");
			MarketContents = new ArrayList<MarketContent>();
			// The caret is escaped because a bare ^ is an anchor in a regex. Example:
			// "Gold,1,2,7,1,0,3,4,5,6^Silver,..." gives two records. split drops trailing empty
			// strings, so a record like "A,1,2,3,0,0,,,," yields six pieces and fails the
			// ten-field test.
			String[] market = obj.toString().split("\\^");
			for (int j = 0; j < market.length; j++) {
				String[] marketEntity = market[j].split(",");
				MarketContent marketContent = new MarketContent();
				// Field order is name, price, last price, foreign ID, click flag, volume flag,
				// bid, ask, high, low. Positions 4 and 5 go through Integer.parseInt, so a
				// non-numeric value there throws NumberFormatException out of parse.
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
				// Added even when the field count is not ten, which leaves a blank entry in that
				// record's place.
				MarketContents.add(marketContent);
			}
			marketList.setMarketcontents(MarketContents);
		}
		if (json.has("nogz")) {
			// The cast and the inner get throw when "nogz" is not an object or has no "list" key.
			JSONObject obj = (JSONObject) json.get("nogz");
			Object mobj = obj.get("list");
			ArrayList<MarketContent> marketSilverNoGz = new ArrayList<MarketContent>();
			String[] market = mobj.toString().split("\\^");
			Log.e("MarketList", "market===" + market.length);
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
				marketSilverNoGz.add(marketContent);
			}
			marketSilverContent.setMarketSilverNoGz(marketSilverNoGz);
		}
		if (json.has("gz")) {
			// Same record format, ten-field rule and blank-entry behaviour as the nogz block,
			// stored as the gz list.
			JSONObject gzobj = (JSONObject) json.get("gz");
			Object mobj = gzobj.get("list");
			ArrayList<MarketContent> marketSilverGz = new ArrayList<MarketContent>();
			String[] market = mobj.toString().split("\\^");
			Log.e("MarketList", "market===" + market.length);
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
				marketSilverGz.add(marketContent);
			}
			marketSilverContent.setMarketSilverGz(marketSilverGz);
		}
		marketList.setMarketSilvercontents(marketSilverContent);
		return marketList;
	}
}
