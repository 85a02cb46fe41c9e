package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages of the stand-in server for the quote detail: the bars of a code for a period
 * (QuotationData.aspx: bCode, dType, clientDate, count), its current prices
 * (ForeignExchangeArticle.aspx: ForeignID) and whether a user follows it
 * (ForeignChooseIsAddPageCache.aspx: UserId, Code; following and unfollowing are QuoteRoutes'
 * pages). The codes and their moving prices are the quotes tab's (data/quotes/quotes.json,
 * QuoteRoutes.now); the bars come from data/quotedetail/series.json: every bar has a fixed place
 * in the stored shape by its absolute time, and the newest bar closes at the current price.
 */
class QuoteDetailRoutes {
	private static final String DATE = "yyyy-MM-dd HH:mm:ss";
	private static final Map<String, JSONObject> quotes = new HashMap<String, JSONObject>();
	private static JSONObject series;

	static void register(StubServer server) {
		server.route("QuotationData.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				return quotation(request.param("bCode"), request.param("dType"), request.param("clientDate"),
						request.intParam("count", 240), System.currentTimeMillis());
			}
		});
		server.route("ForeignExchangeArticle.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				return article(request.param("ForeignID"), System.currentTimeMillis());
			}
		});
		server.route("ForeignChooseIsAddPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				boolean followed = request.param("UserId").length() > 0
						&& QuoteRoutes.isFollowed(request.param("UserId"), request.param("Code"));
				return new JSONObject().put("Message", followed ? "1" : "0").put("result", followed ? "已添加" : "未添加")
						.toString();
			}
		});
	}

	private static synchronized void load() throws Exception {
		if (series != null) {
			return;
		}
		JSONArray categories = new JSONArray(StubServer.readData("quotes/quotes.json"));
		for (int i = 0; i < categories.length(); i++) {
			JSONArray list = categories.getJSONObject(i).getJSONArray("quotes");
			for (int j = 0; j < list.length(); j++) {
				quotes.put(list.getJSONObject(j).getString("ForeignID"), list.getJSONObject(j));
			}
		}
		series = new JSONObject(StubServer.readData("quotedetail/series.json"));
	}

	private static JSONObject quote(String code) throws Exception {
		load();
		JSONObject quote = quotes.get(code);
		if (quote == null) {
			throw new IllegalArgumentException("no quote " + code);
		}
		return quote;
	}

	/**
	 * {UpdateDate, BreedCode, DataType, DataListStr: "date,o,h,l,c,turnover,digits^.."}, newest
	 * first: count bars, or with a clientDate the bars from that one on.
	 */
	static String quotation(String code, String dType, String clientDate, int count, long t) throws Exception {
		JSONObject quote = quote(code);
		JSONObject period = series.getJSONObject("periods").optJSONObject(dType);
		if (period == null) {
			throw new IllegalArgumentException("no period " + dType);
		}
		int digits = Math.max(new BigDecimal(quote.getString("Price")).scale(), 0);
		double price = Double.parseDouble(QuoteRoutes.now(quote, t)[0]);
		long newest = index(period, t);
		// each code has its own place in the shape
		long shift = code.hashCode() & 0xff;
		double newestShape = shape(newest + shift);
		SimpleDateFormat format = new SimpleDateFormat(DATE);
		StringBuilder list = new StringBuilder();
		for (int k = 0; k < count; k++) {
			String date = format.format(start(period, newest - k));
			if (clientDate.length() > 0 && date.compareTo(clientDate) < 0) {
				break;
			}
			double amplitude = period.getDouble("amplitude");
			double close = price * (1 + amplitude * (shape(newest - k + shift) - newestShape));
			double open = price * (1 + amplitude * (shape(newest - k - 1 + shift) - newestShape));
			double wick = price * amplitude * series.getDouble("wick");
			double high = Math.max(open, close) + wick * noise(newest - k, 1);
			double low = Math.min(open, close) - wick * noise(newest - k, 2);
			long turnover = Math.round(series.getInt("volume") * (0.2 + noise(newest - k, 3)));
			if (list.length() > 0) {
				list.append('^');
			}
			list.append(date).append(',').append(format(open, digits)).append(',').append(format(high, digits))
					.append(',').append(format(low, digits)).append(',').append(format(close, digits)).append(',')
					.append(turnover).append(',').append(digits);
		}
		return new JSONObject().put("UpdateDate", format.format(new Date(t))).put("BreedCode", code)
				.put("DataType", dType).put("DataListStr", list.toString()).toString();
	}

	/** {CurrentPrices, LastPrices, OpenQuotation, High, Low, SaveFlag, Time, TradeCode, Amount}. */
	static String article(String code, long t) throws Exception {
		JSONObject quote = quote(code);
		String[] now = QuoteRoutes.now(quote, t);
		int digits = Math.max(new BigDecimal(quote.getString("Price")).scale(), 0);
		// today's open: the open of the day bar
		JSONObject day = series.getJSONObject("periods").getJSONObject("Day");
		long today = index(day, t) + (code.hashCode() & 0xff);
		double price = Double.parseDouble(now[0]);
		double open = price * (1 + day.getDouble("amplitude") * (shape(today - 1) - shape(today)));
		return new JSONObject().put("CurrentPrices", now[0]).put("LastPrices", quote.getString("Last"))
				.put("OpenQuotation", format(open, digits)).put("High", now[3]).put("Low", now[4]).put("SaveFlag", "1")
				.put("Time", new SimpleDateFormat("HH:mm:ss").format(new Date(t))).put("TradeCode", code)
				.put("Amount", Math.round(series.getInt("volume") * (1 + noise(t / 1000, 0)))).toString();
	}

	/** The absolute index of the bar of the period that holds time t. */
	private static long index(JSONObject period, long t) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		String unit = period.getString("unit");
		if ("month".equals(unit)) {
			return c.get(Calendar.YEAR) * 12L + c.get(Calendar.MONTH);
		}
		long minutes = "minute".equals(unit) ? 1 : "day".equals(unit) ? 1440 : 7 * 1440;
		return Math.floorDiv((t + offset) / 60000, minutes * period.getInt("length"));
	}

	/** When the bar with the given absolute index starts. */
	private static Date start(JSONObject period, long index) throws Exception {
		Calendar c = Calendar.getInstance();
		String unit = period.getString("unit");
		if ("month".equals(unit)) {
			c.clear();
			c.set((int) Math.floorDiv(index, 12), Math.floorMod(index, 12), 1);
			return c.getTime();
		}
		long minutes = ("minute".equals(unit) ? 1 : "day".equals(unit) ? 1440 : 7 * 1440) * period.getInt("length");
		long local = index * minutes * 60000;
		c.setTimeInMillis(local);
		return new Date(local - c.get(Calendar.ZONE_OFFSET) - c.get(Calendar.DST_OFFSET));
	}

	private static double shape(long index) throws Exception {
		JSONArray shape = series.getJSONArray("shape");
		return shape.getDouble((int) Math.floorMod(index, (long) shape.length()));
	}

	private static double noise(long index, int salt) throws Exception {
		JSONArray noise = series.getJSONArray("noise");
		return noise.getDouble((int) Math.floorMod(index * 7 + salt * 13, (long) noise.length()));
	}

	private static String format(double value, int digits) {
		return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}
}
