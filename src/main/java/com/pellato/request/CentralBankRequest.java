/*
 * Sends one cacheable Cube request for the central-bank rate data and hands the result to the
 * caller. The only query parameter is the device ID. The request gets a timeout of 6000, and
 * whatever JsonData it finishes with goes straight to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 央行利率
 * 
 */
public class CentralBankRequest {
	public static void send(String EquipmentID,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				// resultType and isFromCache are dropped here, so the caller receives cached and
				// fresh answers the same way.
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("EquipmentID", EquipmentID);
		request.setTimeout(6000);
		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/BaseRatePageCache.aspx");
		request.send();
	}
}
