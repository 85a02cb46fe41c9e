/*
 * Fetches calendar history JSON for one code and device from a fixed endpoint, with a fixed count
 * of twelve, and passes the JsonData on to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 日历内容(中部)
 * 
 */
public class CalendarContentMiddleRequest {
	public static void send(String EquipmentID, String code,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				// Only the data reaches the caller; the result type and cache flag are discarded
				// here.
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("EquipmentID", EquipmentID);
		mapParams.put("code", code);
		// Count is fixed at 12 and sent as a string, and callers cannot change it.
		mapParams.put("Count", "12");
		request.setTimeout(6000);
		request.getRequestData().addQueryData(mapParams)
				.setRequestUrl("http://api.newsapp.example/app3/FinancialCalendarHistoryPageCache.aspx");
		request.send();
	}
}
