/*
 * Sends the VIP club HTTP requests. Each method builds a new OkHttpUtils request to a path under
 * HOST_URL, tags it with the caller's Context and hands the response to the given ResultCallback.
 * Loading yields a parsed VipClubBean; the wish, coupon exchange and sign-in calls yield a String.
 */
package com.ch999.user.Request;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.VipClubBean;
import com.gardevex.baselib.http.OkHttpUtils;

public class VipControl {

    /**
     * Each endpoint path is appended straight onto this base, so the base keeps its trailing slash
     * and the paths start without one.
     */
    private static final String HOST_URL = "https://m.vendor.example/web/api/";

    public void getVipClubData(Context context, ResultCallback<VipClubBean> callback) {
        new OkHttpUtils().get()
                .url(HOST_URL + "vipClub/index/v3")
                .tag(context)
                .build()
                .execute(callback);
    }

    public void makeAWish(Context context, String content, ResultCallback<String> callback) {
        // The wish text goes as the form parameter "content". exchangeCoupon sends its int the
        // same way as "type", and signIn sends no parameters.
        new OkHttpUtils().post()
                .url(HOST_URL + "vipClub/addWish/v1")
                .param("content", content)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void exchangeCoupon(Context context, int type, ResultCallback<String> callback) {
        new OkHttpUtils().post()
                .url(HOST_URL + "vipClub/exchangeCode/v1")
                .param("type", type)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void signIn(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().post()
                .url(HOST_URL + "vipClub/sign/v1")
                .tag(context)
                .build()
                .execute(callback);
    }


}
