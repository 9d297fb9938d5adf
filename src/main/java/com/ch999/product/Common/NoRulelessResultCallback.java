/*
 * A generic JSON callback whose response check returns an empty response unchanged. Any other
 * response is stored as extra data and as validation data, and the check then returns an empty
 * string.
 */
package com.ch999.product.Common;

import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;

public abstract class NoRulelessResultCallback<T> extends GenericsCallback<T> {


    public NoRulelessResultCallback(JsonGenericsSerializator jsonGenericsSerializator) {
        super(jsonGenericsSerializator);
    }

    @Override
    public String validateReponse(String response, int id) {
        if (Tools.isEmpty(response)) {
            return response;
        } else {
            setExtraData(response);
            setValidateData(response);
            return "";
        }
    }
}
