/*
 * Builds a single-parameter query from the user id and posts it to the watchlist edit endpoint,
 * with the reply's JSON handed to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

/**
 * 外汇自选列表
 * 
 */
public class ForeignChooseRequest {
	/**
	 * A plain request with no cache setup. Every call sends only UserId to the endpoint.
	 */
	public static void send(String UserId,
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		SimpleJsonRequest request = new SimpleJsonRequest(
				new RequestJsonHandler() {
					@Override
					public void onRequestFinish(in.srain.cube.request.JsonData data) {
						// The caller's handler is called when the reply arrives, not during
						// send(), so requestFinishHandler must be non-null by then.
						requestFinishHandler.onRequestFinish(data);
					}
				});

		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("UserId", UserId);

		request.getRequestData()
				.addQueryData(mapParams)
				.setRequestUrl(
						"http://api.newsapp.example/app3/ForeignChooseListEditPageCache.aspx");
		// The query data and URL are both set before this call, so the request goes out with them.
		request.send();
	}
}
