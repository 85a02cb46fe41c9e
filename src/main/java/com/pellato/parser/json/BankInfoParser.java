/*
 * Builds BankInfos from a response that holds three minimum-price strings, a count, and a "List"
 * array of per-bank rates. Each array element becomes one BankInfo that copies only the keys it
 * carries. Count is taken as given, not checked against the list length.
 */
package com.pellato.parser.json;

import com.pellato.types.BankInfo;
import com.pellato.types.BankInfos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:分行信息的解析类
 */
public class BankInfoParser extends AbstractParser<BankInfos> {
	@Override
	public BankInfos parse(JSONObject jsonObject) throws JSONException {
		BankInfos banks = new BankInfos();
		if (jsonObject.has("Min_buy")) {
			banks.setMin_buy(jsonObject.getString("Min_buy"));
		}
		if (jsonObject.has("Min_xcsale")) {
			banks.setMin_xcsale(jsonObject.getString("Min_xcsale"));
		}
		if (jsonObject.has("Min_xhsale")) {
			banks.setMin_xhsale(jsonObject.getString("Min_xhsale"));
		}
		if (jsonObject.has("Count")) {
			banks.setCount(jsonObject.getInt("Count"));
		}
		if (jsonObject.has("List")) {
			Object object = jsonObject.get("List");
			// Bank rows are filled in only when "List" is an array. Otherwise setBankInfo is never
			// called.
			if (object instanceof JSONArray) {
				JSONArray aJsonArray = (JSONArray) object;
				ArrayList<BankInfo> BankContents = new ArrayList<BankInfo>();

				for (int i = 0; i < aJsonArray.length(); i++) {
					BankInfo bankList = new BankInfo();
					// A list element that is not a JSON object throws ClassCastException.
					JSONObject anListData = (JSONObject) aJsonArray.opt(i);
					if (anListData.has("BankName")) {
						bankList.setBankName(anListData.getString("BankName"));
					}
					if (anListData.has("BUY_XH")) {
						bankList.setBUY_XH(anListData.getString("BUY_XH"));
					}
					if (anListData.has("SALE_XH")) {
						bankList.setSALE_XH(anListData.getString("SALE_XH"));
					}
					if (anListData.has("BUY_XC")) {
						bankList.setBUY_XC(anListData.getString("BUY_XC"));
					}
					if (anListData.has("SALE_XC")) {
						bankList.setSALE_XC(anListData.getString("SALE_XC"));
					}
					if (anListData.has("PublishTime")) {
						bankList.setPublishTime(anListData
								.getString("PublishTime"));
					}

					BankContents.add(bankList);
				}
				banks.setBankInfo(BankContents);
				// This returns the same object as the final return; the only difference is that
				// the list has been attached.
				return banks;
			}
		}
		return banks;
	}
}
