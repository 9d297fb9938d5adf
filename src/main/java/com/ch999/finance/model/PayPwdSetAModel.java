/*
 * Posts the two step-A requests, each tagged with the caller's context. Neither sends a member ID
 * or mobile number; only the check sends the entered code.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetAContract;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Step A of setting the pay password: an SMS code to the signed-in user's mobile, then its check.
 */
public class PayPwdSetAModel implements PayPwdSetAContract.IFindPwdBModel {
    /**
     * Base path shared with PayPwdSetBModel, which appends update/v1; the two calls here append
     * sendCode/v1 and checkCode/v1.
     */
    static final String PAY_PWD_URL = "https://m.shop.example/web/api/payment/payPwd/";

    @Override
    public void sendCode(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(PAY_PWD_URL + "sendCode/v1")
                .tag(context).build().execute(callback);
    }

    @Override
    public void validtCode(Context context, String code, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(PAY_PWD_URL + "checkCode/v1")
                .param("code", code)
                .tag(context).build().execute(callback);
    }
}
