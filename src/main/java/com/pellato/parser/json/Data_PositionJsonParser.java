/*
 * Builds a Data_PositionBean in three levels: the top-level Count, a List array whose objects give
 * a Name and a Type, and inside each of those a Datas array of figures. Each Datas object becomes
 * a Data_PositionBeanContents with up to nine strings: ClosePrice, Amount and Hold, each in a
 * plain, Last and Change form. Every key is optional, absent ones leave fields unset, and the
 * output lists keep the input order.
 */
package com.pellato.parser.json;

import com.pellato.types.Data_PositionBean;
import com.pellato.types.Data_PositionBeanContent;
import com.pellato.types.Data_PositionBeanContents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data_PositionJsonParser extends
		AbstractParser<Data_PositionBean> {

	public Data_PositionBean parse(JSONObject json) throws JSONException {
		Data_PositionBean positionBean = new Data_PositionBean();
		if (json.has("Count")) {
			positionBean.setCount(json.getInt("Count"));
		}
		if (json.has("List")) {
			Object listValue = json.get("List");
			// A List that is not an array leaves the bean without a content list; an empty array
			// yields an empty one.
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<Data_PositionBeanContent> positionBeanContents = new ArrayList<Data_PositionBeanContent>();
				for (int i = 0; i < array.length(); i++) {
					Data_PositionBeanContent positionBeanContent = new Data_PositionBeanContent();
					// The cast assumes every List element is a JSON object.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						positionBeanContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Type")) {
						positionBeanContent.setType(mjson.getString("Type"));
					}
					if (mjson.has("Datas")) {
						Object datasValue = mjson.get("Datas");
						// A non-array Datas skips setData_PositionBeanContents for this entry
						// only; the entry is still added at the end of the outer loop.
						if (datasValue instanceof JSONArray) {
							JSONArray array2 = (JSONArray) datasValue;

							ArrayList<Data_PositionBeanContents> dBeanContents = new ArrayList<Data_PositionBeanContents>();
							for (int j = 0; j < array2.length(); j++) {
								Data_PositionBeanContents dBeanContent = new Data_PositionBeanContents();
								JSONObject dataJson = (JSONObject) array2
										.opt(j);
								// All nine figures are taken with getString and kept as text; no
								// parsing to numbers happens here.
								if (dataJson.has("ClosePrice")) {
									dBeanContent.setClosePrice(dataJson
											.getString("ClosePrice"));
								}
								if (dataJson.has("ClosePriceLast")) {
									dBeanContent
											.setClosePriceLast(dataJson
													.getString("ClosePriceLast"));
								}
								if (dataJson.has("ClosePriceChange")) {
									dBeanContent
											.setClosePriceChange(dataJson
													.getString("ClosePriceChange"));
								}
								if (dataJson.has("Amount")) {
									dBeanContent.setAmount(dataJson
											.getString("Amount"));
								}
								if (dataJson.has("AmountLast")) {
									dBeanContent.setAmountLast(dataJson
											.getString("AmountLast"));
								}
								if (dataJson.has("AmountChange")) {
									dBeanContent.setAmountChange(dataJson
											.getString("AmountChange"));
								}
								if (dataJson.has("Hold")) {
									dBeanContent.setHold(dataJson
											.getString("Hold"));
								}
								if (dataJson.has("HoldLast")) {
									dBeanContent.setHoldLast(dataJson
											.getString("HoldLast"));
								}
								if (dataJson.has("HoldChange")) {
									dBeanContent.setHoldChange(dataJson
											.getString("HoldChange"));
								}
								// Added even when none of the nine keys are present, so the inner
								// list length always equals the Datas array length.
								dBeanContents.add(dBeanContent);
							}
							positionBeanContent
									.setData_PositionBeanContents(dBeanContents);
						}
					}
					positionBeanContents.add(positionBeanContent);
				}
				positionBean.setData_PositionBeanContent(positionBeanContents);
			}
		}
		return positionBean;
	}
}
