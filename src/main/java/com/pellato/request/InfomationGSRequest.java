/*
 * Fetches one page of a news category from the shared news endpoint and forwards the resulting
 * JsonData, without the cache flag, to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

/**
 * 财经资讯-公司
 * 
 */
public class InfomationGSRequest {
	public static void send(final int PageNumber,
			final String Category,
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
		// PageNumber is stored as a boxed Integer, and page 0 or a negative page is sent as given,
		// with no check here.
		Params.put("PageNumber", PageNumber);
		request.setTimeout(6000);
		request.getRequestData()
				.addQueryData(Params)
				.setRequestUrl(
						"http://api.newsapp.example/app3/newsFocusListPageCache.aspx");
		// The key is built per page and category. Its prefix differs from the sibling news
		// requests, so their caches stay separate.
		request.setCacheKey("infomation_newsGS_" + Category + "_" + PageNumber);
		// For page 2 of category A the key is infomation_newsGS_A_2.
		request.send();
	}
}
