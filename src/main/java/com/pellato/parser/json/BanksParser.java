/*
 * Builds Banks from a response with a "Count" and a "List" of per-currency rows. Each row yields
 * one Bank with name, code and four buy/sell strings, copied only when present.
 */
package com.pellato.parser.json;

import com.pellato.types.Bank;
import com.pellato.types.Banks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * ClassName:BanksParser<br/>
 * </p>
 * <p>
 * Function:解析并返回数据类Banks<br/>
 * </p>
 */
public class BanksParser extends AbstractParser<Banks> {
	@Override
	public Banks parse(JSONObject jsonObject) throws JSONException {
		Banks zhixuns = new Banks();

		if (jsonObject.has("Count")) {
			// Stored as given and not checked against the list length.
			zhixuns.setCount(jsonObject.getInt("Count"));
		}
		if (jsonObject.has("List")) {
			Object obj = jsonObject.get("List");
			// Without an array under "List", setBanks is never called and only the count is filled
			// in.
			if (obj instanceof JSONArray) {
				JSONArray bankJson = (JSONArray) obj;
				ArrayList<Bank> banks = new ArrayList<Bank>();
				for (int i = 0; i < bankJson.length(); i++) {
					Bank bank = new Bank();
					// A non-object element throws ClassCastException.
					JSONObject bankListData = (JSONObject) bankJson.opt(i);
					if (bankListData.has("currencyname")) {
						bank.setCurrencyname(bankListData
								.getString("currencyname"));
					}
					if (bankListData.has("BUY_XH")) {
						bank.setBUY_XH(bankListData.getString("BUY_XH"));
					}
					if (bankListData.has("SALE_XH")) {
						bank.setSALE_XH(bankListData.getString("SALE_XH"));
					}
					if (bankListData.has("BUY_XC")) {
						bank.setBUY_XC(bankListData.getString("BUY_XC"));
					}
					if (bankListData.has("SALE_XC")) {
						bank.setSALE_XC(bankListData.getString("SALE_XC"));
					}
					if (bankListData.has("currencycode")) {
						bank.setCurrencycode(bankListData
								.getString("currencycode"));
					}
					banks.add(bank);
				}
				zhixuns.setBanks(banks);
				return zhixuns;
			}
		}
		return zhixuns;
	}
}
