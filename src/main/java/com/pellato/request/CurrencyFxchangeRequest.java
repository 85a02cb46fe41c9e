/*
 * Fetches quote data for one code from a fixed endpoint, sending two fixed parameters with it, and
 * forwards the JsonData to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 外汇行情-外汇兑换
 * 
 */
public class CurrencyFxchangeRequest {
	public static void send(String code,
			final RequestFinishHandler<in.srain.cube.request.JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				// Only the data is passed on; resultType and isFromCache are dropped.
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> maParams = new HashMap<String, Object>();
		// page and getType are fixed at newsapp and 3, so only code varies per call.
		maParams.put("page", "newsapp");
		maParams.put("getType", "3");
		maParams.put("code", code);
		request.setTimeout(6000);
		request.getRequestData().addQueryData(maParams)
				.setRequestUrl("http://api.newsapp.example/edu/GetAjaxData.aspx");
		request.send();
	}
}
