/*
 * Builds an IBranchData from an integer id, a Name, a ChildCount kept as a string, and a
 * ChildBranch array. Each object in that array is reduced to a ChildIBranch with a Name and an
 * integer id. Missing keys leave fields unset.
 */
package com.pellato.parser.json;

import com.pellato.types.ChildIBranch;
import com.pellato.types.IBranchData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IBranchDataParser extends AbstractParser<IBranchData> {

	public IBranchData parse(JSONObject json) throws JSONException {
		IBranchData iBranchData = new IBranchData();
		if (json.has("id")) {
			// getInt throws JSONException if id can't be read as an int.
			iBranchData.setId(json.getInt("id"));
		}
		if (json.has("Name")) {
			iBranchData.setName(json.getString("Name"));
		}
		if (json.has("ChildCount")) {
			iBranchData.setChildCount(json.getString("ChildCount"));
		}
		if (json.has("ChildBranch")) {
			Object listValue = json.get("ChildBranch");
			// A non-array ChildBranch leaves the child list unset; an empty array sets an empty
			// list.
			if (listValue instanceof JSONArray) {
				JSONArray array = (JSONArray) listValue;

				ArrayList<ChildIBranch> childBranchs = new ArrayList<ChildIBranch>();
				for (int i = 0; i < array.length(); i++) {
					ChildIBranch childBranch = new ChildIBranch();
					JSONObject mjson = (JSONObject) array.opt(i);
					if (mjson.has("Name")) {
						childBranch.setName(mjson.getString("Name"));
					}
					if (mjson.has("id")) {
						childBranch.setId(mjson.getInt("id"));
					}
					childBranchs.add(childBranch);
				}
				iBranchData.setChildBranchs(childBranchs);
			}
		}
		return iBranchData;
	}
}
