/*
 * Sends every request of these screens through LoginControl, with RegisterControl for bind and
 * unbind and JiujiBaseControl for the profile, and turns each callback into one view call. Log-in
 * successes pass the server's session through saveSession before the view hears of it, and
 * failures use codeOf to pick a view method. A QQ or WeChat log-in runs loginSocial, then
 * uiListener or loadWXUserInfo, then checkBinding, which either logs in or hands a Bundle to the
 * bind screen. The context field is shared along that path, so it must be set before checkBinding
 * runs.
 */
package com.ch999.user.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.statistics.Statistics;
import com.ch999.user.Model.CMCCLoginData;
import com.ch999.user.Model.CheckBindPhoneResult;
import com.ch999.user.Model.QQInfo;
import com.ch999.user.Model.UserBindManageData;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Request.LoginControl;
import com.ch999.user.Request.RegisterControl;
import com.ch999.user.View.NewLoginFragment;
import com.ch999.util.NewUserData;
import com.ch999.util.UserData;
import com.ch999.util.WXData;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.Call;

/**
 * Presenter of the log-in, bind-by-phone, password and account-binding screens. Each constructor
 * sets the one view it reports to. A log-in by password, SMS code, QQ or WeChat ends in the same
 * session store (BaseInfo); the server's code 2001 asks for the slide captcha first.
 */
public class LoginPresenter {
    /**
     * These are the type values loginSocial compares with equals, so any other string, or null,
     * starts no log-in and produces no callback.
     */
    public static String QQ = "QQ";
    public static String WEICHAT = "WEICHAT";
    /** The server's answer when a slide captcha must be passed first. */
    private static final int CODE_NEED_VERIFY = 2001;
    /** The server's answer when the password is too weak to log in with. */
    private static final int CODE_UNSAFE_PASSWORD = 2002;
    /**
     * The bindType values sent to isBing and carried in the bind Bundle: uiListener passes TYPE_QQ
     * and loadWXUserInfo passes TYPE_WX.
     */
    private static final String TYPE_QQ = "1";
    private static final String TYPE_WX = "2";

    /**
     * Only the view given to the constructor is set and the other two stay null. Each method must
     * therefore run on a presenter built with the view it reports to: log-in methods need
     * loginView, the bind-by-phone methods bangdingView, and the password and account-binding
     * methods findPwdView.
     */
    private LoginConnector.LoginView loginView;
    private LoginConnector.LoginBangding bangdingView;
    private LoginConnector.LoginFindPwd findPwdView;
    /**
     * One LoginControl serves every request made by this presenter.
     */
    private final LoginControl control = new LoginControl();
    /**
     * Set by login, loginSocial and loadWXUserInfo, and read by uiListener and checkBinding. The
     * other methods take their own context parameter, which hides this field.
     */
    private Context context;
    /**
     * Created anew on each QQ log-in by loginSocial and read by logOut.
     */
    private Tencent tencent;

