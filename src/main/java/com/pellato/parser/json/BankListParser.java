/*
 * Turns the "List" array of a bank-list response into a BankLists holding one BankList (code and
 * name) per element.
 */
package com.pellato.parser.json;

import com.pellato.types.BankList;
import com.pellato.types.BankLists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:分行列表的解析类
 */
public class BankListParser extends AbstractParser<BankLists> {
	@Override
	public BankLists parse(JSONObject jsonObject) throws JSONException {
		BankLists zhixuns = new BankLists();
		if (jsonObject.has("List")) {
			Object obj = jsonObject.get("List");
			// If "List" is missing or not an array, the result has no banks set. A non-object
			// element throws ClassCastException.
			if (obj instanceof JSONArray) {
				JSONArray banksJson = (JSONArray) obj;
				ArrayList<BankList> adHdImageJis = new ArrayList<BankList>();
				for (int i = 0; i < banksJson.length(); i++) {
					BankList bank = new BankList();
					JSONObject banksListData = (JSONObject) banksJson.opt(i);
					if (banksListData.has("bankcode")) {
						bank.setBankcode(banksListData.getString("bankcode"));
					}
					if (banksListData.has("BankName")) {
						bank.setBankName(banksListData.getString("BankName"));
					}
					adHdImageJis.add(bank);
				}
				zhixuns.setBanks(adHdImageJis);
				return zhixuns;
			}
		}
		return zhixuns;
	}
}
