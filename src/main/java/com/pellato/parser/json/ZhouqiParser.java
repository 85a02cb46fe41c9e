/*
 * Builds Zhouqis from JSON. Count is copied, and each object in the List array becomes a Zhouqi
 * with its Time and PValue strings, kept in array order.
 */
package com.pellato.parser.json;

import com.pellato.types.Zhouqi;
import com.pellato.types.Zhouqis;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhouqiParser extends AbstractParser<Zhouqis> {
	/* (non-Javadoc)
	 * @see com.pellato.parser.json.AbstractParser#parse(org.json.JSONObject)
	 */
	@Override
	public Zhouqis parse(JSONObject json) throws JSONException {
		Zhouqis zhouqis = new Zhouqis();
		if (json.has("Count")) {
			zhouqis.setCount(json.getInt("Count"));
		}
		if (json.has("List")) {
			Object obj = json.get("List");
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				ArrayList<Zhouqi> zhouqiList = new ArrayList<Zhouqi>();
				for (int i = 0; i < array.length(); i++) {
					Zhouqi mZhouqi = new Zhouqi();
					// Each element must be a JSON object because of the unchecked cast. A missing
					// Time or PValue leaves that field at the Zhouqi default.
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Time")) {
						mZhouqi
								.setTime(mjson.getString("Time"));
					}
					if (mjson.has("PValue")) {
						mZhouqi
								.setPValue(mjson.getString("PValue"));
					}
					zhouqiList.add(mZhouqi);
				}
				zhouqis.setZhouqis(zhouqiList);
				return zhouqis;
			}
		}
		return zhouqis;
	}


}
