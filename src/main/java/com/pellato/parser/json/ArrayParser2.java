/*
 * Builds a MarketList from a raw text response. It strips a leading character, reads a JSON array
 * of row objects, and takes "count" and each "list" entry from every row. Each list entry is
 * itself an array whose text is split on commas into a 10-field or 6-field quote. Both Parser
 * overloads just return null, so only parse(String) yields data.
 */
package com.pellato.parser.json;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pellato.types.FX168Type;
import com.pellato.types.Group;
import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayParser2<T extends FX168Type> implements Parser<T> {
	/**
	 * 数据中每个对象含有"count"和"list"，"list"中每一项为含10个或6个字段的数组
	 */
	public MarketList parse(String response) throws NumberFormatException {
		MarketList marketList = new MarketList();
		ArrayList<MarketContent> MarketContents = new ArrayList<MarketContent>();
		try {
			// 去除第一个字符
			String jsonData = response.substring(1, response.length());
			JSONArray mJsonArray = JSONArrayInstrumentation.init(jsonData);
			for (int i = 0; i < mJsonArray.length(); i++) {
				String rowJson = mJsonArray.opt(i).toString();
				// 获取第一个{到第一个}
				rowJson = rowJson.substring(rowJson.indexOf("{"), rowJson.indexOf("}") + 1);
				JSONObject anListData = JSONObjectInstrumentation.init(rowJson);

				if (anListData.has("count")) {
					marketList.setCount(anListData.getInt("count"));
				}

				if (anListData.has("list")) {
					JSONArray anListArrays = (JSONArray) anListData.get("list");
					String[] listData = new String[anListArrays.length()];

					for (int j = 0; j < anListArrays.length(); j++) {
						String anListContent = anListArrays.opt(j).toString();
						// 去除前后方括号
						listData[j] = anListContent.substring(1,
								anListArrays.opt(j).toString().length() - 1);

						// 将字符串分割成数组
						String[] marketEntity = listData[j].split(",");
						MarketContent marketContent = new MarketContent();

						// Full layout: id, name, price, last price, two integer flags, bid, ask,
						// high and low. A non-integer flag throws NumberFormatException to the
						// caller.
						if (marketEntity.length == 10) {
							marketContent.setForeignID(marketEntity[0]
									.replace("\"", ""));
							marketContent.setName(marketEntity[1].replace("\"",
									""));
							marketContent.setPrices(marketEntity[2].replace(
									"\"", ""));
							marketContent.setLastPrices(marketEntity[3]
									.replace("\"", ""));
							marketContent.setIsClick(Integer
									.parseInt(marketEntity[4].replace("\"", "")));
							marketContent.setIsvol(Integer
									.parseInt(marketEntity[5]
											.replace("\"", "")));
							marketContent.setBidPrice1(marketEntity[6].replace(
									"\"", ""));
							marketContent.setAskPrice1(marketEntity[7].replace(
									"\"", ""));
							marketContent.setHighPrice(marketEntity[8].replace(
									"\"", ""));
							marketContent.setLowPrice(marketEntity[9].replace(
									"\"", ""));
						}

						// The short layout has no name, last price or flags.
						if (marketEntity.length == 6) {
							marketContent.setForeignID(marketEntity[0]
									.replace("\"", ""));
							marketContent.setPrices(marketEntity[1].replace(
									"\"", ""));
							marketContent.setBidPrice1(marketEntity[2].replace(
									"\"", ""));
							marketContent.setAskPrice1(marketEntity[3].replace(
									"\"", ""));
							marketContent.setHighPrice(marketEntity[4].replace(
									"\"", ""));
							marketContent.setLowPrice(marketEntity[5].replace(
									"\"", ""));
						}
						// Added whatever the field count, so an unmatched entry appears with no
						// fields set.
						MarketContents.add(marketContent);
					}
				}

			}

			marketList.setMarketcontents(MarketContents);
			return marketList;
		} catch (JSONException e) {
			e.printStackTrace();
			marketList.setMarketcontents(MarketContents);
		}
		return marketList;
	}

	@Override
	public T parse(JSONObject jsonObject) throws JSONException {
		return null;
	}

	@Override
	public Group<FX168Type> parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

}
