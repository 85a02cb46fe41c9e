/*
 * Maps a related-news JSON response into RelatedNews. Count, GetTime, MaxID and MinID are copied
 * from the top level, and each object in the NewsList array becomes a RelatedNew in array order.
 * Every key is optional, so an absent one leaves its setter uncalled; integer fields go through
 * getInt and the rest through getString.
 */
package com.pellato.parser.json;

import com.pellato.types.RelatedNew;
import com.pellato.types.RelatedNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNewSParser extends AbstractParser<RelatedNews> {
	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public RelatedNews parse(JSONObject json) throws JSONException {
		RelatedNews news = new RelatedNews();
		
		if (json.has("Count")) {
			news.setCount(json.getInt("Count"));
		}

		if (json.has("GetTime")) {
			news.setGetTime(json.getString("GetTime"));
		}

		if (json.has("MaxID")) {
			news.setMaxID(json.getInt("MaxID"));
		}

		if (json.has("MinID")) {
			news.setMinID(json.getInt("MinID"));
		}

		if (json.has("NewsList")) {
			Object obj = json.get("NewsList");
			// The list is built and set only when NewsList is an array; any other value leaves
			// setNewsList uncalled.
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				
				ArrayList<RelatedNew> relatedNewList = new  ArrayList<RelatedNew>();
				for (int i = 0; i < array.length(); i++) {
					RelatedNew relatedNew = new RelatedNew();
					// Elements must be JSON objects because of the unchecked cast. ClickNum is
					// read as text, while NewsId and the IsHeadlines, IsHot and IsRecommend flags
					// are read as integers.
					JSONObject mjson = (JSONObject) array.opt(i);

					if (mjson.has("NewsId")) {
						relatedNew.setNewsId(mjson.getInt("NewsId"));
					}

					if (mjson.has("NewsTitle")) {
						relatedNew.setNewsTitle(mjson.getString("NewsTitle"));
					}

					if (mjson.has("NewsContent")) {
						relatedNew.setNewsContent(mjson.getString("NewsContent"));
					}
					

					if (mjson.has("NewsTime")) {
						relatedNew.setNewsTime(mjson.getString("NewsTime"));
					}


					if (mjson.has("IsHeadlines")) {
						relatedNew.setIsHeadlines(mjson.getInt("IsHeadlines"));
					}

					if (mjson.has("IsHot")) {
						relatedNew.setIsHot(mjson.getInt("IsHot"));
					}

					if (mjson.has("IsRecommend")) {
						relatedNew.setIsRecommend(mjson.getInt("IsRecommend"));
					}

					if (mjson.has("ClickNum")) {
						relatedNew.setClickNum(mjson.getString("ClickNum"));
					}

					if (mjson.has("Thumbnails")) {
						relatedNew.setThumbnails(mjson.getString("Thumbnails"));
					}
					
					if (mjson.has("DOCPUBURL")) {
						relatedNew.setDOCPUBURL(mjson.getString("DOCPUBURL"));
					}
					
					
					relatedNewList.add(relatedNew);
				}
				news.setNewsList(relatedNewList);
			}
		}
		return news;
	}
}
