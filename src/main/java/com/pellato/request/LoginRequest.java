/*
 * Sends a user name and password to the login endpoint and passes the parsed JSON reply to the
 * caller's handler. EquipmentType is always "2", and the values go in the query string.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

public class LoginRequest {
    public static void send(String name,String pwd,RequestFinishHandler<JsonData> requestFinishHandler) {
        CacheAbleRequestHandler requestHandler=new CacheAbleRequestJsonHandler() {
            @Override
            public void onCacheAbleRequestFinish(JsonData data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                requestFinishHandler.onRequestFinish(data);
            }
        };
        CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(requestHandler);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("EquipmentType", "2");
        params.put("UserName", name);
        params.put("PassWord", pwd);
        // This timeout of 1000 is much shorter than the 6000 used by the list requests.
        request.setTimeout(1000);
        // Caching is turned off, so every login attempt goes to the server instead of being
        // answered from a stored reply.
        request.setDisableCache(true);
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/userlogin.aspx");
        request.send();
    }
}
