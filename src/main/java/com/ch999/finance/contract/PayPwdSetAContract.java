/*
 * Lists the members of the first pay-password step: a model that sends and validates a
 * verification code, a view that shows the results and a progress dialog, and a presenter that
 * links them. Results come through ResultCallback, while the presenter methods also take a type
 * string.
 */
package com.ch999.finance.contract;

import android.content.Context;

import com.ch999.finance.common.PresenterCommon;
import com.ch999.finance.common.ViewCommon;
import com.ch999.jiujibase.util.ResultCallback;

public interface PayPwdSetAContract {
    interface IFindPwdBModel{
        void validtCode(Context context, String code, ResultCallback<String> callback);
        void sendCode(Context context,ResultCallback<String> callback);
    }

    interface IFindPwdBView extends ViewCommon<IFindPwdBPresenter>{
        void sendCodeSuccess(String messagr);
        void validtCodeSuccess(String messagr);
        void showRequestFailedMsg(String message);
        void showProcessDialog();
        void dismissProcessDialog();
    }

    interface IFindPwdBPresenter extends PresenterCommon{
        /**
         * Unlike the model, these methods take a type string, which the presenter must resolve
         * before it calls the model.
         */
        void validtCode(Context context, String code,  String type);
        void sendCode(Context context, String type);
    }
}
