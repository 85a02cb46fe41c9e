/*
 * Fetches data for a device ID and a type from the data endpoint through a cached request, and
 * forwards the parsed JSON to the caller's handler. The cache key uses only the type, so the
 * device ID does not separate cached entries.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

public class LendingRequest {
    public static void send(String EquipmentID,String type,RequestFinishHandler<JsonData> requestFinishHandler) {
        CacheAbleRequestHandler requestHandler=new CacheAbleRequestJsonHandler() {
            @Override
            public void onCacheAbleRequestFinish(JsonData data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                // Inside this callback the name type means the ResultType parameter, not the
                // String argument of send, because the parameter hides the outer name.
                requestFinishHandler.onRequestFinish(data);
            }
        };
        CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(requestHandler);
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("EquipmentID", EquipmentID);
        params.put("type", type);
        request.setTimeout(6000);
        // Example: type "1" gives the key "data_lending_1".
        request.setCacheKey("data_lending_" + type);
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/BorDataPageCache.aspx");
        request.send();
    }
}
