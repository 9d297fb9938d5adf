/*
 * Provides two static HTTP calls through OkHttpUtils: a GET of the beacon definition list from a
 * fixed host, and a POST of a BeaconReportBean to a URL the caller supplies. Both tag the request
 * with the given context and pass the outcome to the caller's ResultCallback.
 */
package ch999.app.UI.Model;

import android.content.Context;

import ch999.app.UI.Model.Bean.BeaconInfoList;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

public class BeaconServiceControl {
    private static final String HOST = "https://m.shopapp.example/web/api/";

    public static void getBeaconInfoList(Context mContext, ResultCallback<BeaconInfoList> cb) {
        new OkHttpUtils()
                .get()
                .url(HOST + "lbs/beaconInfo/list")
                .tag(mContext)
                .build()
                .execute(cb);
    }

    public static void reportData(Context mContext, String url, BeaconReportBean reportBean, ResultCallback<String> cb) {
        new OkHttpUtils()
                .postString()
                .url(url)
                .content(JSON.toJSONString(reportBean))
                .tag(mContext)
                .build()
                .execute(cb);
    }

    /**
     * fastjson serializes these public fields under their own names; accuracy, lat and lng are
     * sent as strings, while rssi stays a number.
     */
    public static class BeaconReportBean {
        public String beaconUuid;
        public String major;
        public String minor;
        public int rssi;
        public String lat;
        public String lng;
        public String registrationID;
        public String userId;
        public String accuracy;
        public String imei;
        public String mac;
    }
}
