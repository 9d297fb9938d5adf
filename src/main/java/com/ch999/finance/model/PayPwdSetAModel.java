package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetAContract;
import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Sends the pay-password SMS code to the member's mobile and checks it.
 */
public class PayPwdSetAModel implements PayPwdSetAContract.IFindPwdBModel {
    @Override
    public void sendCode(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(API.USERHANDLER).param("act", "SendPayPwdCode")
                .tag(context).build().execute(callback);
    }

    @Override
    public void validtCode(Context context, String code, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(API.USERHANDLER).param("act", "ValidtPayPwdCode").param("code", code)
                .tag(context).build().execute(callback);
    }
}
