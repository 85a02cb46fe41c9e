/*
 * Requests one page of a news category and passes the JsonData to the caller. It takes Category
 * first and PageNumber second, the reverse of the GJS, GS, HY and QH senders, so a call moved
 * between them needs its arguments reordered.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 财经资讯-外汇
 * 
 */
public class InfomationForeignRequest {
	/**
	 * Hits the same news endpoint as the GJS, GS, HY and QH requests, with a cache key per
	 * category and page.
	 */
	public static void send(final String Category,
			final int PageNumber,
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
		HashMap<String, Object> Params = new HashMap<String, Object>();
		Params.put("Category", Category);
		// PageNumber is boxed to an Integer in the Object map.
		Params.put("PageNumber", PageNumber);
		request.setTimeout(6000);
		request.getRequestData()
				.addQueryData(Params)
				.setRequestUrl(
						"http://api.newsapp.example/app3/newsFocusListPageCache.aspx");
		// Category 3 with page 1 gives infomation_foreign_3_1. The key is set before send, so the
		// lookup uses it.
		request.setCacheKey("infomation_foreign_" + Category + "_" + PageNumber);
		request.send();
	}
}
