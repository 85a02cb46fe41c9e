/*
 * Parses a start-picture response into StartPics. Count is copied, and each object in the List
 * array becomes a StartPic holding its optional ImgUrl, LinkUrl and Title.
 */
package com.pellato.parser.json;

import com.pellato.types.StartPic;
import com.pellato.types.StartPics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartPicParser  extends AbstractParser <StartPics>{

	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public StartPics parse(JSONObject json) throws JSONException {
		StartPics startPics = new StartPics();
		if(json.has("Count")){
			startPics.setCount(json.getInt("Count"));
		}
		if (json.has("List")) {
			Object obj = json.get("List");
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				ArrayList<StartPic> startpics = new ArrayList<StartPic>();
				for (int i = 0; i < array.length(); i++) {
					StartPic mstartPic = new StartPic();
					JSONObject mjson = (JSONObject) array.opt(i);
					if(mjson.has("ImgUrl")){
						// The JSON key ImgUrl is passed to setImgeUrl, so renaming either side
						// means editing this line.
						mstartPic.setImgeUrl(mjson.getString("ImgUrl"));
					}
					if(mjson.has("LinkUrl")){
						mstartPic.setLinkUrl(mjson.getString("LinkUrl"));
					}
					if(mjson.has("Title")){
						mstartPic.setTitle(mjson.getString("Title"));
					}
					startpics.add(mstartPic);
				}
				startPics.setStartPics(startpics);
				// Returns the same object as the fall-through path below, so the two exits differ
				// only in whether the list was set.
				return startPics;
			}
		}
		return startPics;
	}

}
