/*
 * Maps a news-list JSON object to a NewsList. Count, GetTime, MaxID, MinID and ID go straight onto
 * the list, and each object in the "NewsList" array becomes a NewsListContent. Keys are copied
 * only when present, and DOCPUBURL, Thumbnails, ColumnId, ImageUrl and ImageText are also skipped
 * when their string is empty, so those entries keep their defaults. The contents list is attached
 * only when "NewsList" is an array.
 */
package com.pellato.parser.json;

import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser extends AbstractParser<NewsList> {

	@Override
	public NewsList parse(JSONObject json) throws JSONException {
		NewsList newsList = new NewsList();
		// Created up front but attached only inside the array branch, so a missing or non-array
		// "NewsList" leaves the contents unset.
		ArrayList<NewsListContent> newsListContents = new ArrayList<NewsListContent>();
		if (json.has("Count")) {
			newsList.setCount(json.getInt("Count"));
		}
		if (json.has("GetTime")) {
			newsList.setGetTime(json.getString("GetTime"));
		}
		if (json.has("NewsList")) {
			Object obj = json.get("NewsList"); 
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj; 
				for (int i = 0; i < array.length(); i++) {
					NewsListContent newsListContent = new NewsListContent();
					// The cast assumes each element is a JSONObject; any other element type aborts
					// the whole parse with a ClassCastException.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("NewsId")) {
						newsListContent.setNewsId(mjson.getString("NewsId"));
					}
					if (mjson.has("NewsTitle")) {
						newsListContent.setNewsTitle(mjson
								.getString("NewsTitle"));
					}
					if (mjson.has("NewsContent")) {
						newsListContent.setNewsContent(mjson
								.getString("NewsContent"));
					}
					if (mjson.has("NewsTime")) {
						newsListContent
								.setNewsTime(mjson.getString("NewsTime"));
					}
					// IsHeadlines and IsHot both go to setIsHot; IsHot is read second, so its
					// value is kept when an element has both.
					if (mjson.has("IsHeadlines")) {
						newsListContent.setIsHot(mjson.getInt("IsHeadlines"));
					}
					if (mjson.has("IsHot")) {
						newsListContent.setIsHot(mjson.getInt("IsHot"));
					}
					if (mjson.has("IsRecommend")) {
						newsListContent.setIsRecommend(mjson
								.getString("IsRecommend"));
					}
					if (mjson.has("ClickNum")) {
						newsListContent.setClickNum(mjson.getString("ClickNum"));
					}
					// The && short-circuit means getString runs only after has confirms the key,
					// so a missing key cannot throw here, and an empty value is treated the same
					// as a missing one.
					if (mjson.has("DOCPUBURL")
							&& !mjson.getString("DOCPUBURL").equals("")) {
						newsListContent.setDOCPUBURL(mjson
								.getString("DOCPUBURL"));
					}
                    if (mjson.has("Thumbnails")&&!mjson.getString("Thumbnails").equals("")) {
						newsListContent.setThumbnails(mjson
								.getString("Thumbnails"));
					}
					if (mjson.has("SiteId")) {
						newsListContent.setSiteId(mjson.getString("SiteId"));
					}
					if (mjson.has("ColumnId")&&!mjson.getString("ColumnId").equals("")) {
						newsListContent
								.setColumnId(mjson.getString("ColumnId"));
					}
					if (mjson.has("ImageUrl")&&!mjson.getString("ImageUrl").equals("")) {
						newsListContent.setImageUrl(mjson
								.getString("ImageUrl")); 
					}
					if(mjson.has("ImageText")&&!mjson.getString("ImageText").equals("")) { 
						newsListContent.setImageText(mjson.getString("ImageText"));
					}
					newsListContents.add(newsListContent);
				}
				newsList.setNewsListContents(newsListContents);
			}
		}
		// The ID fields are read as strings only after the array loop, so a failure inside the
		// loop stops them from being set.
		if (json.has("MaxID")) {
			newsList.setMaxID(json.getString("MaxID"));
		}
		if (json.has("MinID")) {
			newsList.setMinID(json.getString("MinID"));
		}
		if (json.has("ID")) {
			newsList.setID(json.getString("ID"));
		}
		return newsList;
	}
}
