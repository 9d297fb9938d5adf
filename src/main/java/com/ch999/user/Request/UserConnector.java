/*
 * Declares callback interfaces through which user-center requests report back. UpdatePwd,
 * CheckCodeView and peosonInfoView carry an int type with each success or failure. centerPort,
 * imgPort and centerSetting cover tokens, avatar upload, binding state and the settings list.
 */
package com.ch999.user.Request;

import com.ch999.baseres.BaseView;

public class UserConnector {
    public interface UpdatePwd {
        void onFail(int type, String msg);

        void onSucc(int type, Object result);
    }

    public interface CheckCodeView {
        void onSucc(int type, Object result);

        void onFail(int type, String msg);

    }

    public interface peosonInfoView {
        void askSucc(int type, Object reuslt);

        void askFail(int type, String msg);
    }

    public interface centerPort extends BaseView {
        void onSuccToken(String token);

        void onFailToken(String error);

        void showUserInfo(Object o);

        void isPayPwdSucc(Object data);
    }

    public interface imgPort {
        void postUplodImageSuccess(Object data);

        void failure(String err);

        void showIsBangding(Object data, int selectIndex);
    }

    /**
     * Redeclares BaseView's onFail and onSucc and adds only setListData for the settings list.
     */
    public interface centerSetting extends BaseView {
        @Override
        void onFail(String msg);

        @Override
        void onSucc(Object data);

        void setListData(Object data);
    }
}
