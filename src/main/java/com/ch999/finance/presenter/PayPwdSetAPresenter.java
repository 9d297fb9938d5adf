/*
 * Drives a pay-password step that sends a verification code and then checks the code the user
 * enters. Each action shows the view's progress dialog and passes the request to the model with a
 * ResultCallback. On either outcome it dismisses the dialog first, then reports success with the
 * server message or failure with the exception's localized message.
 */
package com.ch999.finance.presenter;

import android.content.Context;

import com.ch999.finance.contract.PayPwdSetAContract;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class PayPwdSetAPresenter implements PayPwdSetAContract.IFindPwdBPresenter {
    private PayPwdSetAContract.IFindPwdBView mView;
    private PayPwdSetAContract.IFindPwdBModel mModel;

    public PayPwdSetAPresenter(PayPwdSetAContract.IFindPwdBView mView, PayPwdSetAContract.IFindPwdBModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
        // The presenter registers itself with the view inside the constructor, so the view holds
        // it as soon as this object exists.
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void sendCode(Context context, String mobile) {
        mView.showProcessDialog();
        mModel.sendCode(context, new ResultCallback<String>(context,
                new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On both paths the dialog is dismissed before any message is shown, so no outcome
                // leaves it on screen.
                mView.dismissProcessDialog();
                mView.showRequestFailedMsg(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                mView.dismissProcessDialog();
                mView.sendCodeSuccess(msg);
            }
        });
    }

    @Override
    public void validtCode(Context context, String mobile, String code) {
        mView.showProcessDialog();
        mModel.validtCode(context, code, new ResultCallback<String>(context,
                new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mView.dismissProcessDialog();
                mView.showRequestFailedMsg(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                mView.dismissProcessDialog();
                // A successful check is reported with the response message string, not the parsed
                // payload object.
                mView.validtCodeSuccess(msg);
            }
        });
    }
}
