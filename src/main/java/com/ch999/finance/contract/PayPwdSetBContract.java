/*
 * Lists the members of the step that saves the new pay password: the model sends it, the presenter
 * starts the request, and the view reports success, failure and progress.
 */
package com.ch999.finance.contract;

import android.content.Context;

import com.ch999.finance.common.PresenterCommon;
import com.ch999.finance.common.ViewCommon;
import com.ch999.jiujibase.util.ResultCallback;

public interface PayPwdSetBContract {
    interface IPayPwdSetModel{
        void updtePayPassword(Context context, String newPwd, ResultCallback<String> callback);
    }

    interface IPayPwdSetView extends ViewCommon<IPayPwdSetPresenter>{
        void updateUserSuccess(String messagr);
        void showRequestFailedMsg(String message);
        void showProcessDialog();
        void dismissProcessDialog();
    }

    interface IPayPwdSetPresenter extends PresenterCommon{
        void updtePayPassword(Context context, String password);
    }
}
