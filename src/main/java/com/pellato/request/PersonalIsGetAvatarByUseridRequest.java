/*
 * Requests the avatar data for a user ID from the bar endpoint, through an uncached request, and
 * hands the parsed JSON reply to the caller's handler without looking at it.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class PersonalIsGetAvatarByUseridRequest {
    public static void send(String userid,RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        // The user ID is the only query parameter.
        request.getRequestData().addQueryData(params).setRequestUrl("http://bar.example/bar/Handler/GetAvatarByUserid.ashx");

        request.send();
    }
}
