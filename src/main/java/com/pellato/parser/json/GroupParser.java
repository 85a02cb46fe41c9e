/*
 * Collects FX168Type items into a Group through a sub-parser given to the constructor. Each
 * top-level array value, under any key, is parsed element by element into the same result. The
 * scalar keys Count and GetTime fill the group's own fields, and a LoginStatus key makes the whole
 * object one item.
 */
package com.pellato.parser.json;

import com.pellato.types.FX168Type;
import com.pellato.types.Group;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * This is a fairly generic parser that can parse both arrays and lists of JSON encoded FX168Types.
 */
public class GroupParser extends AbstractParser<Group> {

	/**
	 * When this is null, no item is ever added, because both private helpers skip their work.
	 */
	private Parser<? extends FX168Type> mSubParser;

	public GroupParser(Parser<? extends FX168Type> subParser) {
		this.mSubParser = subParser;
	}

	/**
	 * Parse a JSONObject into a Group of FX168Types.
	 */
	public Group<FX168Type> parse(JSONObject json) throws JSONException {

		Group<FX168Type> result = new Group<FX168Type>();

		final Iterator<String> keys = json.keys();
		while (keys.hasNext()) {

			final String key = keys.next();
			final Object element = json.get(key);

			if (element instanceof JSONArray) {
				parse(result, (JSONArray) element);
			} else {
				// The whole object, not element, is parsed here, so it joins any items taken from
				// arrays.
				if (key.equals("LoginStatus")) parse(result, json);
				if (key.equals("Count")) {
					// Count must be integer text, since Integer.parseInt throws
					// NumberFormatException otherwise; for example, "12" gives 12.
					result.setCount(Integer.parseInt((element.toString())));
				}
				if (key.equals("GetTime")) {
					result.setGetTime(element.toString());
				}
			}
		}

		return result;
	}

	/**
	 * Parse a JSONArray into a Group of FX168Types.
	 */
	public Group parse(JSONArray json) throws JSONException {
		final Group<FX168Type> result = new Group<FX168Type>();

		parse(result, json);

		return result;
	}

	private void parse(Group<FX168Type> list, JSONObject json) throws JSONException {

		if (mSubParser != null) {
			final FX168Type type = mSubParser.parse(json);
			list.add(type);
		}
	}

	private void parse(Group<FX168Type> list, JSONArray json) throws JSONException {

		for (int n = 0, len = json.length(); n < len; n++) {

			Object element = json.get(n);

			if (mSubParser == null) break;

			FX168Type subItem;
			if (element instanceof JSONArray) {
				// Nested arrays go to the sub-parser's array overload.
				subItem = mSubParser.parse((JSONArray) element);
			} else {
				subItem = mSubParser.parse((JSONObject) element);
			}

			list.add(subItem);
		}
	}
}
