/*
 * Turns a response into a Data_IndexBean over three levels: the top-level Count, a List array of
 * entries with Name and ColumnCode strings, and per entry a Datas array whose objects yield only a
 * Change string. An absent key means its setter is never called, and every list keeps the input
 * order.
 */
package com.pellato.parser.json;

import com.pellato.types.Data_IndexBean;
import com.pellato.types.Data_IndexBeanContent;
import com.pellato.types.Data_IndexBeanContents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data_IndexJsonParser extends AbstractParser<Data_IndexBean> {

	public Data_IndexBean parse(JSONObject json) throws JSONException {
		Data_IndexBean indexBean = new Data_IndexBean();
		if (json.has("Count")) {
			indexBean.setCount(json.getInt("Count"));
		}
		if (json.has("List")) {
			Object listValue = json.get("List");
			// A List that is not an array is skipped entirely, so no content list is set; an empty
			// array sets an empty list.
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<Data_IndexBeanContent> indexBeanContents = new ArrayList<Data_IndexBeanContent>();
				for (int i = 0; i < array.length(); i++) {
					Data_IndexBeanContent indexBeanContent = new Data_IndexBeanContent();
					// Each List element must be a JSON object for this cast to succeed.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						indexBeanContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("ColumnCode")) {
						indexBeanContent.setColumnCode(mjson
								.getString("ColumnCode"));
					}
					if (mjson.has("Datas")) {
						Object datasValue = mjson.get("Datas");
						// Datas follows the same rule as List: a non-array value leaves this entry
						// without an inner list, but the entry is still added.
						if (datasValue instanceof JSONArray) {
							JSONArray array2 = (JSONArray) datasValue;

							ArrayList<Data_IndexBeanContents> dBeanContents = new ArrayList<Data_IndexBeanContents>();
							for (int j = 0; j < array2.length(); j++) {
								Data_IndexBeanContents dBeanContent = new Data_IndexBeanContents();
								JSONObject dataJson = (JSONObject) array2.opt(j);
								if (dataJson.has("Change")) {
									dBeanContent.setChange(dataJson
											.getString("Change"));
								}
								dBeanContents.add(dBeanContent);
							}
							indexBeanContent
									.setData_IndexBeanContents(dBeanContents);
						}
					}
					indexBeanContents.add(indexBeanContent);
				}
				indexBean.setIndexBeanContent(indexBeanContents);
			}
		}
		return indexBean;
	}
}
