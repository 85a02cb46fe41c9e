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
		// If List is missing or is not an array, the position list stays unset.
		if (json.has("List")) {
			Object DC = json.get("List");
			if (DC instanceof JSONArray) {
				JSONArray array = (JSONArray) DC;

				ArrayList<Data_PositionBeanContent> positionBeanContents = new ArrayList<Data_PositionBeanContent>();
				for (int i = 0; i < array.length(); i++) {
					Data_PositionBeanContent positionBeanContent = new Data_PositionBeanContent();
					// Each entry must be a JSON object, or the cast throws ClassCastException.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						positionBeanContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Type")) {
						positionBeanContent.setType(mjson.getString("Type"));
					}
					// Each position carries a Datas array of snapshots; a key missing from a
					// snapshot leaves that field unset and does not fail.
					if (mjson.has("Datas")) {
						Object DC2 = mjson.get("Datas");
						if (DC2 instanceof JSONArray) {
							JSONArray array2 = (JSONArray) DC2;

							ArrayList<Data_PositionBeanContents> dBeanContents = new ArrayList<Data_PositionBeanContents>();
							for (int j = 0; j < array2.length(); j++) {
								Data_PositionBeanContents dBeanContent = new Data_PositionBeanContents();
								JSONObject mjson2 = (JSONObject) array2
										.opt(j);
								// Each metric comes as a triple of current, Last and Change
								// values, for close price, amount and hold in turn.
								if (mjson2.has("ClosePrice")) {
									dBeanContent.setClosePrice(mjson2
											.getString("ClosePrice"));
								}
								if (mjson2.has("ClosePriceLast")) {
									dBeanContent
											.setClosePriceLast(mjson2
													.getString("ClosePriceLast"));
								}
								if (mjson2.has("ClosePriceChange")) {
									dBeanContent
											.setClosePriceChange(mjson2
													.getString("ClosePriceChange"));
								}
								if (mjson2.has("Amount")) {
									dBeanContent.setAmount(mjson2
											.getString("Amount"));
								}
								if (mjson2.has("AmountLast")) {
									dBeanContent.setAmountLast(mjson2
											.getString("AmountLast"));
								}
								if (mjson2.has("AmountChange")) {
									dBeanContent.setAmountChange(mjson2
											.getString("AmountChange"));
								}
								if (mjson2.has("Hold")) {
									dBeanContent.setHold(mjson2
											.getString("Hold"));
								}
								if (mjson2.has("HoldLast")) {
									dBeanContent.setHoldLast(mjson2
											.getString("HoldLast"));
								}
								if (mjson2.has("HoldChange")) {
									dBeanContent.setHoldChange(mjson2
											.getString("HoldChange"));
								}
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
