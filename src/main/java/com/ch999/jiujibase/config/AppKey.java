/*
 * Final string constants for third-party SDK setup, one app id or key per service, read by name
 * and never changed at run time.
 */
package com.ch999.jiujibase.config;

/**
 * Third-party SDK ids; placeholders to be replaced with the app's own registered keys.
 */
public class AppKey {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String JPUSH_APPKEY_OA = "YOUR_JPUSH_APPKEY_OA";
    public static final String CMCC_APPID = "YOUR_CMCC_APPID";
    public static final String CMCC_APPKEY = "YOUR_CMCC_APPKEY";
    public static final String ONE_KEY_LOGIN_APPID = "YOUR_ONE_KEY_LOGIN_APPID";
}
