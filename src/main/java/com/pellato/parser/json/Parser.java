package com.pellato.parser.json;

import com.pellato.types.FX168Type;
import com.pellato.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implementation maps one JSON response onto an FX168Type; the array form yields a Group of
 * FX168Type.
 */
public interface Parser<T extends FX168Type> {

	/**
	 * 把一个JSONObject对象解析成指定的对象
	 * @param json JSON对象
	 * @return 一个有类型的对象
	 * @throws JSONException
	 */
	T parse(JSONObject json) throws JSONException;
	
	/**
	 * 把一个JSONArray对象解析成对象列表
	 * @param array JSON数组对象
	 * @return 一个有类型的对象列表
	 * @throws JSONException
	 */
	Group<FX168Type> parse(JSONArray array) throws JSONException;
}
