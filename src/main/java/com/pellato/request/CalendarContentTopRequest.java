/*
 * Fetches the detail JSON for one calendar code and device from a fixed endpoint and forwards the
 * parsed JsonData to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 日历内容(顶部)
 * 
 */
public class CalendarContentTopRequest {
	public static void send(String EquipmentID, String code,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				// The cache flag and result type are not passed on, so the caller sees only the
				// data.
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("EquipmentID", EquipmentID);
		mapParams.put("code", code);
		// Only two query values go out here, EquipmentID and code, with the same 6000 timeout as
		// the other calendar requests.
		request.setTimeout(6000);
		request.getRequestData().addQueryData(mapParams)
				.setRequestUrl("http://api.newsapp.example/app3/FinancialCalendarDetail.aspx");
		request.send();
	}
}
