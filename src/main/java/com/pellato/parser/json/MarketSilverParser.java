/*
 * Generic parser with two paths whose results are returned as T or CommList. The string path keeps
 * the text between the first '(' and the last ')' and reads it as an array of comment objects into
 * a CommList. The JSONObject path builds a MarketList from caret-and-comma delimited text. Its
 * "nogz" entries instead come from an array named "nogz" inside the "nogz" object, and each
 * element is turned into text, stripped of double quotes and split on commas. The cast to T is
 * unchecked, so the MarketList only fits callers whose T it can be assigned to.
 */
package com.pellato.parser.json;

import android.util.Log;

import com.pellato.types.CommList;
import com.pellato.types.CommListContent;
import com.pellato.types.FX168Type;
import com.pellato.types.Group;
import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;
import com.pellato.types.MarketSilverContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketSilverParser<T extends FX168Type> implements Parser<T> {

	/**
	 * Example: for cb([{...}]), first is 3 and last is the index of the closing paren, so the
	 * substring is [{...}]. With no '(' first becomes 0; with no ')' last is -1, and substring
	 * throws StringIndexOutOfBoundsException before the try is reached.
	 */
	public CommList parse(String content) throws NumberFormatException {
		
		int first = content.indexOf("(") + 1;
		int last = content.lastIndexOf(")");
		content = content.substring(first, last);
		CommList commList = new CommList();
		ArrayList<CommListContent> commListContents = new ArrayList<CommListContent>();
		JSONArray json;
		// Malformed JSON is printed and rethrown as NumberFormatException.
		try {
			json = new JSONArray(content);
			System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh:"
					+ json.toString());
			for (int i = 0; i < json.length(); i++) {
				CommListContent commListContent = new CommListContent();
				// Each element must be a JSONObject. zAnonymous is read with getBoolean, which
				// accepts true or false or their string forms; any other value raises
				// JSONException and leaves as NumberFormatException through the catch below.
				JSONObject mjson = (JSONObject) json.opt(i);
				System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh33:"
						+ mjson.toString());
				if (mjson.has("pinglunid")) {
					commListContent.setPinglunid(mjson.getString("pinglunid"));
				}
				if (mjson.has("loginid")) {
					commListContent.setLoginid(mjson.getString("loginid"));
				}
				if (mjson.has("ipaddress")) {
					commListContent.setIpaddress(mjson.getString("ipaddress"));
				}
				if (mjson.has("contentSafe")) {
					commListContent.setContentSafe(mjson
							.getString("contentSafe"));
				}
				if (mjson.has("pingluntime")) {
					commListContent.setPingluntime(mjson
							.getString("pingluntime"));
				}
				if (mjson.has("zhichishu")) {
					commListContent.setZhichishu(mjson.getString("zhichishu"));
				}
				if (mjson.has("zAnonymous")) {
					commListContent.setzAnonymous(mjson.getBoolean("zAnonymous"));
				}
				commListContents.add(commListContent);
			}
			commList.setCommListContent(commListContents);
			return commList;
		} catch (JSONException e) {
			e.printStackTrace();
			// initCause keeps the original JSONException reachable from the rethrown exception,
			// and the cast is needed because initCause returns Throwable.
			throw (NumberFormatException) new NumberFormatException(
					e.getMessage()).initCause(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T parse(JSONObject json) throws JSONException {
		MarketList marketList = new MarketList();
		ArrayList<MarketContent> MarketContents = null;
		MarketSilverContent marketSilverContent = new MarketSilverContent();

		if (json.has("Count")) {
			Log.e("MarketList", "Count===" + json.getInt("Count"));
			marketList.setCount(json.getInt("Count"));
		}

		if (json.has("list")) {
			Object obj = json.get("list");
			MarketContents = new ArrayList<MarketContent>();
			String[] market = obj.toString().split("\\^");
			for (int j = 0; j < market.length; j++) {
				String[] marketEntity = market[j].split(",");
				MarketContent marketContent = new MarketContent();
				if (marketEntity.length == 10) {
					marketContent.setName(marketEntity[0]);
					marketContent.setPrices(marketEntity[1]);
					marketContent.setLastPrices(marketEntity[2]);
					marketContent.setForeignID(marketEntity[3]);
					marketContent.setIsClick(Integer.parseInt(marketEntity[4]));
					marketContent.setIsvol(Integer.parseInt(marketEntity[5]));
					marketContent.setBidPrice1(marketEntity[6]);
					marketContent.setAskPrice1(marketEntity[7]);
					marketContent.setHighPrice(marketEntity[8]);
					marketContent.setLowPrice(marketEntity[9]);
				}
				MarketContents.add(marketContent);
			}
			marketList.setMarketcontents(MarketContents);
		}
		if (json.has("nogz")) {
			Log.e("chenting", "1111");
			JSONObject obj = (JSONObject) json.get("nogz");
			Log.e("chenting", "1111");
			// The array is looked up under "nogz" again inside the "nogz" object, unlike the gz
			// block, which reads "list". getJSONArray throws JSONException if that key is missing
			// or not an array.
			JSONArray array = obj.getJSONArray("nogz");
			Log.e("chenting", "11112222");
			ArrayList<MarketContent> marketSilverNoGz = new ArrayList<MarketContent>();
			for (int j = 0; j < array.length(); j++) {
				Object mjson = array.opt(j);
				String str = "";
				// Both branches call toString, so a string element gives its plain value and an
				// object gives its JSON text.
				if (!(mjson instanceof JSONObject)) {
					str = mjson.toString();
				} else {
					str = mjson.toString();
				}
				Log.e("chenting", str);
				// each entry is a quoted, comma separated record
				String unquoted = str.replace("\"", "");
				Log.e("chenting1", unquoted);
				String[] ss = unquoted.split(",");
				// split always returns at least one piece, so index 0 is in range even for an
				// empty element. Example: a "Gold","1.0",... element becomes Gold,1.0,... and
				// fills the entry only if it splits into exactly ten pieces.
				Log.e("chenting1", ss[0]);

				MarketContent marketContent = new MarketContent();
				if (ss.length == 10) {
					marketContent.setName(ss[0]);
					marketContent.setPrices(ss[1]);
					marketContent.setLastPrices(ss[2]);
					marketContent.setForeignID(ss[3]);
					marketContent.setIsClick(Integer.parseInt(ss[4]));
					marketContent.setIsvol(Integer.parseInt(ss[5]));
					marketContent.setBidPrice1(ss[6]);
					marketContent.setAskPrice1(ss[7]);
					marketContent.setHighPrice(ss[8]);
					marketContent.setLowPrice(ss[9]);
				}
				marketSilverNoGz.add(marketContent);
			}
			marketSilverContent.setMarketSilverNoGz(marketSilverNoGz);
		}
		if (json.has("gz")) {
			Log.e("chenting", "1111");
			JSONObject gzobj = (JSONObject) json.get("gz");
			Object mobj = gzobj.get("list");
			ArrayList<MarketContent> marketSilverGz = new ArrayList<MarketContent>();
			String s = "";
			// Both branches again use toString. The gz list is read from "list" as caret-delimited
			// text under the same ten-field rule as the main list.
			if (!(mobj instanceof JSONObject)) {
				s = mobj.toString();
			} else {
				s = mobj.toString();
			}
			String[] market = s.split("\\^");
			for (int j = 0; j < market.length; j++) {
				String[] marketEntity = market[j].split(",");
				MarketContent marketContent = new MarketContent();
				if (marketEntity.length == 10) {
					marketContent.setName(marketEntity[0]);
					marketContent.setPrices(marketEntity[1]);
					marketContent.setLastPrices(marketEntity[2]);
					marketContent.setForeignID(marketEntity[3]);
					marketContent.setIsClick(Integer.parseInt(marketEntity[4]));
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
		return (T) marketList;
	}

	public T parse1(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	public Group<FX168Type> parse(JSONArray json) throws JSONException {
		return null;
	}

}
