package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Pages of the stand-in server for this area of the app: the data tab's positions, central bank
 * rates, interbank lending, the banks' exchange quotations, the currency converter and deposit
 * rates, all computed from the files in data/data.
 */
class DataRoutes {
	static void register(StubServer server) {
		// 持仓：IMM (Status 1), CFTC (2), ETF (3) from data/positions.json
		server.route("InterestReportPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject positions = new JSONObject(StubServer.readData("data/positions.json"));
				Object page = positions.opt(request.param("Status"));
				if (page instanceof JSONObject) {
					return page.toString();
				}
				JSONArray list = page instanceof JSONArray ? (JSONArray) page : new JSONArray();
				return new JSONObject().put("Count", list.length()).put("List", list).toString();
			}
		});
		// 央行利率：every row of data/centralbank.json
		server.route("BaseRatePageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray list = new JSONArray(StubServer.readData("data/centralbank.json"));
				return new JSONObject().put("Count", list.length()).put("list", list).toString();
			}
		});
		// 拆借：the rates of one kind (type = LIBOR, SHIBOR, HIBOR, SIBOR)
		server.route("BorDataPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject lending = new JSONObject(StubServer.readData("data/lending.json"));
				JSONObject kind = lending.optJSONObject(request.param("type"));
				if (kind == null) {
					kind = new JSONObject().put("Type", request.param("type")).put("Currencys", new JSONArray());
				}
				return kind.put("Count", kind.getJSONArray("Currencys").length()).toString();
			}
		});
		// 外汇牌价：the banks, then one bank's quotes by its code (Bank)
		server.route("QuotePjBankListPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray banks = new JSONArray(StubServer.readData("data/banks.json"));
				JSONArray list = new JSONArray();
				for (int i = 0; i < banks.length(); i++) {
					JSONObject bank = banks.getJSONObject(i);
					list.put(new JSONObject().put("BankName", bank.getString("BankName")).put("bankcode",
							bank.getString("bankcode")));
				}
				return new JSONObject().put("Count", list.length()).put("List", list).toString();
			}
		});
		server.route("QuotePjListPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray banks = new JSONArray(StubServer.readData("data/banks.json"));
				JSONArray list = new JSONArray();
				for (int i = 0; i < banks.length(); i++) {
					if (banks.getJSONObject(i).getString("bankcode").equalsIgnoreCase(request.param("Bank"))) {
						list = banks.getJSONObject(i).getJSONArray("List");
					}
				}
				return new JSONObject().put("Count", list.length()).put("List", list).toString();
			}
		});
		// 货币兑换：per bank, 1 holdCu in changeCu = the bank's spot buying price of holdCu over its
		// spot selling price of changeCu (prices per 100 units in yuan; 人民币 is 100). A bank that
		// lacks either currency is left out.
		server.route("IQuoteConversionToolsPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray banks = new JSONArray(StubServer.readData("data/banks.json"));
				JSONArray list = new JSONArray();
				for (int i = 0; i < banks.length(); i++) {
					JSONObject bank = banks.getJSONObject(i);
					BigDecimal hold = price(bank, request.param("holdCu"), "BUY_XH");
					BigDecimal change = price(bank, request.param("changeCu"), "SALE_XH");
					if (hold != null && change != null) {
						list.put(new JSONObject().put("BankName", bank.getString("BankName")).put("bankHuiLv",
								hold.divide(change, 4, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}
				}
				return new JSONObject().put("BankListHuiLv", list).toString();
			}
		});
		// 存款利率：the rates of one currency (code) per term, from data/deposits.json
		server.route("GetAjaxData.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject rates = new JSONObject(StubServer.readData("data/deposits.json"))
						.optJSONObject(request.param("code"));
				JSONArray list = new JSONArray();
				if (rates != null) {
					for (String term : new String[] { "活期", "三个月", "半年", "一年", "二年", "三年", "五年" }) {
						list.put(new JSONObject().put("Term", term).put("Rate", rates.getString(term)));
					}
				}
				return new JSONObject().put("Code", request.param("code")).put("List", list).toString();
			}
		});
	}

	/** A bank's price of 100 units of a currency, by its display name; null if it has none. */
	private static BigDecimal price(JSONObject bank, String currency, String column) throws Exception {
		if ("人民币".equals(currency)) {
			return new BigDecimal("100");
		}
		JSONArray quotes = bank.getJSONArray("List");
		for (int i = 0; i < quotes.length(); i++) {
			if (quotes.getJSONObject(i).getString("currencyname").equals(currency)) {
				return new BigDecimal(quotes.getJSONObject(i).getString(column));
			}
		}
		return null;
	}
}
