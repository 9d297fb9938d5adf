/*
 * Posts the new pay password to the shared payment path's update/v1 endpoint, tagged with the
 * caller's context. The answer goes straight to the caller's callback.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetBContract;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Step B of setting the pay password: the new password, accepted after step A's code was checked.
 */
public class PayPwdSetBModel implements PayPwdSetBContract.IPayPwdSetModel {
    @Override
    public void updtePayPassword(Context context, String newPwd, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(PayPwdSetAModel.PAY_PWD_URL + "update/v1")
                .param("payPwd", newPwd)
                .tag(context).build().execute(callback);
    }
}
