package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetBContract;
import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Saves the member's new pay password.
 */
public class PayPwdSetBModel implements PayPwdSetBContract.IPayPwdSetModel {
    @Override
    public void updtePayPassword(Context context, String newPwd, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(API.USERHANDLER).param("act", "UpdatePayPwd").param("payPwd", newPwd)
                .tag(context).build().execute(callback);
    }
}
