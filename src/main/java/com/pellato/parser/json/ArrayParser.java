/*
 * Turns a text response that holds a JSON array inside parentheses into a CommList of comment
 * entries. parse(String) cuts out the array, reads each element as an object and copies up to
 * seven optional keys into a new CommListContent. Entries keep the array's order. JSON errors
 * reach callers as NumberFormatException.
 */
package com.pellato.parser.json;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.pellato.types.CommList;
import com.pellato.types.CommListContent;
import com.pellato.types.FX168Type;
import com.pellato.types.Group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayParser<T extends FX168Type> implements Parser<T> {

	public CommList parse(String response) throws NumberFormatException {
		// The array is taken from between the first "(" and the last ")". With no ")", end is -1
		// and substring throws StringIndexOutOfBoundsException, which is not caught here.
		int start = response.indexOf("(") + 1;
		int end = response.lastIndexOf(")");
		// Example: for "cb([{}])", start is 3 and end is 7, so jString is "[{}]".
		String jString = response.substring(start, end);
		CommList commList = new CommList();
		ArrayList<CommListContent> commListContents = new ArrayList<CommListContent>();
		try {
			JSONArray mJsonArray = JSONArrayInstrumentation.init(jString);
			for (int i = 0; i < mJsonArray.length(); i++) {
				CommListContent commListContent = new CommListContent();
				// Every element must be a JSON object; anything else throws ClassCastException.
				JSONObject anListData = (JSONObject) mJsonArray.opt(i);
				if (anListData.has("pinglunid")) {
					commListContent.setPinglunid(anListData
							.getString("pinglunid"));
				}
				if (anListData.has("loginid")) {
					commListContent.setLoginid(anListData.getString("loginid"));
				}
				if (anListData.has("ipaddress")) {
					commListContent.setIpaddress((anListData
							.getString("ipaddress")));
				}
				if (anListData.has("contentSafe")) {
					commListContent.setContentSafe((anListData
							.getString("contentSafe")));
				}
				if (anListData.has("pingluntime")) {
					commListContent.setPingluntime((anListData
							.getString("pingluntime")));
				}
				if (anListData.has("zhichishu")) {
					commListContent.setZhichishu((anListData
							.getString("zhichishu")));
				}
				if (anListData.has("zAnonymous")) {
					// getBoolean accepts true, false or those words as strings, and throws
					// JSONException for any other value.
					commListContent.setzAnonymous((anListData
							.getBoolean("zAnonymous")));
				}

				commListContents.add(commListContent);
			}
			// An empty array still gives a CommList with an empty list, not null.
			commList.setCommListContent(commListContents);
			return commList;
		} catch (JSONException e) {
			e.printStackTrace();
			// The JSONException is kept as the cause. The cast is needed because initCause returns
			// Throwable.
			throw (NumberFormatException) new NumberFormatException(
					e.getMessage()).initCause(e);
		}
	}

	/**
	 * The JSON entry points return null; only parse(String) builds a result.
	 */
	@Override
	public T parse(JSONObject jsonObject) throws JSONException {
		return null;
	}

	@Override
	public Group<FX168Type> parse(JSONArray jsonArray) throws JSONException {
		return null;
	}

}
