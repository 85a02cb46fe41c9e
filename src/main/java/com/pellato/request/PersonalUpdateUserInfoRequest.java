/*
 * Sends a user's account changes to the update endpoint as query parameters, through an uncached
 * request, and passes the parsed JSON reply to the caller's handler. The caller's Type value is
 * sent along with the other fields.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class PersonalUpdateUserInfoRequest {
    public static void send(String Type,String UserName, String NeckName, String PassWord, String PassWord2, String EquipmentID,RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Type", Type);
        params.put("UserName", UserName);
        params.put("NeckName", NeckName);
        params.put("PassWord", PassWord);
        // Both password fields are sent just as given, and no check that they match is done here.
        params.put("PassWord2", PassWord2);
        params.put("EquipmentID", EquipmentID);
        // EquipmentType is always "2", the same value the login request sends.
        params.put("EquipmentType", "2");

        request.getRequestData().addQueryData(params).setRequestUrl(
                "http://app.example/app3/UpdateUser.aspx"
        );
        request.send();
    }
}
