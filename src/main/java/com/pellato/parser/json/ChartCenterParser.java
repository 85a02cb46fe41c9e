/*
 * Reads the optional "ChartUrl" into a ChartCenter; without that key the result carries no URL.
 */
package com.pellato.parser.json;

import com.pellato.types.ChartCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:查询图表的解析类
 */
public class ChartCenterParser extends AbstractParser<ChartCenter> {

	@Override
	public ChartCenter parse(JSONObject jsonObject) throws JSONException {
		ChartCenter chartCenter = new ChartCenter();
		if (jsonObject.has("ChartUrl")) {
			chartCenter.setChartUrl(jsonObject.getString("ChartUrl"));
		}
		return chartCenter;
	}

}
