/*
 * Decides whether an HTTP reply counts as success and which message to report. The body is parsed
 * with fastjson and stored via setExtraData whatever the outcome. It is then checked against the
 * first envelope it matches, in a fixed order: code, then stats/status, then errcode, then ret. A
 * returned string is the error message. Only replies that pass every check reach setValidateData
 * and return an empty string.
 */
package com.ch999.jiujibase.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.RoutersAction;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;

/**
 * Response validator for calls whose callers read the whole reply: on success the full JSON body
 * (not only its "data") is handed on. It understands the shop envelopes (code, stats, status) and
 * the error forms of the WeChat (errcode/errmsg) and QQ (ret/msg) open APIs.
 */
public abstract class UserResultCallback<T> extends GenericsCallback<T> {

    private Context context;

    public UserResultCallback(Context context, JsonGenericsSerializator serializator) {
        super(serializator);
        this.context = context;
    }

    @Override
    public String validateReponse(String s, int id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            Logs.Error("Response is not json data->" + s);
            // A body that fails to parse, or parses to null, stops here before setExtraData runs.
            return "数据解析出错，请稍后再试";
        }
        setExtraData(s);
        if (jsonObject.containsKey("code")) {
            int code = jsonObject.getIntValue("code");
            // userMsg wins over msg, and when both are empty the message is an empty string.
            String errorMsg = Tools.isEmpty(jsonObject.getString("userMsg")) ? (Tools.isEmpty(jsonObject.getString("msg")) ? "" : jsonObject.getString("msg")) : jsonObject.getString("userMsg");
            setExtraMsg(errorMsg);
            if (code != 0) {
                // 1000: the login has expired, so log out and open the login page.
                if (code == 1000) {
                    Logs.Debug("logout->接口返回错误码1000，退出登录");
                    JiujiTools.loginOut(context);
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                    return "鉴别失败，需要重新登录";
                }
                return errorMsg;
            }
        } else if (jsonObject.containsKey("stats") || jsonObject.containsKey("status")) {
            // When both keys exist, stats is the one read. Success here is exactly 1, not the 0
            // used by code.
            int stats = jsonObject.containsKey("stats") ? jsonObject.getIntValue("stats") : jsonObject.getIntValue("status");
            String errorMsg = jsonObject.getString("msg");
            setExtraMsg(errorMsg);
            if (stats != 1) {
                // With no msg, the raw body itself becomes the error text.
                return Tools.isEmpty(errorMsg) ? s : errorMsg;
            }
        } else if (jsonObject.containsKey("errcode") && jsonObject.getIntValue("errcode") != 0) {
            return jsonObject.getString("errmsg");
        } else if (jsonObject.containsKey("ret") && jsonObject.getIntValue("ret") != 0) {
            return jsonObject.getString("msg");
        }
        setValidateData(s);
        return "";
    }
}
