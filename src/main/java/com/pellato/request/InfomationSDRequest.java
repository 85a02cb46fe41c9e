/*
 * Requests one page of a news list for a category and passes the parsed JSON to the caller's
 * handler. The category and the page number go into both the query and the cache key, so each page
 * of each category is cached on its own.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

public class InfomationSDRequest {
    public static void send(int PageNumber,String Category,RequestFinishHandler<JsonData> requestFinishHandler) {
        CacheAbleRequestHandler requestHandler=new CacheAbleRequestJsonHandler() {
            @Override
            public void onCacheAbleRequestFinish(JsonData data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                // Only the data is forwarded. The result type and the outOfDate flag are dropped,
                // so the caller cannot tell a cached page from a fresh one.
                requestFinishHandler.onRequestFinish(data);
            }
        };
        CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(requestHandler);
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("Category", Category);
        params.put("PageNumber", PageNumber);
        request.setTimeout(6000);
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/newsFocusListPageCache.aspx");
        // Example: Category "5" and PageNumber 2 give the key "infomation_newsSD_5_2".
        request.setCacheKey("infomation_newsSD_" + Category + "_" + PageNumber);
        request.send();
    }
}
