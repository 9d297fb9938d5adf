/*
 * validateReponse returns an error text for an empty body. Any other body is stored both as extra
 * data and as validated data, and it returns an empty string.
 */
package com.ch999.home.iface;

import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;

/**
 * Callback without ResultCallback's envelope rules (no login redirect, no dialogs): any non-empty
 * body is accepted whole. HomeControl uses it as the sink of its own parsed results.
 */
public abstract class NoRulelessResultCallback<T> extends GenericsCallback<T> {

    public NoRulelessResultCallback(JsonGenericsSerializator jsonGenericsSerializator) {
        super(jsonGenericsSerializator);
    }

    @Override
    public String validateReponse(String response, int id) {
        if (Tools.isEmpty(response)) {
            // Only an empty or missing body gives this message; every other body, whatever its
            // content, goes on.
            return "数据为空";
        }
        setExtraData(response);
        setValidateData(response);
        return "";
    }
}
