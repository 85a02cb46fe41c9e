/*
 * Uploads a user's image as a string, along with its source width and height, to the bar endpoint.
 * Unlike the other requests it sends its parameters as POST data, not as a query string, and it
 * passes the JSON reply to the caller's handler.
 */
package com.pellato.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleJsonRequest;

import java.util.HashMap;

public class PersonalIsUploadImageByUseridRequest {
    public static void send(String userid,String imgstr,float srcwidth, float srcheight,RequestFinishHandler<JsonData> requestFinishHandler) {
        SimpleJsonRequest request = new SimpleJsonRequest(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                requestFinishHandler.onRequestFinish(jsonData);
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        params.put("imgstr", imgstr);
        // The file type is always ".jpg", and checkstr is a fixed constant.
        params.put("type", ".jpg");
        params.put("checkstr", "YOUR_UPLOAD_CHECK_STRING");
        // The float sizes are boxed into the map. For example, 640f and 480f are sent as the width
        // and height.
        params.put("srcwidth", srcwidth);
        params.put("srcheight", srcheight);
        // addPostData puts the possibly long image string in the request body instead of the URL.
        request.getRequestData().addPostData(params).setRequestUrl("http://bar.example/bar/Handler/UploadImageByUserid.ashx");

        request.send();
    }
}
