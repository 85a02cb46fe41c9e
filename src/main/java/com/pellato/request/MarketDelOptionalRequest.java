/*
 * Sends a plain, non-cached JSON request that removes one code from a user's selection. UserId and
 * Code go in as query parameters, and the reply is handed to the caller's handler as it arrives.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

/**
 * 删除自选
 * 
 */
public class MarketDelOptionalRequest {
	public static void send(String UserId, String Code,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		SimpleJsonRequest request = new SimpleJsonRequest(
				new RequestJsonHandler() {
					@Override
					public void onRequestFinish(in.srain.cube.request.JsonData data) {
						requestFinishHandler.onRequestFinish(data);
					}
				});

		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("UserId", UserId);
		// Null values are put into the map as they are; nothing here checks Code before sending.
		mapParams.put("Code", Code);
		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/ForeignChooseDeletePageCache.aspx");
		request.send();
	}
}
