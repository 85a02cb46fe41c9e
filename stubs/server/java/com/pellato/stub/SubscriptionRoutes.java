package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pages of the stand-in server for the subscriptions tab: the columns (data/subscriptions/
 * columns.json, Docchannel 4930 名家, 4931 大行, 4932 纪经商) and their articles
 * (articles.json); each user's subscribed ColumnIds are kept in memory.
 */
public class SubscriptionRoutes {
	/** UserId -> the ColumnIds the user subscribed to, in the order they were added. */
	public static final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();

	static void register(StubServer server) {
		// 订阅号列表：every column
		server.route("SubscriptionNumber.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray columns = columns();
				return new JSONObject().put("Count", columns.length()).put("NewsList", columns).toString();
			}
		});
		// 订阅状态：every column; when the user has subscriptions, each carries IsShow "1" or "0"
		server.route("SubscriptionIsShow.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				Set<String> mine = of(request.param("UserId"));
				JSONArray columns = columns();
				for (int i = 0; i < columns.length() && !mine.isEmpty(); i++) {
					JSONObject column = columns.getJSONObject(i);
					column.put("IsShow", mine.contains(column.getString("ColumnId")) ? "1" : "0");
				}
				return new JSONObject().put("Count", columns.length()).put("NewsList", columns).toString();
			}
		});
		// 添加(IsAddorDel=1)或取消(0)订阅
		server.route("SubscriptionAddorDel.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String user = request.param("UserId");
				String column = request.param("LmId");
				String isAdd = request.param("IsAddorDel");
				boolean done = false;
				if (!user.isEmpty() && column(column) != null) {
					synchronized (subscriptions) {
						if (!subscriptions.containsKey(user)) {
							subscriptions.put(user, new LinkedHashSet<String>());
						}
						if (isAdd.equals("1")) {
							done = subscriptions.get(user).add(column);
						} else if (isAdd.equals("0")) {
							done = subscriptions.get(user).remove(column);
						}
					}
				}
				return new JSONObject().put("IsSuccess", done ? "1" : "0").toString();
			}
		});
		// 我的订阅：the user's columns, each with its three latest articles as List0, List1, List2
		server.route("SubscriptionContentPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray list = new JSONArray();
				for (String id : of(request.param("UserId"))) {
					JSONObject column = column(id);
					List<JSONObject> articles = articles(id);
					JSONObject slots = new JSONObject();
					for (int i = 0; i < 3 && i < articles.size(); i++) {
						JSONObject article = articles.get(i);
						article.put("DYImage", column.getString("Thumbnails")).put("Name", column.getString("NewsTitle"))
								.put("WeiHuID", column.getString("WeiHuID")).put("WeiHuName", column.getString("WeiHuName"));
						slots.put("List" + i, new JSONArray().put(article));
					}
					list.put(new JSONObject().put("ColumnId", id).put("ListData", new JSONArray().put(slots)));
				}
				return new JSONObject().put("Count", list.length()).put("NewsList", list).toString();
			}
		});
		// 栏目文章：one page (PageNumber from 1, PageSize default 20) of a column's articles, newest
		// first; Count is the number on this page
		server.route("SubscriptionNewsListPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				List<JSONObject> articles = articles(request.param("LmId"));
				int size = request.intParam("PageSize", 20);
				int from = (request.intParam("PageNumber", 1) - 1) * size;
				JSONArray page = new JSONArray();
				for (int i = Math.max(from, 0); i < from + size && i < articles.size(); i++) {
					page.put(articles.get(i));
				}
				return new JSONObject().put("Count", page.length()).put("NewsList", page).toString();
			}
		});
	}

	private static Set<String> of(String user) {
		synchronized (subscriptions) {
			Set<String> mine = subscriptions.get(user);
			return mine == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(mine);
		}
	}

	private static JSONArray columns() throws Exception {
		return new JSONArray(StubServer.readData("subscriptions/columns.json"));
	}

	private static JSONObject column(String id) throws Exception {
		JSONArray columns = columns();
		for (int i = 0; i < columns.length(); i++) {
			if (columns.getJSONObject(i).getString("ColumnId").equals(id)) {
				return columns.getJSONObject(i);
			}
		}
		return null;
	}

	/** The column's articles, newest first. */
	private static List<JSONObject> articles(String columnId) throws Exception {
		JSONArray all = new JSONArray(StubServer.readData("subscriptions/articles.json"));
		List<JSONObject> articles = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("ColumnId").equals(columnId)) {
				articles.add(all.getJSONObject(i));
			}
		}
		Collections.sort(articles, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("NewsTime").compareTo(a.optString("NewsTime"));
			}
		});
		return articles;
	}
}
