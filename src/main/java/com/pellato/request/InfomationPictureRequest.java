/*
 * Fires two requests in one call: a cached fetch of the picture news list, given an init data JSON
 * path, and an uncached fetch of advertisement data. The handler receives no marker of which
 * request produced the data, so the caller must tell the two results apart from the JSON content
 * alone.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

/**
 * 财经资讯-图片资讯
 * 
 */
public class InfomationPictureRequest {
	public static void send(
			final RequestFinishHandler<JsonData> requestFinishHandler) {
		// Both the picture list and the advertisement results go to the same handler
		SimpleJsonRequest advertisementRequest = new SimpleJsonRequest(
				new RequestJsonHandler() {
					@Override
					public void onRequestFinish(in.srain.cube.request.JsonData data) {
						requestFinishHandler.onRequestFinish(data);
					}
				});

		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {
			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean isFromCache) {
				requestFinishHandler.onRequestFinish(data);
			}
		};

		CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(
				requestHandler);
		// The timeout here is 1000, against 6000 in the sibling requests.
		request.setTimeout(1000);
		request.getRequestData().setRequestUrl(
				"http://api.newsapp.example/app3/newsPhotoPageCache.aspx");
		request.setAssertInitDataPath("request_init/demo/infomation_picture.json");
		// The list has no page or category parameter, so the one fixed key infomation_picture
		// covers it.
		request.setCacheKey("infomation_picture");
		request.send();
		advertisementRequest
				.getRequestData()
				.setRequestUrl(
						"http://api.newsapp.example/app3/AdvertisementTemplate.aspx");
		// This is sent after the picture request starts, and nothing here waits for either, so the
		// order of the two callbacks depends on the network.
		advertisementRequest.send();
	}
}
