/*
 * Drives a multi-screen sign-up flow. Each constructor binds one of three screen views, and each
 * method sends one request through the login controller and routes its success or error back to
 * that view. Sending a code reports to the phone screen, resending reports to the code screen, and
 * checking the code reports to whichever of those two is bound. A successful final submit stores
 * the new account as a logged-in session and sets session cookies before the password screen is
 * told.
 */
package com.ch999.user.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.statistics.Statistics;
import com.ch999.user.Request.LoginControl;
import com.ch999.user.Request.RegisterConnector;
import com.ch999.user.Request.RegisterControl;
import com.ch999.util.NewUserData;
import com.ch999.util.UserData;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class RegisterPresenter {
    /**
     * Exactly one of these three view fields is set, by whichever constructor built the presenter;
     * the other two stay null.
     */
    private RegisterConnector.RegisterPhone regPhoneView;
    private RegisterConnector.RegisterCode regCodeView;
    private RegisterConnector.RegisterPassword regPWDView;
    RegisterControl control;
    LoginControl loginControl;

    public RegisterPresenter(RegisterConnector.RegisterPhone mView) {
        this.regPhoneView = mView;
        control = new RegisterControl();
        loginControl = new LoginControl();
    }

    public RegisterPresenter(RegisterConnector.RegisterCode regCodeView) {
        this.regCodeView = regCodeView;
        control = new RegisterControl();
        loginControl = new LoginControl();
    }

    public RegisterPresenter(RegisterConnector.RegisterPassword regPWDView) {
        this.regPWDView = regPWDView;
        control = new RegisterControl();
        loginControl = new LoginControl();
    }


    /**
     * @param context
     * @param mobile
     * @param areaCode 请求注册发送验证码
     */
    public void registerCode(Context context, String mobile, String areaCode) {
        // Reports only to the phone view, so the presenter must have been built with it; on
        // success the parsed response object is passed on unchanged.
        loginControl.registerSendVerify(context, mobile, areaCode, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                regPhoneView.askFailure(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                regPhoneView.showCodePage(o);
            }
        });
    }

    /**
     * @param context
     * @param mobile
     * @param areaCode 请求注册之后发送验证码
     */
    public void registerCodeAgain(Context context, String mobile, String areaCode) {
        // Same request as registerCode, but results go to the code view, which must be the bound
        // one; success carries no data.
        loginControl.registerSendVerify(context, mobile, areaCode, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                regCodeView.securityFailure(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                regCodeView.showRegisterCode();
            }
        });
    }

    /**
     * @param context
     * @param mobile
     * @param code    注册验证码确认
     */
    public void subRegisterCode(Context context, String mobile, String code) {
        loginControl.checkRegisterCode(context, mobile, code, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Either screen may run the check, so each callback notifies whichever view is
                // non-null; a presenter built with the password view notifies none.
                if (regPhoneView != null) {
                    regPhoneView.securityFailure(e.getMessage());
                }
                if (regCodeView != null) {
                    regCodeView.securityFailure(e.getMessage());
                }
            }

            @Override
            public void onSucc(Object o, String registerCode, String s1, int i) {
                if (regPhoneView != null) {
                    regPhoneView.securitySuccess();
                }
                if (regCodeView != null) {
                    regCodeView.securitySuccess();
                }
            }
        });
    }

    /**
     * @param context
     * @param mobile
     * @param code
     * @param PWD     注册提交
     */
    public void registerUser(final Activity context, String mobile, String code, String PWD) {
        // The empty string is the openId, which this flow never fills in.
        loginControl.register(context, mobile, code, PWD, "", new ResultCallback<NewUserData.DataBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                regPWDView.showRegisterFailure(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String registerUser, String s1, int i) {
                // The success object is the parsed response, cast to the bean type this callback
                // was created with.
                NewUserData.DataBean dataBean = (NewUserData.DataBean) o;
                //按UserData结构保存登录信息
                UserData userData = new UserData();
                UserData.UserinfoBean userinfoBean = new UserData.UserinfoBean();
                UserData.ExtraBean extraBean = new UserData.ExtraBean();
                UserData.ExtraBean.UserInfoBean userInfoBean = new UserData.ExtraBean.UserInfoBean();
                // The numeric user id becomes a string by concatenation, and the sign ticket is
                // copied into both the ticket and the authorization fields, so either one yields
                // the same value.
                userData.setData(dataBean.getUserId() + "");
                userData.setSignTicket(dataBean.getSignTicket());
                userinfoBean.setAuthorization(dataBean.getSignTicket());
                userinfoBean.setUsername(dataBean.getUsername());
                userInfoBean.setUserId(dataBean.getUserId() + "");
                userInfoBean.setUserName(dataBean.getUsername());
                extraBean.setUserInfo(userInfoBean);
                userData.setUserinfo(userinfoBean);
                userData.setExtra(extraBean);
                // The whole record is saved first, then the ticket is written again under its own
                // key.
                BaseInfo.getInstance(context).saveInfo(userData);
                BaseInfo.getInstance(context).update("signTicket", dataBean.getSignTicket());
                ACache.get(context).put("login", "true");
                // 30 * 24 * 60 * 60 = 2,592,000, the seconds in 30 days, given as this entry's
                // lifetime; the plain login flag above is stored without one.
                ACache.get(context).put("login_cache", "true", 30 * 24 * 60 * 60);
                Statistics.getInstance().setUserId(dataBean.getUserId() + "");
                // These cookies share one domain and carry the user id and ticket saved above.
                Tools.setCookie(context, ".shop.example", "isApp=1");
                Tools.setCookie(context, ".shop.example", "ch999MemberID=" + dataBean.getUserId());
                Tools.setCookie(context, ".shop.example", "signTicket=" + dataBean.getSignTicket());
                Tools.setCookie(context, ".shop.example", "Authorization=" + dataBean.getSignTicket());
                try {
                    // Joins the device IMEI and the build serial with a comma, and the result is
                    // URL-encoded before it becomes a cookie value.
                    String clientUnique = Tools.getIMEI(context) + "," + Build.SERIAL;
                    Tools.setCookie(context, ".shop.example", "app_ukey=" + URLEncoder.encode(clientUnique, "utf-8"));
                    int type = Tools.getAPNType(context);
                    Logs.Debug("cookie_network:" + type);
                    if (type != 0)//未知网络
                    {
                        // Type 1 gives WIFI, 2 gives 2G, 3 gives 3G and any other non-zero value
                        // gives 4G, so type 3 sets networkStatus=3G and type 7 sets
                        // networkStatus=4G.
                        Tools.setCookie(context, ".shop.example", "networkStatus=" + (type == 1 ? "WIFI" : (type == 2 ? "2G" : (type == 3 ? "3G" : "4G"))));
                    }
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure only prints the trace; cookies already set stay, and the
                    // success path goes on below.
                    e.printStackTrace();
                }
                // Wraps the bean in a new NewUserData, the type the password view takes.
                NewUserData userData1 = new NewUserData();
                userData1.setData(dataBean);
                regPWDView.showRegisterSuccess(userData1);
            }
        });
    }
}
