/*
 * Parses a response into a Data_LendingBean: the top-level Count plus a Currencys array whose
 * objects each become one Data_LendingBeanContent. Each content carries a Date, a Name and up to
 * fifteen tenor strings from Overnight through TwelveMonths, copied one key to one setter. Missing
 * keys leave the matching field unset, and the content list keeps the array's order.
 */
package com.pellato.parser.json;

import com.pellato.types.Data_LendingBean;
import com.pellato.types.Data_LendingBeanContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data_LendingJsonParser extends AbstractParser<Data_LendingBean> {

	public Data_LendingBean parse(JSONObject json) throws JSONException {
		Data_LendingBean datalendingbean = new Data_LendingBean();
		if (json.has("Count")) {
			datalendingbean.setCount(json.getInt("Count"));
		}
		// Here the array lives under the key Currencys, not List as in the other list parsers.
		if (json.has("Currencys")) {
			Object listValue = json.get("Currencys");
			// A non-array Currencys value skips the list entirely, so setData_LendingBeans is
			// never called; an empty array sets an empty list.
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<Data_LendingBeanContent> dataRateBeanContents = new ArrayList<Data_LendingBeanContent>();
				for (int i = 0; i < array.length(); i++) {
					Data_LendingBeanContent dataRateBeanContent = new Data_LendingBeanContent();
					// Each element must be a JSON object for this cast to succeed.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Date")) {
						dataRateBeanContent.setDate(mjson.getString("Date"));
					}
					if (mjson.has("Name")) {
						dataRateBeanContent.setName(mjson.getString("Name"));
					}
					// All tenor values are read with getString, so they stay as text and no
					// numeric conversion happens here.
					if (mjson.has("Overnight")) {
						dataRateBeanContent.setOvernight(mjson.getString("Overnight"));
					}
					if (mjson.has("OneWeek")) {
						dataRateBeanContent.setOneWeek(mjson.getString("OneWeek"));
					}
					if (mjson.has("TwoWeek")) {
						dataRateBeanContent.setTwoWeek(mjson.getString("TwoWeek"));
					}
					// Month keys use the plural Months even for one, as in OneMonths; a key
					// spelled OneMonth would be ignored.
					if (mjson.has("OneMonths")) {
						dataRateBeanContent.setOneMonths(mjson.getString("OneMonths"));
					}
					if (mjson.has("TwoMonths")) {
						dataRateBeanContent.setTwoMonths(mjson.getString("TwoMonths"));
					}
					if (mjson.has("ThreeMonths")) {
						dataRateBeanContent.setThreeMonths(mjson.getString("ThreeMonths"));
					}
					if (mjson.has("FourMonths")) {
						dataRateBeanContent.setFourMonths(mjson.getString("FourMonths"));
					}
					if (mjson.has("FiveMonths")) {
						dataRateBeanContent.setFiveMonths(mjson.getString("FiveMonths"));
					}
					if (mjson.has("SixMonths")) {
						dataRateBeanContent.setSixMonths(mjson.getString("SixMonths"));
					}
					if (mjson.has("SevenMonths")) {
						dataRateBeanContent.setSevenMonths(mjson.getString("SevenMonths"));
					}
					if (mjson.has("EightMonths")) {
						dataRateBeanContent.setEightMonths(mjson.getString("EightMonths"));
					}
					if (mjson.has("NineMonths")) {
						dataRateBeanContent.setNineMonths(mjson.getString("NineMonths"));
					}
					if (mjson.has("TenMonths")) {
						dataRateBeanContent.setTenMonths(mjson.getString("TenMonths"));
					}
					if (mjson.has("ElevenMonths")) {
						dataRateBeanContent.setElevenMonths(mjson.getString("ElevenMonths"));
					}
					if (mjson.has("TwelveMonths")) {
						dataRateBeanContent.setTwelveMonths(mjson.getString("TwelveMonths"));
					}
					
					dataRateBeanContents.add(dataRateBeanContent);
				}
				datalendingbean.setData_LendingBeans(dataRateBeanContents);
			}
		}
		return datalendingbean;
	}
}
