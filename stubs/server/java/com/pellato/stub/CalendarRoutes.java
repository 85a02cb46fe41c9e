package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages of the stand-in server for the financial calendar (data/calendar/):
 * FinanceTimePageCache.aspx gives the items of the Date asked (finance_time.json holds the days
 * around the server's today; indicator rows get their name, country, currency and importance from
 * indicators.json); FinancialCalendarDetail.aspx and FinancialCalendarHistoryPageCache.aspx answer
 * an indicator by code; RelatedNewsFocusListPageCache.aspx finds the news whose titles share the
 * most words with its key, among the calendar's news (news.json, whose articles are served here)
 * and the news and article data.
 */
class CalendarRoutes {
	static final String[] KEYS = { "JJZB", "CJDSYG", "JRYG", "YHDT" };

	static void register(StubServer server) throws IOException {
		// 财经日历：the items of one day; type 4 indicators, 3 events, 1 holidays and central banks
		server.route("FinanceTimePageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject indicators = indicators();
				JSONObject day = day(request.param("Date"));
				String type = request.param("type");
				String[] keys = KEYS;
				if ("4".equals(type)) {
					keys = new String[] { "JJZB" };
				} else if ("3".equals(type)) {
					keys = new String[] { "CJDSYG" };
				} else if ("1".equals(type)) {
					keys = new String[] { "JRYG", "YHDT" };
				}
				JSONObject answer = new JSONObject();
				for (String key : keys) {
					JSONArray rows = day == null ? null : day.optJSONArray(key);
					JSONArray list = new JSONArray();
					for (int i = 0; rows != null && i < rows.length(); i++) {
						JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
						if ("JJZB".equals(key)) {
							JSONObject indicator = indicators.getJSONObject(row.getString("ColumnCode"));
							row.put("Content", indicator.getString("Title"));
							row.put("Country", indicator.getString("Country"));
							row.put("Currency", indicator.getString("Currency"));
							row.put("Level", indicator.getInt("Level"));
						}
						list.put(row);
					}
					answer.put(key, new JSONObject().put("Count", list.length()).put("list", list));
				}
				return answer.toString();
			}
		});
		// 指标详情：name, country, importance, definition, frequency, forecast and the last two values
		server.route("FinancialCalendarDetail.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject indicator = indicators().optJSONObject(request.param("code"));
				if (indicator == null) {
					return new JSONObject().toString();
				}
				JSONArray history = indicator.getJSONArray("History");
				JSONObject answer = new JSONObject();
				for (String name : new String[] { "Title", "Country", "Currency", "Define", "Frequency", "Predict" }) {
					answer.put(name, indicator.getString(name));
				}
				answer.put("Code", request.param("code"));
				answer.put("Level", indicator.getInt("Level"));
				answer.put("PValue", history.getJSONObject(history.length() - 1).getString("PValue"));
				answer.put("BValue", history.length() > 1 ? history.getJSONObject(history.length() - 2).getString("PValue") : "");
				return answer.toString();
			}
		});
		// 指标历史：the last Count published values, oldest first
		server.route("FinancialCalendarHistoryPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject indicator = indicators().optJSONObject(request.param("code"));
				JSONArray history = indicator == null ? new JSONArray() : indicator.getJSONArray("History");
				int count = Math.max(0, request.intParam("Count", 12));
				JSONArray list = new JSONArray();
				for (int i = Math.max(0, history.length() - count); i < history.length(); i++) {
					list.put(history.getJSONObject(i));
				}
				return new JSONObject().put("Count", list.length()).put("List", list).toString();
			}
		});
		// 相关新闻：the NumberOfPerPage news that share the most words with key
		server.route("RelatedNewsFocusListPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				List<String> terms = terms(request.param("key"));
				final Map<JSONObject, Integer> scores = new LinkedHashMap<JSONObject, Integer>();
				for (JSONObject item : news().values()) {
					int score = 0;
					for (String term : terms) {
						if (item.optString("NewsTitle").toLowerCase().contains(term)) {
							score++;
						}
					}
					if (score > 0) {
						scores.put(item, score);
					}
				}
				List<JSONObject> found = new ArrayList<JSONObject>(scores.keySet());
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						int byScore = scores.get(b) - scores.get(a);
						return byScore != 0 ? byScore : b.optString("NewsTime").compareTo(a.optString("NewsTime"));
					}
				});
				int size = Math.max(0, request.intParam("NumberOfPerPage", 3));
				JSONArray list = new JSONArray();
				for (int i = 0; i < Math.min(size, found.size()); i++) {
					JSONObject item = found.get(i);
					JSONObject row = new JSONObject();
					for (String name : new String[] { "NewsId", "NewsTitle", "NewsTime", "ClickNum", "Thumbnails", "DOCPUBURL" }) {
						row.put(name, item.optString(name));
					}
					list.put(row);
				}
				return new JSONObject().put("Count", found.size()).put("NewsList", list).toString();
			}
		});
		// the articles of the calendar's news
		for (final JSONObject item : own().values()) {
			String url = item.optString("DOCPUBURL");
			server.route(url.substring(url.lastIndexOf('/') + 1), "text/html; charset=utf-8", new StubServer.Route() {
				@Override
				public String handle(StubServer.Request request) {
					return "<html><head><meta charset=\"utf-8\"><title>" + item.optString("NewsTitle") + "</title></head><body>"
							+ "<h1>" + item.optString("NewsTitle") + "</h1><p>" + item.optString("NewsTime") + "</p>"
							+ "<p>" + item.optString("Body") + "</p></body></html>";
				}
			});
		}
	}

	static JSONObject indicators() throws Exception {
		return new JSONObject(StubServer.readData("calendar/indicators.json")).getJSONObject("indicators");
	}

	/** The entry of finance_time.json for a yyyyMMdd date, by its distance from today; null if none. */
	static JSONObject day(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date asked;
		try {
			asked = format.parse(date);
		} catch (ParseException e) {
			return null;
		}
		Calendar today = Calendar.getInstance();
		today.setTime(format.parse(format.format(new Date())));
		Calendar then = Calendar.getInstance();
		then.setTime(asked);
		long offset = Math.round((then.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
		JSONArray days = new JSONObject(StubServer.readData("calendar/finance_time.json")).getJSONArray("days");
		for (int i = 0; i < days.length(); i++) {
			if (days.getJSONObject(i).getLong("day") == offset) {
				return days.getJSONObject(i);
			}
		}
		return null;
	}

	/** The words of a key: Latin words whole, Chinese runs as pairs of characters (whole if short). */
	static List<String> terms(String key) {
		List<String> terms = new ArrayList<String>();
		Matcher matcher = Pattern.compile("\\p{IsHan}+|[A-Za-z]+").matcher(key);
		while (matcher.find()) {
			String run = matcher.group().toLowerCase();
			if (run.length() <= 2 || !Character.isIdeographic(run.codePointAt(0))) {
				terms.add(run);
			} else {
				for (int i = 0; i + 2 <= run.length(); i++) {
					terms.add(run.substring(i, i + 2));
				}
			}
		}
		return terms;
	}

	/** Every news item (a JSON object with NewsTitle and DOCPUBURL) of the calendar, news and article data, by URL. */
	static Map<String, JSONObject> news() throws IOException {
		Map<String, JSONObject> items = own();
		for (String dir : new String[] { "news", "article" }) {
			collectDir(StubServer.data(dir), items);
		}
		return items;
	}

	/** The calendar's own news (news.json), by URL. */
	static Map<String, JSONObject> own() throws IOException {
		Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
		try {
			collect(new JSONObject(StubServer.readData("calendar/news.json")), items);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return items;
	}

	private static void collectDir(Path dir, Map<String, JSONObject> items) throws IOException {
		if (!Files.isDirectory(dir)) {
			return;
		}
		DirectoryStream<Path> stream = Files.newDirectoryStream(dir);
		try {
			for (Path path : stream) {
				if (Files.isDirectory(path)) {
					collectDir(path, items);
				} else if (path.toString().endsWith(".json")) {
					String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
					try {
						collect(text.startsWith("[") ? new JSONArray(text) : new JSONObject(text), items);
					} catch (Exception e) {
						// not JSON news: skipped
					}
				}
			}
		} finally {
			stream.close();
		}
	}

	private static void collect(Object value, Map<String, JSONObject> items) throws IOException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			if (object.has("NewsTitle") && !object.optString("DOCPUBURL").isEmpty()
					&& !items.containsKey(object.optString("DOCPUBURL"))) {
				items.put(object.optString("DOCPUBURL"), object);
			}
			for (java.util.Iterator<String> names = object.keys(); names.hasNext();) {
				collect(object.opt(names.next()), items);
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				collect(array.opt(i), items);
			}
		}
	}
}
