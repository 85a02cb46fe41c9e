/*
 * Sends an uncached JSON request for a date, device and type to a fixed endpoint, adding two fixed
 * parameters, and forwards the result to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

/**
 * 交易日历
 * 
 */
public class CalendarRequest {
	public static void send(String Date, String EquipmentID,
			String type, final RequestFinishHandler<JsonData> requestFinishHandler) {
		// SimpleJsonRequest is used rather than CacheAbleRequest, so this request sets no cache
		// key and no timeout.
		SimpleJsonRequest request = new SimpleJsonRequest(
				new RequestJsonHandler() {
					@Override
					public void onRequestFinish(in.srain.cube.request.JsonData data) {
						requestFinishHandler.onRequestFinish(data);
					}
				});

		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("Date", Date);
		mapParams.put("EquipmentID", EquipmentID);
		mapParams.put("type", type);
		// DayType is always sent as 4, whatever the caller passes.
		mapParams.put("DayType", "4");
		mapParams.put("NumOfPage", "");

		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/FinanceTimePageCache.aspx");
		request.send();
	}
}
