/*
 * Validates HTTP responses for generic callbacks. It parses the body as JSON, picks out the
 * payload and decides success or failure across several envelope shapes. validateReponse returns
 * an empty string on success or when no message should be shown, and an error text otherwise. The
 * payload goes to setValidateData, the full JSON to setExtraData and any server message to
 * setExtraMsg. The context is used only for logout, navigation and the server-sent dialog.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.RoutersAction;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;

public abstract class ResultCallback<T> extends GenericsCallback<T> {

    private Context context;

    public ResultCallback(Context context, JsonGenericsSerializator serializator) {
        super(serializator);
        this.context = context;
    }

    /**
     * The payload is looked up as data, then result, then Data. If the chosen field is empty, the
     * whole JSON text is used instead; with none of these keys, validateData stays the raw body.
     */
    @Override
    public String validateReponse(String s, int id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(s);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // A body that is not JSON returns a fixed parse-error message before any extra data is
        // stored.
        if(jsonObject==null){
            Logs.Error("Response is not json data->"+s);
            return "数据解析出错，请稍后再试";
        }
        String validateData = s;
        setExtraData(jsonObject.toJSONString());
        if (jsonObject.containsKey("data")) {
            validateData = jsonObject.getString("data");
            if (TextUtils.isEmpty(validateData)){
                validateData = jsonObject.toJSONString();
            }
        } else if (jsonObject.containsKey("result")) {
            validateData = jsonObject.getString("result");
            if (TextUtils.isEmpty(validateData)){
                validateData = jsonObject.toJSONString();
            }
        } else if (jsonObject.containsKey("Data")) {
            validateData = jsonObject.getString("Data");
            if (TextUtils.isEmpty(validateData)){
                validateData = jsonObject.toJSONString();
            }
        }
        // The envelope is chosen by the first key present: code (success is 0), then stats, status
        // or Status (success is 1). With none of these keys, a data key alone counts as success.
        if (jsonObject.containsKey("code")) {
            int errorno = jsonObject.getIntValue("code");
            // The message prefers userMsg, then msg, and otherwise is an empty string.
            String errorMsg = Tools.isEmpty(jsonObject.getString("userMsg")) ? (Tools.isEmpty(jsonObject.getString("msg")) ? "" : jsonObject.getString("msg")) : jsonObject.getString("userMsg");
            setExtraMsg(errorMsg);
            //鉴别成功且有返回数据
            if (errorno == 0 && !TextUtils.isEmpty(validateData)) {
                setValidateData(validateData);
            }
            //鉴别失败
            else {
                // Code 1000 logs out and opens the login route. Code 1003 opens the safeVerify
                // route. Code 1004 shows the server-sent dialog, if there is a context and a
                // dialog key, and returns an empty message. Any other non-zero code returns
                // errorMsg, which may be empty.
                if (errorno == 1000) {
                    Logs.Debug("logout->接口返回错误码10000，退出登录");
                    JiujiTools.loginOut(context);
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                    return "鉴别失败，需要重新登录";
                } else if(errorno==1003){
                    new MDRouters.Builder().build("safeVerify").create(context).go();
                    return "需要账号验证";
                } else if (errorno==1004) {
                    //弹出后台下发的对话框
                    if (context!=null&&jsonObject.containsKey("dialog")){
                        JiujiUITools.showDialogBeanMsgDerect(context, jsonObject.getString("dialog"));
                    }
                    return "";
                }
                return errorMsg;
            }
        } else if (jsonObject.containsKey("stats")) {
            int errorno = jsonObject.getIntValue("stats");
            // Under stats, when a result key exists, success stores the payload chosen above, and
            // failure returns result's text as the message.
            if (jsonObject.containsKey("result")) {
                String errorMsg = jsonObject.getString("result");
                if (errorno == 1) {
                    setValidateData(validateData);
                } else {
                    return errorMsg;
                }
            } else {
                // Without a result key, msg is the error text. When msg is empty, the payload text
                // is returned instead.
                String errorMsg = jsonObject.getString("msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    setExtraMsg(errorMsg);
                } else {
                    errorMsg = validateData;
                }
                if (errorno == 1 && !TextUtils.isEmpty(validateData)) {
                    setValidateData(validateData);
                } else {
                    return errorMsg;
                }
            }

        } else if (jsonObject.containsKey("status")) {
            int errorno = jsonObject.getIntValue("status");
            String errorMsg = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(errorMsg)) {
                setExtraMsg(errorMsg);
            } else {
                errorMsg = validateData;
            }
            if (errorno == 1 && !TextUtils.isEmpty(validateData)) {
                setValidateData(validateData);
            } else {
                return errorMsg;
            }
        } else if (jsonObject.containsKey("Status")) {
            int errorno = jsonObject.getIntValue("Status");
            String errorMsg = jsonObject.getString("ErrorMsg");
            if (!TextUtils.isEmpty(errorMsg)) {
                setExtraMsg(errorMsg);
            } else {
                errorMsg = validateData;
            }
            if (errorno == 1 && !TextUtils.isEmpty(validateData)) {
                setValidateData(validateData);
            } else {
                return errorMsg;
            }
        } else {
            // A body with data and no status-like key is accepted. With none of these keys nothing
            // is stored, and an empty string is returned.
            if (jsonObject.containsKey("data")) {
                setValidateData(validateData);
            }
        }
        return "";
    }


}
