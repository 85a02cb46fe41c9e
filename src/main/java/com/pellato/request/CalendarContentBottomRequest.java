/*
 * Fetches a JSON list for one device and key from a fixed endpoint, asking for three items per
 * page, and hands the parsed JsonData to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 日历内容(底部)
 * 
 */
public class CalendarContentBottomRequest {
	public static void send(String EquipmentID,String key ,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				// resultType and isFromCache are dropped, so the caller cannot tell a cached
				// result from a fresh one.
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("EquipmentID", EquipmentID);
		// The page size is fixed at three and sent as a string.
		mapParams.put("NumberOfPerPage", "3");
		mapParams.put("key", key);
		request.setTimeout(6000);
		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/RelatedNewsFocusListPageCache.aspx");
		request.send();
	}
}
