/*
 * Fetches the quote list for one bank and device from a fixed endpoint, caches it under a per-bank
 * key and forwards the JsonData to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 汇率报价列表
 * 
 */
public class ExchangeQuotationListRequest {
	public static void send(String EquipmentID, String Bank,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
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
		mapParams.put("EquipmentID", EquipmentID);
		mapParams.put("Bank", Bank);
		// EquipmentID is not part of the key, so all device ids share one entry per bank. Bank X
		// gives data_quotepj_X, and a null Bank gives data_quotepj_null.
		request.setCacheKey("data_quotepj_" + Bank);
		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/QuotePjListPageCache.aspx");
		request.send();
	}
}
