/*
 * Copies a comment response's optional integer "Result" and its "ResultContent" text into a
 * CommtentsContent.
 */
package com.pellato.parser.json;

import com.pellato.types.CommtentsContent;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentContentParser extends AbstractParser<CommtentsContent> {
	@Override
	public CommtentsContent parse(JSONObject jsonObject) throws JSONException {
		CommtentsContent commtentsContent = new CommtentsContent();
		if (jsonObject.has("Result")) {
			// getInt throws JSONException if "Result" is not numeric.
			commtentsContent.setResult(jsonObject.getInt("Result"));

		}
		if (jsonObject.has("ResultContent")) {
			commtentsContent.setResultContent(jsonObject
					.getString("ResultContent"));
		}

		return commtentsContent;
	}
}
