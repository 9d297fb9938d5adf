/*
 * Declares callback interfaces for registration steps: phone security check, SMS code display, and
 * password submission, whose success carries NewUserData. They hold no state.
 */
package com.ch999.user.Request;

import com.ch999.util.NewUserData;

public class RegisterConnector {
    /**
     * 注册第一步
     */
    public interface RegisterPhone {
        void securitySuccess();
        void securityFailure(String error);
        void askFailure(String error);
        void showCodePage(Object object);
    }

    public interface RegisterCode {
        void securitySuccess();
        void securityFailure(String error);
        void showRegisterCode();
    }

    public interface RegisterPassword {
        void showRegisterFailure(String error);
        void showRegisterSuccess(NewUserData newUserData);
        void showSafeDialog(String msg);
    }
}
