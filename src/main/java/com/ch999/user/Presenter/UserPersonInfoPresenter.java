/*
 * Sends personal-info requests for one profile view through the user controller and reports each
 * result through the view's askSucc or askFail pair, tagged with a request constant. The tag tells
 * the view which request finished, and the payload passed with it differs from request to request.
 */
package com.ch999.user.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.UserMyInfoData;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.Request.UserControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class UserPersonInfoPresenter {
    private UserControl mControl;
    private UserConnector.peosonInfoView mViewConnect;
    /**
     * These are tags for askSucc and askFail. The update tag is shared by profile and mobile
     * updates, and the send-code tag by phone and email code requests, so the view can tell those
     * apart only by the payload or its own state.
     */
    public static final int USER_MY_INFO = 0x102001;
    public static final int USER_INFO_UPDATE = 0x102002;
    public static final int USER_INFO_SEND_CODE = 0x102003;

    public UserPersonInfoPresenter(UserConnector.peosonInfoView mPersonView) {
        this.mViewConnect = mPersonView;
        mControl = new UserControl();
    }

    public void getMyInfoByUserId(Context context) {
        mControl.getMyInfoByUserId(context, new ResultCallback<UserMyInfoData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewConnect.askFail(USER_MY_INFO, e.getMessage());
            }

            @Override
            public void onSucc(Object o, String getMyInfo, String s1, int i) {
                // Passes the parsed profile object, typed by this callback, straight to the view.
                mViewConnect.askSucc(USER_MY_INFO, o);
            }
        });
    }

    public void updateMyInfo(Context context, String json) {
        mControl.updateMyInfo(context, json, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewConnect.askFail(USER_INFO_UPDATE, e.getMessage());
            }

            @Override
            public void onSucc(Object o, String uploadPHP, String s1, int i) {
                // Success sends an empty string, whereas updateMobile sends a message under the
                // same tag.
                mViewConnect.askSucc(USER_INFO_UPDATE, "");
            }
        });
    }

    /**
     * 发送更新手机号的验证码
     *
     * @param context
     * @param mobile
     */
    public void getCode(Context context, String mobile) {
        mControl.sendUpdateMobileVerifyCode(context, mobile, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewConnect.askFail(USER_INFO_SEND_CODE, e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                // Hands on the third success argument rather than the parsed object; the email
                // variant does the same.
                mViewConnect.askSucc(USER_INFO_SEND_CODE, s1);
            }
        });
    }

    /**
     * 更新手机号
     *
     * @param context
     * @param mobile
     */
    public void updateMobile(Context context, String mobile, String code, String password) {
        // Submits the new number together with the verification code and the account password in
        // one request.
        mControl.updateMobile(context, mobile, code, password, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewConnect.askFail(USER_INFO_UPDATE, e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                // The fixed text is an update-succeeded message for the view to show.
                mViewConnect.askSucc(USER_INFO_UPDATE, "更新成功");
            }
        });
    }

    /**
     * 发送更新邮箱的验证码
     *
     * @param context
     * @param email
     */
    public void sendUpdateEmailVerifyCode(Context context, String email, String areaCode) {
        // Unlike the phone variant, this also sends an area code along with the address.
        mControl.sendUpdateEmailVerifyCode(context, email, areaCode, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewConnect.askFail(USER_INFO_SEND_CODE, e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                mViewConnect.askSucc(USER_INFO_SEND_CODE, s1);
            }
        });
    }
}
