/*
 * Submits a new pay password. The presenter shows the view's progress dialog and asks the model to
 * update the password. When the callback returns, it closes the dialog and passes either the
 * server message to updateUserSuccess or the error's localized message to showRequestFailedMsg.
 */
package com.ch999.finance.presenter;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetBContract;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class PayPwdSetBPresenter implements PayPwdSetBContract.IPayPwdSetPresenter {
    private PayPwdSetBContract.IPayPwdSetView mView;
    private PayPwdSetBContract.IPayPwdSetModel mModel;

    public PayPwdSetBPresenter(PayPwdSetBContract.IPayPwdSetView mView, PayPwdSetBContract.IPayPwdSetModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
        // The view is bound to this presenter during construction, so it can call updtePayPassword
        // right away.
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void updtePayPassword(Context context, String payPwd) {
        mView.showProcessDialog();
        mModel.updtePayPassword(context, payPwd, new ResultCallback<String>(context,
                new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mView.dismissProcessDialog();
                mView.showRequestFailedMsg(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                mView.dismissProcessDialog();
                mView.updateUserSuccess(msg);
            }
        });
    }
}
