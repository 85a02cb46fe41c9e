/*
 * Fetches the subscription list with a plain JSON request that carries no query parameters, and
 * hands the JsonData reply to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class SubscriptionRequest {
    public static void send(RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty map is still passed to addQueryData, so the request carries no query
        // parameters.
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/SubscriptionNumber.aspx");

        request.send();
    }
}
