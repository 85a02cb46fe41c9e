/*
 * Turns a list of news items into a JSON string. Each item becomes an object with six string
 * fields, and those objects go into one array stored under the key "stones" in a wrapper object. A
 * JSONException is printed and gives a null result.
 */
package com.pellato.util;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pellato.types.NewsListContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: JsonUtil.java</p>
 * <p>Description: (生成JSON格式数据的工具类)</p>
 */
public class JsonUtil {

	/**
	 * 功能描述：把数组转为JSON
	 * 参数：@param newsListContent
	 * 参数：@return 出错时返回null
	 * 返回类型:String
	 */
	public static String changeArrayDateToJson(ArrayList<NewsListContent> newsListContent){
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			
			// An empty list still gives a wrapper holding an empty array, while a null list throws
			// an exception that this catch does not handle.
			int size = newsListContent.size();
			for (int i = 0; i < size; i++) {
				NewsListContent newsItem = newsListContent.get(i);
				String NewsId = newsItem.getNewsId();
				String NewsTitle = newsItem.getNewsTitle();
				String NewsContent = newsItem.getNewsContent();
				String NewsTime = newsItem.getNewsTime();
				String DOCPUBURL = newsItem.getDOCPUBURL();
				String ClickNum = newsItem.getClickNum();
				
				JSONObject newsJson = new JSONObject();
				
				// A null field value leaves its key out, because JSONObject.put removes the
				// mapping when given null.
				newsJson.put("NewsId", NewsId);
				newsJson.put("NewsTitle", NewsTitle);
				newsJson.put("NewsContent", NewsContent);
				newsJson.put("NewsTime", NewsTime);
				newsJson.put("DOCPUBURL", DOCPUBURL);
				newsJson.put("ClickNum", ClickNum);
				jsonArray.put(newsJson);
			}
			jsonObject.put("stones", jsonArray);
			return JSONObjectInstrumentation.toString(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