    /** Hears the QQ SDK's log-in answer: the open id and token, then QQ's profile, then the shop's binding. */
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The SDK's answer is read as JSON. Only openid is taken here, but the whole object
            // goes on to getUserInfoFromQQ.
            JSONObject json = JSON.parseObject(response.toString());
            String openId = json.getString("openid");
            control.getUserInfoFromQQ(context, json, new UserResultCallback<QQInfo>(context, new JsonGenericsSerializator()) {
                @Override
                public void onSucc(Object info, String extraData, String extraMsg, int id) {
                    // No union id comes from QQ here, so an empty string is sent, and wxData is
                    // null because there is no WeChat profile.
                    checkBinding(TYPE_QQ, openId, "", ((QQInfo) info).getNickname(), null);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    loginView.showLoginFailed(e.getMessage());
                }
            });
        }

        @Override
        public void onError(UiError error) {
            // An error and a cancel both end as a failed log-in, each with its own message.
            loginView.showLoginFailed("QQ授权失败！");
        }

        @Override
        public void onCancel() {
            loginView.showLoginFailed("已取消QQ登录");
        }
    };

    public LoginPresenter(LoginConnector.LoginView loginView) {
        this.loginView = loginView;
    }

    public LoginPresenter(LoginConnector.LoginBangding bangdingView) {
        this.bangdingView = bangdingView;
    }

    public LoginPresenter(LoginConnector.LoginFindPwd findPwdView) {
        this.findPwdView = findPwdView;
    }

    /** The server's code in the reply that ended in onError, or 0. */
    private static int codeOf(String reply) {
        try {
            JSONObject json = JSON.parseObject(reply);
            return json == null ? 0 : json.getIntValue("code");
        } catch (Exception e) {
            return 0;
        }
    }

    /** Keeps the session as the server gave it and tells the statistics who is in. */
    private static UserData saveSession(Context context, UserData userData) {
        // Stores the session first, then sets the statistics user from getData, which sessionOf
        // fills with the user id. The same object is returned so callers can pass it straight to
        // the view.
        BaseInfo.getInstance(context).saveInfo(userData);
        Statistics.getInstance().setUserId(userData.getData());
        return userData;
    }

    /** The session of a bind or register answer, in the form the log-in answer has. */
    private static UserData sessionOf(NewUserData.DataBean dataBean) {
        // Copies the bind answer into the log-in answer's layout. The sign ticket goes to both
        // signTicket and userinfo authorization, and the user id, turned into a String, goes to
        // data and to extra's userInfo. For example, user id 1024 with username abc gives data
        // "1024", and both user-name fields read abc.
        UserData userData = new UserData();
        UserData.UserinfoBean userinfoBean = new UserData.UserinfoBean();
        UserData.ExtraBean extraBean = new UserData.ExtraBean();
        UserData.ExtraBean.UserInfoBean userInfoBean = new UserData.ExtraBean.UserInfoBean();
        userData.setData(dataBean.getUserId() + "");
        userData.setSignTicket(dataBean.getSignTicket());
        userinfoBean.setAuthorization(dataBean.getSignTicket());
        userinfoBean.setUsername(dataBean.getUsername());
        userInfoBean.setUserId(dataBean.getUserId() + "");
        userInfoBean.setUserName(dataBean.getUsername());
        extraBean.setUserInfo(userInfoBean);
        userData.setUserinfo(userinfoBean);
        userData.setExtra(extraBean);
        return userData;
    }

    public void login(Activity activity, String username, String password, int type, String verify, String openId, String unionId) {
        context = activity;
        control.getNewLogin(activity, username, password, type, verify, openId, unionId, new UserResultCallback<String>(activity, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                // The raw reply is parsed twice: first the whole text, then its data field as a
                // UserData.
                UserData userData = JSON.parseObject(JSON.parseObject(response.toString()).getString("data"), UserData.class);
                loginView.showLoginSuccess(saveSession(activity, userData));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Maps the failed reply's code: 2001 opens the slide captcha, and 2002 opens the
                // safety dialog with the entered username. Anything else, including the 0 that
                // codeOf returns for an unreadable reply, is a plain failure.
                int code = codeOf(getExtraData());
                if (code == CODE_NEED_VERIFY) {
                    loginView.showCodeImage(e.getMessage());
                } else if (code == CODE_UNSAFE_PASSWORD) {
                    loginView.showSafeDialog(username, code);
                } else {
                    loginView.showLoginFailed(e.getMessage());
                }
            }
        });
    }

    /** Sends the SMS log-in code; needCheck says that the slide captcha was just passed. */
    public void dynamicPWD(Context context, String phone, String verify, boolean needCheck) {
        // Only 2001 is singled out here; unlike login, this method has no branch for code 2002.
        control.getDynamicPwdSms(context, phone, verify, needCheck, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                loginView.showDynamicPWD();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (codeOf(getExtraData()) == CODE_NEED_VERIFY) {
                    loginView.showCodeImage(e.getMessage());
                } else {
                    loginView.showLoginFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the same SMS request as dynamicPWD but reports to bangdingView, and other failures go
     * to askCodeFailure.
     */
    public void bangdingDynamicPWD(Context context, String phone, String verify, boolean needCheck) {
        control.getDynamicPwdSms(context, phone, verify, needCheck, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                bangdingView.showDynamicPWD();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (codeOf(getExtraData()) == CODE_NEED_VERIFY) {
                    bangdingView.showCodeImage(e.getMessage());
                } else {
                    bangdingView.askCodeFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Asks whether the phone is bound for the given type. Success always reports true together
     * with the result object, and failures reuse askCodeFailure.
     */
    public void checkBindByPhone(Context context, String phone, String type) {
        control.checkBindByPhone(context, phone, type, new ResultCallback<CheckBindPhoneResult>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                bangdingView.isPhoneBind(true, (CheckBindPhoneResult) response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                bangdingView.askCodeFailure(e.getMessage());
            }
        });
    }

    /** Binds the QQ/WeChat account to the phone whose SMS code is given, and logs in with it. */
    public void loginWithUser(Activity activity, String bindType, String unionId, String phone, String smsCode,
                              String openId, String type, String nickname, String weixinInfo) {
        // The answer is a NewUserData.DataBean. It is turned into a session by sessionOf and saved
        // before the view receives the DataBean itself, not the UserData.
        control.bindAccount(activity, bindType, unionId, type, phone, smsCode, openId, nickname, weixinInfo,
                new ResultCallback<NewUserData.DataBean>(activity, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object response, String extraData, String extraMsg, int id) {
                        saveSession(activity, sessionOf((NewUserData.DataBean) response));
                        bangdingView.bangdingSucc(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        bangdingView.bangdingFailure(e.getMessage());
                    }
                });
    }

    /** Starts the QQ or WeChat log-in; their answer comes back through uiListener or WXEntryActivity. */
    public void loginSocial(Fragment fragment, String type) {
        // The fragment's context becomes the shared context that uiListener and checkBinding read.
        context = fragment.getContext();
        if (QQ.equals(type)) {
            // A new Tencent instance is made on every QQ log-in and kept in tencent for logOut;
            // the SDK reports back through uiListener.
            tencent = Tencent.createInstance(AppKey.QQ_APP_ID, context);
            tencent.login(fragment, "all", uiListener);
        } else if (WEICHAT.equals(type)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, AppKey.WX_APP_ID, true);
            api.registerApp(AppKey.WX_APP_ID);
            // The auth request asks for the user-info scope and carries NewLoginFragment.WX_LOGIN
            // as its state, which the WeChat SDK returns with the answer.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = NewLoginFragment.WX_LOGIN;
            api.sendReq(req);
            // If WeChat is not installed, the view is told the log-in failed.
            if (!api.isWXAppInstalled()) {
                loginView.showLoginFailed("请安装微信");
            }
        }
    }

    /** The WeChat profile behind an auth code: the access token first, then the user info. */
    private void wxUserInfo(Context context, String code, WXResult result) {
        // Makes two requests in a row: the code is traded for a token reply, and that reply's
        // access_token and openid fetch the profile as WXData. Both failures reach onFail with the
        // same prefix, so a caller cannot tell which step failed.
        control.getUserInfoFromWeiChat(context, AppKey.WX_APP_ID, "YOUR_WX_APP_SECRET", code, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                JSONObject token = JSON.parseObject(response.toString());
                control.WeiChatInfo(context, token.getString("access_token"), token.getString("openid"), new UserResultCallback<WXData>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object response, String extraData, String extraMsg, int id) {
                        // extraData is passed on as json; accountGetWXInfo keeps it as
                        // bindWeixinInfo and sends it as the bind extra.
                        result.onWXData((WXData) response, extraData);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        result.onFail("微信授权失败 \n" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                result.onFail("微信授权失败 \n" + e.getMessage());
            }
        });
    }

    /**
     * Every path through wxUserInfo ends in one of these two calls.
     */
    private interface WXResult {
        void onWXData(WXData data, String json);

        void onFail(String msg);
    }

    public void loadWXUserInfo(Activity activity, String code) {
        // Must be set here because checkBinding reads the field rather than a parameter.
        context = activity;
        wxUserInfo(activity, code, new WXResult() {
            @Override
            public void onWXData(WXData data, String json) {
                checkBinding(TYPE_WX, data.getOpenid(), data.getUnionid(), data.getNickname(), data);
            }

            @Override
            public void onFail(String msg) {
                loginView.showLoginFailed(msg);
            }
        });
    }

    /** Logs in with the shop account bound to the QQ/WeChat account, or opens the bind screen. */
    private void checkBinding(String bindType, String openId, String unionId, String nickname, WXData wxData) {
        // Reads the field context, so it must run only after login, loginSocial or loadWXUserInfo
        // has set it. The reply's data object counts as a session only when it has an extra key.
        // Otherwise, including a reply with no data at all, the bind screen opens.
        control.isBing(context, bindType, openId, unionId, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                JSONObject data = JSON.parseObject(response.toString()).getJSONObject("data");
                if (data != null && data.containsKey("extra")) {
                    loginView.showLoginSuccess(saveSession(context, data.toJavaObject(UserData.class)));
                } else {
                    // The Bundle keys openid, unionId, bindType and nickname are spelled exactly
                    // as the bind screen must read them. wxData is null on the QQ path.
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openId);
                    bundle.putString("unionId", unionId);
                    bundle.putString("bindType", bindType);
                    bundle.putString("nickname", nickname);
                    loginView.showBangding(wxData, bundle);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loginView.showLoginFailed(e.getMessage());
            }
        });
    }

    /** Binds the WeChat account of the code to the logged-in user, keeping it for a rebind. */
    public void accountGetWXInfo(Context context, String code, boolean resetPassword) {
        wxUserInfo(context, code, new WXResult() {
            @Override
            public void onWXData(WXData data, String json) {
                // The account is cached before the bind request, so the four values stay in ACache
                // even if binding then fails.
                ACache.get(context).put("bindOpenid", data.getOpenid());
                ACache.get(context).put("bindUnionid", data.getUnionid());
                ACache.get(context).put("bindNickname", data.getNickname());
                ACache.get(context).put("bindWeixinInfo", json);
                // Sends kinds 1, unbind false and an empty password, with the WeChat profile json
                // as the extra.
                userBindOrUnBindManage(context, data.getOpenid(), 1, false, data.getUnionid(), data.getNickname(), "", resetPassword, json);
            }

            @Override
            public void onFail(String msg) {
                // Lookup failures report to findPwdView, so this presenter must have been built
                // with that view.
                findPwdView.onFail(msg);
            }
        });
    }

    public void getUserInfoValidToken(Activity activity, String token) {
        control.getUserInfoValidToken(activity, token, new ResultCallback<CMCCLoginData>(activity, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                // The typed CMCCLoginData is not read; the session comes from the data field of
                // the raw extraData.
                UserData userData = JSON.parseObject(JSON.parseObject(extraData).getString("data"), UserData.class);
                loginView.showLoginSuccess(saveSession(activity, userData));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loginView.showLoginFailed(e.getMessage());
            }
        });
    }

    /** Fills the session with the user's mobile and face once logged in. */
    public void getUserInfo(Context context) {
        // Works on the application context, so the request holds no activity.
        Context app = context.getApplicationContext();
        new JiujiBaseControl().getUserInfo(app, new ResultCallback<BaseUserInfoData>(app, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                BaseUserInfoData info = (BaseUserInfoData) response;
                // Only non-empty values overwrite the stored mobile and face, and a failed request
                // changes nothing.
                if (!Tools.isEmpty(info.getMobile())) {
                    BaseInfo.getInstance(app).update(BaseInfo.MOBILE, info.getMobile());
                }
                if (!Tools.isEmpty(info.getAvatar())) {
                    BaseInfo.getInstance(app).update(BaseInfo.USERFACE, info.getAvatar());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** Ends the QQ session that a QQ log-in opened. */
    public void logOut(Fragment fragment) {
        // Does nothing unless a QQ log-in, started by loginSocial on this same presenter, created
        // tencent.
        if (tencent != null) {
            tencent.logout(fragment.getContext());
        }
    }

    public void userBindOrUnBindManage(Context context, String openid, int kinds, boolean unbind, String unionid,
                                       String nickname, String password, boolean resetPassword, String extra) {
        // A new RegisterControl is made for each call, and the boolean unbind becomes the action
        // string unbind or bind.
        new RegisterControl(context).userBindOrUnBindManage(openid, kinds, unbind ? "unbind" : "bind", unionid, nickname,
                password, resetPassword, extra, new ResultCallback<UserBindManageData>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object response, String extraData, String extraMsg, int id) {
                        UserBindManageData data = (UserBindManageData) response;
                        // A non-empty rebind tip sends the whole data to updatePwdSucc. Otherwise
                        // onSucc gets the server's message, or the default text for the action
                        // when that message is empty.
                        if (data != null && data.getRebindTip() != null && !Tools.isEmpty(data.getRebindTip().getRebindTips())) {
                            findPwdView.updatePwdSucc(data);
                        } else {
                            findPwdView.onSucc(Tools.isEmpty(extraMsg) ? (unbind ? "解绑成功" : "绑定成功") : extraMsg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        findPwdView.onFail(e.getMessage());
                    }
                });
    }

    /** Sends the code for a forgotten password; the screen reads the whole answer (2001: slide captcha). */
    public void getCode(Context context, String phone, String verify) {
        // Success passes the response to onSucc, and a 2001 failure passes the raw reply to onSucc
        // as well, so the screen tells the two apart by reading the code in the text.
        control.sendVerify(context, phone, verify, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                findPwdView.onSucc(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (codeOf(getExtraData()) == CODE_NEED_VERIFY) {
                    findPwdView.onSucc(getExtraData());
                } else {
                    findPwdView.onFail(e.getMessage());
                }
            }
        });
    }

    /** Checks the code; a right one moves on to the new password. */
    public void postCode(Context context, String phone, String code) {
        control.checkVerifyCode(context, phone, code, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                // A correct code calls onLoading, not onSucc.
                findPwdView.onLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                findPwdView.onFail(e.getMessage());
            }
        });
    }

    /**
     * Sends the same control.updatePwd request as updatePwd below, but this one reports success to
     * onSucc.
     */
    public void setPwd(Context context, String name, String code, String pwd) {
        control.updatePwd(context, name, code, pwd, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                findPwdView.onSucc(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                findPwdView.onFail(e.getMessage());
            }
        });
    }

    /**
     * Sends the same request as setPwd but reports to updatePwdSucc, the callback that
     * userBindOrUnBindManage also uses for a rebind tip.
     */
    public void updatePwd(Context context, String phone, String code, String pwd) {
        control.updatePwd(context, phone, code, pwd, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String extraData, String extraMsg, int id) {
                findPwdView.updatePwdSucc(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                findPwdView.onFail(e.getMessage());
            }
        });
    }
}
