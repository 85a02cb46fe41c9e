package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the stand-in server for articles and search. The articles are the items of the news
 * data (every object with a NewsTitle and a DOCPUBURL under data/news/, each URL once).
 * newsSearch.aspx answers the items whose title holds the text of Search, 20 a page by
 * PageNumber (Category, always YW from the search screen, narrows nothing: the search covers
 * every article). Each DOCPUBURL, routed by its last path segment, is a simple HTML page of the
 * article (title, time, Body); the start page's link and the subscription articles
 * (data/subscriptions/articles.json) are pages too.
 */
class ArticleRoutes {
	static final int PAGE_SIZE = 20;

	static void register(StubServer server) throws IOException {
		try {
			routes(server);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void routes(StubServer server) throws IOException, JSONException {
		Map<String, JSONObject> articles = collect();
		final List<JSONObject> items = new ArrayList<JSONObject>(articles.values());
		server.route("newsSearch.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String text = request.param("Search").trim().toLowerCase();
				JSONArray found = new JSONArray();
				for (JSONObject item : items) {
					if (!text.isEmpty() && item.optString("NewsTitle").toLowerCase().contains(text)) {
						found.put(item);
					}
				}
				int page = Math.max(1, request.intParam("PageNumber", 1));
				JSONArray list = new JSONArray();
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.length(), page * PAGE_SIZE); i++) {
					JSONObject item = found.getJSONObject(i);
					list.put(new JSONObject().put("NewsId", item.optString("NewsId"))
							.put("NewsTitle", item.optString("NewsTitle"))
							.put("Thumbnails", item.optString("Thumbnails"))
							.put("ClickNum", item.optString("ClickNum"))
							.put("NewsTime", item.optString("NewsTime"))
							.put("DOCPUBURL", item.optString("DOCPUBURL")));
				}
				return new JSONObject().put("Count", found.length()).put("NewsList", list).toString();
			}
		});
		// the subscription columns' articles get their pages too, but stay out of the search
		find(new JSONArray(StubServer.readData("subscriptions/articles.json")), articles);
		JSONObject start = new JSONObject(StubServer.readData("start.json"));
		if (!articles.containsKey(start.getString("LinkUrl"))) {
			articles.put(start.getString("LinkUrl"), new JSONObject().put("NewsTitle", start.getString("Title"))
					.put("DOCPUBURL", start.getString("LinkUrl")));
		}
		for (final JSONObject item : articles.values()) {
			String url = item.getString("DOCPUBURL");
			String page = url.substring(url.lastIndexOf('/') + 1);
			if (page.isEmpty()) {
				continue;
			}
			server.route(page, "text/html; charset=utf-8", new StubServer.Route() {
				@Override
				public String handle(StubServer.Request request) {
					return "<html><head><meta charset=\"utf-8\"><title>" + item.optString("NewsTitle") + "</title></head><body>"
							+ "<h1>" + item.optString("NewsTitle") + "</h1><p>" + item.optString("NewsTime") + "</p>"
							+ "<p>" + item.optString("Body") + "</p></body></html>";
				}
			});
		}
	}

	/** Every JSON object with a NewsTitle and a DOCPUBURL in the news data, by URL. */
	private static Map<String, JSONObject> collect() throws IOException, JSONException {
		Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
		Path root = StubServer.data("news");
		if (Files.isDirectory(root)) {
			read(root, items);
		}
		return items;
	}

	private static void read(Path dir, Map<String, JSONObject> items) throws IOException, JSONException {
		List<Path> files = new ArrayList<Path>();
		try (DirectoryStream<Path> list = Files.newDirectoryStream(dir)) {
			for (Path file : list) {
				files.add(file);
			}
		}
		Collections.sort(files);
		for (Path file : files) {
			if (Files.isDirectory(file)) {
				read(file, items);
			} else if (file.toString().endsWith(".json")) {
				String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
				find(text.startsWith("[") ? new JSONArray(text) : new JSONObject(text), items);
			}
		}
	}

	private static void find(Object node, Map<String, JSONObject> items) {
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			if (object.has("NewsTitle") && object.has("DOCPUBURL") && !items.containsKey(object.optString("DOCPUBURL"))) {
				items.put(object.optString("DOCPUBURL"), object);
			}
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				find(object.opt(keys.next()), items);
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				find(array.opt(i), items);
			}
		}
	}
}
