/*
 * Sends one page of a news search as a plain JSON request. Category, PageNumber and the search
 * text become query parameters, and the reply is handed unchanged to the caller's handler.
 */
package com.pellato.request;

import com.pellato.FX168Setting;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

/**
 * 资讯搜索
 * 
 */
public class SearchRequest {
    public static void send(String Category, int PageNumber, String Search, final RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Category", Category);
        // PageNumber is autoboxed to Integer; the map holds Object values, so numbers and strings
        // are mixed.
        params.put("PageNumber", PageNumber);
        params.put("Search", Search);
        // The URL is built from two FX168Setting constants, so changing the server base there also
        // moves this request.
        request.getRequestData().addQueryData(params).setRequestUrl(FX168Setting.SERVER_URL + FX168Setting.URL_API_SEARCH);

        request.send();
    }
}
