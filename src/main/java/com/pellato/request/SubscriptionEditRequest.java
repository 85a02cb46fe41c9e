/*
 * Fetches one page of the news list for a subscribed column with a plain JSON request. It sends
 * the column and item identifiers, the page number and a fixed page size, then forwards the reply
 * to the caller.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class SubscriptionEditRequest {
    public static void send(String LmId,String WeiHuID,String WeiHuName,int PageNumber,RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("LmId", LmId);
        params.put("WeiHuID", WeiHuID);
        params.put("WeiHuName", WeiHuName);
        // PageNumber is autoboxed to Integer, while PageSize below is a string literal; both go
        // into the same Object-valued map.
        params.put("PageNumber", PageNumber);
        // The page size is fixed at 20, so callers can only step between pages, not change how
        // many items a page holds.
        params.put("PageSize", "20");
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/SubscriptionNewsListPageCache.aspx");

        request.send();
    }
}
