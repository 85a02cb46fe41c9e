/*
 * Turns one JSON object into a NewsPhotoList. Count and ID are copied as they are, and each object
 * in the NewsList array becomes a NewsPhotoListContent in array order. Absent keys leave the
 * matching setter uncalled, and a NewsList value that is not an array is ignored.
 */
package com.pellato.parser.json;

import com.pellato.types.NewsPhotoList;
import com.pellato.types.NewsPhotoListContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPhotoListParser extends AbstractParser<NewsPhotoList> {
	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public NewsPhotoList parse(JSONObject json) throws JSONException {
		NewsPhotoList newsPhotoList = new NewsPhotoList();
		ArrayList<NewsPhotoListContent> newsPhotoListContents = new ArrayList<NewsPhotoListContent>();
		if (json.has("Count")) {
			newsPhotoList.setCount(json.getInt("Count"));
		}
		if (json.has("NewsList")) {
			Object obj = json.get("NewsList");
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				for (int i = 0; i < array.length(); i++) {
					NewsPhotoListContent newsPhotoListContent = new NewsPhotoListContent();
					// Every element must be a JSON object, since it is cast without a check.
					JSONObject mjson = (JSONObject) array.opt(i);
					// An empty string counts the same as an absent key, so the content keeps its
					// default for that field. A non-empty value is read twice, once for the test
					// and once for the setter.
					if (mjson.has("ImageUrl")
							&& !mjson.getString("ImageUrl").equals("")) {
						newsPhotoListContent.setImageUrl(mjson
								.getString("ImageUrl"));
					}
					if (mjson.has("ImageText")
							&& !mjson.getString("ImageText").equals("")) {
						newsPhotoListContent.setImageText(mjson
								.getString("ImageText"));
					}
					if (mjson.has("NewsId")
							&& !mjson.getString("NewsId").equals("")) {
						newsPhotoListContent.setNewsId(mjson
								.getString("NewsId"));
					}
					if (mjson.has("Content")
							&& !mjson.getString("Content").equals("")) {
						newsPhotoListContent.setContent(mjson
								.getString("Content"));
					}
					newsPhotoListContents.add(newsPhotoListContent);
				}
				newsPhotoList.setNewsPhotoListContent(newsPhotoListContents);
			}
		}
		if (json.has("ID")) {
			newsPhotoList.setID(json.getString("ID"));
		}
		return newsPhotoList;
	}

}
