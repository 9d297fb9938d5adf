/*
 * Checks each raw HTTP reply before deserialization and accepts three envelope shapes, with
 * Status, state or code at the top level, tested in that order. On success the data string goes to
 * setValidateData; otherwise a message string is returned, and some code values also open login,
 * verification or dialog screens.
 */
package com.ch999.msgcenter.Model.Request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiUITools;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;

public abstract class MsgResultCallback<T> extends GenericsCallback<T> {
    Context context;

    public MsgResultCallback(Context context, JsonGenericsSerializator serializator) {
        super(serializator);
        this.context = context;
    }

    @Override
    public String validateReponse(String response, int id) throws Exception {
        JSONObject object;
        try {
            object = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }

        // Covers both a parse exception and a null result; a reply that is not JSON returns a
        // fixed error text.
        if (object == null) {
            Logs.Error("Response is not json data->" + response);
            return "数据解析出错，请稍后再试";
        }
        // The whole reply is stored before any branch runs, so it is kept even when the status is
        // a failure.
        setExtraData(object.toJSONString());

        if (object.containsKey("Status")) {
            int status = object.getIntValue("Status");//0 -失败   1 - 成功
            String data = object.getString("Data");
            // An empty ErrorMsg falls back to msg; for example,
            // {"Status":0,"ErrorMsg":"","msg":"x"} returns x.
            String info = !Tools.isEmpty(object.getString("ErrorMsg")) ? object.getString("ErrorMsg") : object.getString("msg");
            switch (status) {
                case 1:
                    setValidateData(data);
                    break;
                default:
                    return info;
            }
        } else if (object.containsKey("state")) {
            int status = object.getIntValue("state");
            String data = object.getString("data");
            String info = !Tools.isEmpty(object.getString("userMsg")) ? object.getString("userMsg") : object.getString("msg");
            switch (status) {
                case 1:
                    setValidateData(data);
                    break;
                default:
                    return info;
            }
        } else if (object.containsKey("code")) {
            // In this branch success is code 0, not 1 as in the two branches above.
            int code = object.getIntValue("code");
            String data = object.getString("data");
            String msg = !Tools.isEmpty(object.getString("userMsg")) ? object.getString("userMsg") : object.getString("msg");
            switch (code) {
                case 0:
                    setValidateData(data);
                    break;
                // Codes 1000 and 1003 open the login or verification route through the stored
                // context before returning their message.
                case 1000:
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                    return "鉴别失败，需要重新登录";
                case 1003:
                    new MDRouters.Builder().build("safeVerify").create(context).go();
                    return "需要账号验证";
                // Code 1004 shows the reply's dialog text when the reply has one and a context is
                // present, then returns an empty string without setting validate data.
                case 1004:
                    if (context != null && object.containsKey("dialog")) {
                        JiujiUITools.showDialogBeanMsgDerect(context, object.getString("dialog"));
                    }
                    return "";
                default:
                    return msg;
            }
        }
        // Reached after a success branch, and also when the reply has none of the three keys, in
        // which case no data is set.
        return "";
    }
}
