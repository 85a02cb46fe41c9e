/*
 * Parses a response into a Data_RateBean: the top-level Count and a list array whose objects each
 * become one Data_RateBeanContent with Country, ColumnName, Value, Change, NowDate and NextDate
 * strings. Absent keys leave fields unset, and the output keeps the array's order.
 */
package com.pellato.parser.json;

import com.pellato.types.Data_RateBean;
import com.pellato.types.Data_RateBeanContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data_RateJsonParser extends AbstractParser<Data_RateBean> {

	public Data_RateBean parse(JSONObject json) throws JSONException {
		Data_RateBean databean = new Data_RateBean();
		if (json.has("Count")) {
			databean.setCount(json.getInt("Count"));
		}
		// This parser's array key is lowercase list; a response using List would leave the content
		// list unset.
		if (json.has("list")) {
			Object listValue = json.get("list");
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<Data_RateBeanContent> dataRateBeanContents = new ArrayList<Data_RateBeanContent>();
				for (int i = 0; i < array.length(); i++) {
					Data_RateBeanContent dataRateBeanContent = new Data_RateBeanContent();
					// Elements must be JSON objects for this cast to succeed.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Country")) {
						dataRateBeanContent.setCountry(mjson.getString("Country"));
					}
					if (mjson.has("ColumnName")) {
						dataRateBeanContent.setColumnName(mjson.getString("ColumnName"));
					}
					if (mjson.has("Value")) {
						dataRateBeanContent.setValue(mjson.getString("Value"));
					}
					// The JSON key Change is stored through setPoint, not through a setter named
					// after the key.
					if (mjson.has("Change")) {
						dataRateBeanContent.setPoint(mjson.getString("Change"));
					}
					if (mjson.has("NowDate")) {
						dataRateBeanContent.setNowDate(mjson.getString("NowDate"));
					}
					if (mjson.has("NextDate")) {
						dataRateBeanContent.setNextDate(mjson.getString("NextDate"));
					}
					dataRateBeanContents.add(dataRateBeanContent);
				}
				databean.setData_RateBeanContent(dataRateBeanContents);
			}
		}
		return databean;
	}
}
