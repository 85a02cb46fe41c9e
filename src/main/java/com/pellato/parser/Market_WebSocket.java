/*
 * Decodes a websocket market message into an Optional. The JSONObject and JSONArray overloads
 * return null, so decoding goes through parse(String). That method reads the message as a JSON
 * array whose elements wrap an object with count and list. Rows from every element go into one
 * list, and count keeps the value from the last element that has one.
 */
package com.pellato.parser;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pellato.types.Optional;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Market_WebSocket<T extends FX168Type> implements Parser<T> {

	@Override
	public Group<FX168Type> parse(JSONArray array) throws JSONException {
		return null;
	}

	@Override
	public T parse(JSONObject object) throws JSONException {
		return null;
	}

	public Optional parse(String content) throws NumberFormatException {

		Optional marketList = new Optional();
		ArrayList<Optional.MarketContent> MarketContents = new ArrayList<Optional.MarketContent>();
		try {
			// The first character is dropped and the rest must parse as a JSON array. If any
			// JSONException occurs, it is printed and an Optional whose list was never set is
			// returned.
			String body = content.substring(1, content.length());
			JSONArray json = JSONArrayInstrumentation.init(body);// 转换为json格式
			for (int i = 0; i < json.length(); i++) {
				String item = json.opt(i).toString();
				// Keeps the text from the first '{' through the first '}', stripping the brackets
				// and escapes that wrap the embedded object.
				item = item.substring(item.indexOf("{"), item.indexOf("}") + 1);// 因为["{\"count\":1193,\"list\":[]}"]中有[]和\，所以要截取
				JSONObject mjson = JSONObjectInstrumentation.init(item);
				if (mjson.has("count")) {
					marketList.setCount(mjson.getInt("count"));
				}
				if (mjson.has("list")) {
					JSONArray array = (JSONArray) mjson.get("list");
					String[] market = new String[array.length()];
					for (int j = 0; j < array.length(); j++) {
						// Each row has its first and last characters removed and is split on
						// commas, with quotes stripped per field. Ten fields give a full quote
						// with name and the isClick/isvol flags, six give one without a name, and
						// any other count adds an empty MarketContent.
						market[j] = array.opt(j).toString()
								.substring(1, array.opt(j).toString().length() - 1);
						String[] marketEntity = market[j].split(",");
						Optional.MarketContent marketContent = new Optional.MarketContent();
						// 行情
						if (marketEntity.length == 10) {
							marketContent.setForeignID(marketEntity[0].replace("\"", ""));
							marketContent.setName(marketEntity[1].replace("\"", ""));
							marketContent.setPrices(marketEntity[2].replace("\"", ""));
							marketContent.setLastPrices(marketEntity[3].replace("\"", ""));
							// A non-numeric flag here throws NumberFormatException, which is not
							// caught.
							marketContent.setIsClick(Integer.parseInt(marketEntity[4].replace("\"", "")));
							marketContent.setIsvol(Integer.parseInt(marketEntity[5].replace("\"", "")));
							marketContent.setBidPrice1(marketEntity[6].replace("\"", ""));
							marketContent.setAskPrice1(marketEntity[7].replace("\"", ""));
							marketContent.setHighPrice(marketEntity[8].replace("\"", ""));
							marketContent.setLowPrice(marketEntity[9].replace("\"", ""));
						}
						// 无名称的精简行情
						if (marketEntity.length == 6) {
							marketContent.setForeignID(marketEntity[0].replace("\"", ""));
							marketContent.setPrices(marketEntity[1].replace("\"", ""));
							marketContent.setBidPrice1(marketEntity[2].replace("\"", ""));
							marketContent.setAskPrice1(marketEntity[3].replace("\"", ""));
							marketContent.setHighPrice(marketEntity[4].replace("\"", ""));
							marketContent.setLowPrice(marketEntity[5].replace("\"", ""));
						}
						MarketContents.add(marketContent);
					}
				}

			}
			marketList.setList(MarketContents);
			return marketList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marketList;

	}
}
