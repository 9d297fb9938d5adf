// Part of the stand-in for AMap's search SDK (com.amap.api:search; its places come from AMap's servers, which can't be
// had here). Asks the place service, here the shop-server stand-in's (reached like the app's *.example hosts, through
// ServerRedirect), on an HTTP thread, and hands the answer's list to the main thread, as the SDK's callbacks arrive.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardevex.baselib.http.ServerRedirect;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ServiceRequest {
    /** AMap's result codes: success, a parameter the service refused, no connection. */
    public static final int OK = 1000, INVALID_PARAMETER = 1901, NO_CONNECTION = 1804;

    private static final String HOST = "https://restapi.amap.example";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Answer {
        void on(JSONArray items, int code);
    }

    private ServiceRequest() {
    }

    /** GETs the path with the params; the answer's list under key (empty on an error) and the result code. */
    public static void get(String path, Map<String, String> params, String key, Answer answer) {
        HttpUrl.Builder url = HttpUrl.parse(HOST + path).newBuilder();
        params.forEach((name, value) -> url.addQueryParameter(name, value == null ? "" : value));
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> answer.on(new JSONArray(), NO_CONNECTION));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject body = JSON.parseObject(response.body().string());
                boolean ok = body != null && "1".equals(body.getString("status"));
                JSONArray items = ok ? body.getJSONArray(key) : new JSONArray();
                MAIN.post(() -> answer.on(items, ok ? OK : INVALID_PARAMETER));
            }
        });
    }

    /** A "lng,lat" location as a point; null when there is none. */
    public static LatLonPoint point(String location) {
        String[] lngLat = location == null ? new String[0] : location.split(",");
        return lngLat.length == 2 ? new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])) : null;
    }
}
