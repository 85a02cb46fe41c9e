/*
 * Reads a search response into a SearchList. Count is copied, and each object in the list array
 * becomes a SearchContent with Name, CodeID and the integer Seleted, all optional.
 */
package com.pellato.parser.json;

import com.pellato.types.SearchContent;
import com.pellato.types.SearchList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends AbstractParser <SearchList>{

	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public SearchList parse(JSONObject json) throws JSONException {
		SearchList searchList = new SearchList();
		if (json.has("Count")) {
			searchList.setCount(json.getInt("Count"));
		}
		// The key is lowercase list. When it is missing or not an array, setSearchs is never
		// called, and both return paths hand back the same object.
		if (json.has("list")) {
			Object obj = json.get("list");
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				ArrayList<SearchContent> searchs = new ArrayList<SearchContent>();
				for (int i = 0; i < array.length(); i++) {
					SearchContent mSearchContent = new SearchContent();
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						mSearchContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("CodeID")) {
						mSearchContent.setCodeID(mjson.getString("CodeID"));
					}
					if (mjson.has("Seleted")) {
						mSearchContent.setSeleted(mjson.getInt("Seleted"));
					}
					searchs.add(mSearchContent);
				}
				searchList.setSearchs(searchs);
				return searchList;
			}
		}
		return searchList;
	}

}
