/*
 * Copies the six optional news-detail fields (ad link, title, time, body, comment count and share
 * link) from a JSON object into a NewsContent. Each is set only when its key exists, and all of
 * them, CommentNum included, are read with getString.
 */
package com.pellato.parser.json;

import com.pellato.types.NewsContent;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentParser extends AbstractParser<NewsContent> {

	@Override
	public NewsContent parse(JSONObject json) throws JSONException {
		NewsContent newsContent = new NewsContent();
		if (json.has("ADUrl")) {
			newsContent.setADUrl(json.getString("ADUrl"));
		}
		if (json.has("NewsTitle")) {
			newsContent.setNewsTitle(json.getString("NewsTitle"));
		}
		if (json.has("NewsTime")) {
			newsContent.setNewsTime(json.getString("NewsTime"));
		}
		if (json.has("NewsContent")) {
			newsContent.setNewsContent(json.getString("NewsContent"));
		}
		if (json.has("CommentNum")) {
			newsContent.setCommentNum(json.getString("CommentNum"));
		}
		if (json.has("ShareUrl")) {
			newsContent.setShareUrl(json.getString("ShareUrl"));
		}

		return newsContent;
	}

}
