/*
 * Builds the common headers sent with HTTP requests, either as a RequestParams object or as a
 * plain map. The values come from the app version code, the session info stored in BaseInfo, and
 * the device maker and model. Both builders add the same keys in the same way, so a change to one
 * must be copied to the other.
 */
package com.ch999.product.Common;

import android.content.Context;
import android.os.Build;

import com.ch999.jiujibase.data.BaseInfo;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ModelCommon {

    public static final String HOST_URL = "https://m.shop.example/web/api/";

    /**
     * 初始化Header
     *
     * @param context
     */
    public RequestParams initHeader(Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Platform", "Android/" + Tools.getVersionCode(context));
        // Authorization is only added when the stored token is non-empty, so logged-out requests
        // carry no such header.
        if(!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getAuthorization())){
            requestParams.addHeader("Authorization", BaseInfo.getInstance(context).getInfo().getAuthorization());
        }
        requestParams.addHeader("City", String.valueOf(BaseInfo.getInstance(context).getInfo().getCityId()));
        requestParams.addHeader("UUID", BaseInfo.getInstance(context).getInfo().getUUID());
        // Device is the manufacturer, a space, then the model from getModel with its whitespace
        // removed.
        requestParams.addHeader("Device", Build.MANUFACTURER + " " + getModel());
        return requestParams;
    }
    /**
     * 初始化Header
     *
     * @param context
     */
    public Map<String,String> initHeaderMap(Context context) {
        Map<String,String> requestParams = new HashMap<>();
        requestParams.put("Platform", "Android/" + Tools.getVersionCode(context));
        if(!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getAuthorization())){
            requestParams.put("Authorization", BaseInfo.getInstance(context).getInfo().getAuthorization());
        }
        requestParams.put("City", String.valueOf(BaseInfo.getInstance(context).getInfo().getCityId()));
        requestParams.put("UUID", BaseInfo.getInstance(context).getInfo().getUUID());
        requestParams.put("Device", Build.MANUFACTURER + " " + getModel());
        return requestParams;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern \s* strips every whitespace run, so a model such as "Pixel 7 Pro"
            // becomes "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            // A null model yields an empty string, so Device then ends with the manufacturer and a
            // trailing space.
            model = "";
        }
        return model;
    }

}
