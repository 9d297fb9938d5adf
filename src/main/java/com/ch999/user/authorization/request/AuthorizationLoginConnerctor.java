/*
 * Sends the two server requests behind the authorization screen with the OkHttpUtils builder. Each
 * request is tagged with the caller's context and passes its result straight to the caller's
 * callback.
 */
package com.ch999.user.authorization.request;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.authorization.model.ScanningBackgroundData;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * @ClassName: AuthorizationLoginConnerctor
 * @Description: 授权登录接口
 */
public class AuthorizationLoginConnerctor {

    /**
     * 授权登录
     *
     * @param mContext      上下文
     * @param mAppLoginKey  授权登录key
     * @param resultCallback
     */
    public void authorizationLoginConnerctor(Context mContext, final String mAppLoginKey, ResultCallback<String> resultCallback) {
        // POSTs the key as the form field appLoginKey; the callback receives the response parsed
        // as a String.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/pc/QRCode/appLoginInfo/v1")
                .param("appLoginKey", mAppLoginKey)
                .tag(mContext).build()
                .execute(resultCallback);
    }


    /**
     * 获取授权登录界面背景
     *
     * @param mContext       上下文
     * @param resultCallback
     */
    public void getAouthorizationBackground(Context mContext, ResultCallback<ScanningBackgroundData> resultCallback) {
        // A parameterless GET, so every caller gets the same screen content.
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/pc/QRCode/scanningBackground")
                .tag(mContext).build()
                .execute(resultCallback);
    }
}
