/*
 * Sends the device ID and app version together with a fixed client type in a plain JSON request.
 * The reply is handed unchanged to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class VersionRequest {
    public static void send(String EquipmentID,String Version,RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("EquipmentID", EquipmentID);
        params.put("Version", Version);
        // ClientType is always the string "1"; callers cannot change it.
        params.put("ClientType", "1");
        request.getRequestData().addQueryData(params).setRequestUrl("http://app.example/app3/defaultlogin1.aspx");

        request.send();
    }
}
