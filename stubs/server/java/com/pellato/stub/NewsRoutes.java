package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pages of the stand-in server for the news tab, computed from data/news/:
 * newsFocusListPageCache.aspx pages (20 a page, newest first) the items of news.json whose
 * Category or Country is the request's Category (SD: the flashes of flashes.json; with LmId: the
 * articles of that topic and its ZhiDingList); page 1 of YW also carries the topics (ZTList) and
 * activities (HDList). AdvertisementTemplate.aspx gives the banner and list ads of ads.json, and
 * newsPhotoPageCache.aspx the banner photos of photos.json with their articles' titles and links.
 * Count is the number of items on the page, so a short page ends loading more.
 */
class NewsRoutes {
	static final int PAGE_SIZE = 20;
	/** The fields a list item carries. */
	private static final String[] FIELDS = { "NewsId", "NewsTitle", "Thumbnails", "ClickNum", "NewsTime", "DOCPUBURL",
			"ColumnId" };

	static void register(StubServer server) {
		server.route("newsFocusListPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				int page = Math.max(1, request.intParam("PageNumber", 1));
				String category = request.param("Category");
				String topic = request.param("LmId");
				JSONObject answer = new JSONObject();
				List<JSONObject> found = new ArrayList<JSONObject>();
				if (!topic.isEmpty()) {
					for (JSONObject item : news()) {
						if (topic.equals(item.optString("Topic"))) {
							found.add(item);
						}
					}
					JSONObject subject = find(array("news/topics.json"), "ColumnId", topic);
					answer.put("ZhiDingList", subject != null ? subject.getJSONArray("ZhiDingList") : new JSONArray());
				} else if ("SD".equals(category)) {
					found = list(array("news/flashes.json"));
				} else {
					for (JSONObject item : news()) {
						if (category.equals(item.optString("Category")) || category.equals(item.optString("Country"))) {
							found.add(item);
						}
					}
				}
				newestFirst(found);
				JSONArray list = new JSONArray();
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
					list.put("SD".equals(category) ? found.get(i) : item(found.get(i)));
				}
				answer.put("Count", list.length()).put("NewsList", list);
				if ("YW".equals(category) && page == 1) {
					JSONArray topics = new JSONArray();
					for (JSONObject subject : list(array("news/topics.json"))) {
						topics.put(new JSONObject().put("ZTPosition", subject.getInt("ZTPosition"))
								.put("NewsTitle", subject.getString("NewsTitle"))
								.put("Thumbnails", subject.getString("Thumbnails"))
								.put("ColumnId", subject.getString("ColumnId")));
					}
					JSONArray activities = new JSONArray();
					for (JSONObject activity : list(array("news/activities.json"))) {
						activities.put(new JSONObject().put("HDPosition", activity.getInt("HDPosition"))
								.put("NewsTitle", activity.getString("NewsTitle"))
								.put("Thumbnails", activity.getString("Thumbnails"))
								.put("DOCPUBURL", activity.getString("DOCPUBURL")));
					}
					answer.put("ZTList", topics).put("HDList", activities);
				}
				return answer.toString();
			}
		});
		server.route("AdvertisementTemplate.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject ads = new JSONObject(StubServer.readData("news/ads.json"));
				return new JSONObject().put("BNList", ads.getJSONArray("BNList")).put("XXList", ads.getJSONArray("XXList"))
						.toString();
			}
		});
		server.route("newsPhotoPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONArray photos = new JSONArray();
				for (JSONObject photo : list(array("news/photos.json"))) {
					JSONObject item = find(array("news/news.json"), "NewsId", photo.getString("NewsId"));
					if (item != null) {
						photos.put(new JSONObject().put("ImageUrl", photo.getString("ImageUrl"))
								.put("ImageText", item.getString("NewsTitle")).put("NewsId", item.getString("NewsId"))
								.put("DOCPUBURL", item.getString("DOCPUBURL")));
					}
				}
				return new JSONObject().put("NewsList", photos).toString();
			}
		});
	}

	private static List<JSONObject> news() throws Exception {
		return list(array("news/news.json"));
	}

	private static JSONArray array(String name) throws Exception {
		return new JSONArray(StubServer.readData(name));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject object : list(array)) {
			if (value.equals(object.optString(key))) {
				return object;
			}
		}
		return null;
	}

	private static void newestFirst(List<JSONObject> items) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("NewsTime").compareTo(a.optString("NewsTime"));
			}
		});
	}

	private static JSONObject item(JSONObject from) throws JSONException {
		JSONObject item = new JSONObject();
		for (String field : FIELDS) {
			item.put(field, from.getString(field));
		}
		return item;
	}
}
