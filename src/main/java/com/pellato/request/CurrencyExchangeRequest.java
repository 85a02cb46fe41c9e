/*
 * Requests a conversion between holdCu and changeCu from a fixed endpoint, caches each pair under
 * its own key, and forwards the JsonData to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 外汇-货币兑换
 * 
 */
public class CurrencyExchangeRequest {
	public static void send(String holdCu, String changeCu,
			final RequestFinishHandler<in.srain.cube.request.JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		// The user parameter is always the fixed string newsapp.
		mapParams.put("user", "newsapp");
		mapParams.put("holdCu", holdCu);
		mapParams.put("changeCu", changeCu);
		request.setTimeout(6000);
		// The key keeps direction, so holdCu USD with changeCu EUR gives
		// data_currencyexchange_USD_EUR, which is a different entry from EUR to USD.
		request.setCacheKey("data_currencyexchange_" + holdCu + "_" + changeCu);
		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/IQuoteConversionToolsPageCache.aspx");
		request.send();
	}
}
