/*
 * Fetches report data for a device ID and a status through a cached request with a short timeout
 * of 1000, and forwards the parsed JSON to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.HashMap;

public class OpsitionRequest {
    public static void send(String EquipmentID,String Status,RequestFinishHandler<JsonData> requestFinishHandler) {
        CacheAbleRequestHandler requestHandler=new CacheAbleRequestJsonHandler() {
            @Override
            public void onCacheAbleRequestFinish(JsonData data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                // Only the data is forwarded. The result type and the outOfDate flag are dropped.
                requestFinishHandler.onRequestFinish(data);
            }
        };
        CacheAbleRequest<JsonData> request = new CacheAbleRequest<JsonData>(requestHandler);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("EquipmentID", EquipmentID);
        params.put("Status", Status);
        request.setTimeout(1000);
        // The key depends only on Status. For example, Status "0" gives "data_position_0" for
        // every EquipmentID.
        request.setCacheKey("data_position_" + Status);
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/InterestReportPageCache.aspx");
        request.send();
    }
}
