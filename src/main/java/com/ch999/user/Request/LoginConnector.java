/*
 * Declares the callback interfaces through which login requests report back. LoginView extends
 * BaseView and receives login success or failure, image codes, dynamic-password prompts and safety
 * dialogs. LoginBangding receives phone-binding checks and bind results. LoginFindPwd receives the
 * password-reset result.
 */
package com.ch999.user.Request;

import android.os.Bundle;

import com.ch999.baseres.BaseView;
import com.ch999.user.Model.CheckBindPhoneResult;
import com.ch999.util.UserData;

public class LoginConnector {
    public interface LoginView extends BaseView {
        void showBangding(Object data, Bundle bundle);
        void showCodeImage(String data);
        void showDynamicPWD();
        void showSafeDialog(String data, int bindCode);
        void showLoginSuccess(UserData userData);
        void showLoginFailed(String error);
    }

    public interface LoginBangding {
        void showCodeImage(String url);
        void isPhoneBind(boolean isBind, CheckBindPhoneResult result);
        void askCodeFailure(String code);
        void bangdingSucc(Object result);
        void bangdingFailure(String error);
        void showDynamicPWD();
    }

    public interface LoginFindPwd extends BaseView {
        void updatePwdSucc(Object reuslt);
    }


}
