/*
 * Issues the network requests behind login, registration, password recovery and QQ/WeChat account
 * binding. Every public method builds a one-shot request through OkHttpUtils, tags it with the
 * passed Context and hands the parsed response to the caller's callback. Results therefore arrive
 * asynchronously and nothing is returned. The class keeps no fields, and the two private static
 * helpers only assemble parameter maps, leaving out optional values that are empty. Device or user
 * identity is read from the BaseInfo singleton when the request is built.
 */
package com.ch999.user.Request;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.user.Model.CMCCLoginData;
import com.ch999.user.Model.CheckBindPhoneResult;
import com.ch999.user.Model.QQInfo;
import com.ch999.user.Model.ReLoginInfo;
import com.ch999.util.AData;
import com.ch999.util.NewUserData;
import com.ch999.util.UserData;
import com.ch999.util.WXData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class LoginControl {

    /**
     * Reads access_token and openid from the QQ login result JSON and queries QQ's simple
     * user-info API with them and the app's QQ id. With fastjson, a key missing from jsonObject
     * yields null for that parameter.
     */
    public void getUserInfoFromQQ(Context context, JSONObject jsonObject, UserResultCallback<QQInfo> callback) {
        new OkHttpUtils().get().url("https://graph.qq.com/user/get_simple_userinfo").param("access_token", jsonObject.getString("access_token"))
                .param("oauth_consumer_key", AppKey.QQ_APP_ID)
                .param("openid", jsonObject.getString("openid"))
                .param("format", "josn").tag(context).build().execute(callback);
    }

    /**
     * First WeChat OAuth step: exchanges the authorization code for an access token. The raw
     * response text goes to the callback, and its access_token and openid are what WeiChatInfo
     * takes.
     */
    public void getUserInfoFromWeiChat(Context context, String appid, String secret, String code, UserResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://api.weixin.qq.com/sns/oauth2/access_token").param("appid", appid)
                .param("secret", secret)
                .param("code", code)
                .param("grant_type", "authorization_code")
                .tag(context).build().execute(callback);

    }


    /**
     * Posts the given token for server-side validation and delivers the answer parsed as
     * CMCCLoginData.
     */
    public void getUserInfoValidToken(Context context, String token, ResultCallback<CMCCLoginData> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/validToken/v2").param("token", token)
                .tag(context).build().execute(callback);
    }

    /**
     * Second WeChat OAuth step: fetches the user's profile with the access token and openid and
     * parses it into WXData.
     */
    public void WeiChatInfo(Context context, String access_token, String openid, UserResultCallback<WXData> callback) {
        new OkHttpUtils().get().url("https://api.weixin.qq.com/sns/userinfo").param("access_token", access_token)
                .param("openid", openid)
                .tag(context).build().execute(callback);
    }

    /**
     * Sends the account name, identify code and new password as a GET, along with the device UUID
     * and city id read from BaseInfo at call time.
     */
    public void stepSetPwd(Context context, String username, String identifycode, String password, UserResultCallback<UserData> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/app/2_0/UserCenter.aspx").param("act", "findpwdsetpwd")
                .param("username", username)
                .param("UUID", BaseInfo.getInstance(context).getInfo().getUUID())
                .param("identifycode", identifycode)
                .param("password", password)
                .param("cityid=", BaseInfo.getInstance(context).getInfo().getCityId())
                .tag(context).build().execute(callback);
    }

    /**
     * Records an app install for the person described by AData. The IMEI is taken from the
     * activity, plat is fixed to "1", and the member id comes from BaseInfo.
     */
    public void insertAppInstall(Activity context, AData data, UserResultCallback<String> callback) {
        new OkHttpUtils().get().url(API.SALE_EXP)
                .param("act", "InsertAppInstall")
                .param("ch999id", data.getUserName())
                .param("ch999name", data.getName())
                .param("area", data.getArea())
                .param("imei", Tools.getIMEI(context))
                .param("plat", "1")
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context).build().execute(callback);

    }

    /**
     * Builds the login form. username, password and type are always present, with type turned into
     * its decimal text (type 2 becomes "2"). verify, openId and unionId are added only when
     * Tools.isEmpty reports them non-empty, so an empty verity sends no verify key at all.
     */
    private static Map<String,String> initLoginParams(String username, String password,int type, String verity,
                        String openId,String unionId) {
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("password",password);
        params.put("type",type+"");
        if (!Tools.isEmpty(verity)) {
            params.put("verify",verity);
        }
        if (!Tools.isEmpty(openId)) {
            params.put("openId",openId);
        }
        if (!Tools.isEmpty(unionId)) {
            params.put("unionId",unionId);
        }
        return params;
    }

    /**
     * Posts the form built by initLoginParams, so optional fields that are empty are absent from
     * the request rather than sent blank.
     */
    public void getNewLogin(Context context, String username, String password, int type,String verity,String openId,String unionid, UserResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/login/v2")
                .params(initLoginParams(username, password,type, verity, openId, unionid)).tag(context)
                .build().execute(callback);
    }

    /**
     * Builds the dynamic-password SMS form. phone is always present and verify only when
     * non-empty. needCheck becomes "1" when true and is left out entirely when false, so the
     * server never sees "0".
     */
    private static  Map<String,String> initGetParams(String phone, String verify, boolean needCheck) {
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        if (!Tools.isEmpty(verify)) {
            map.put("verify",verify);
        }
        if (needCheck) {
            map.put("needCheck","1");
        }
        return  map;
    }

    /**
     * Posts the form from initGetParams to request a dynamic-password SMS for phone. The reply is
     * a raw string.
     */
    public void getDynamicPwdSms(Context context, String phone, String verify,boolean needCheck, UserResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/dynamicPwdSms/v2").params(initGetParams(phone,verify,needCheck)).tag(context).build().execute(callback);
    }

    /**
     * Asks for a registration SMS to mobile as a GET, passing the image code as imgCode.
     */
    public void registerSendVerify(Context context, String mobile, String imgCode, ResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/user/registerSendVerify/v2").param("mobile",mobile)
                .param("imgCode",imgCode).tag(context).build().execute(callback);
    }

    /**
     * Checks the SMS code for mobile against the registration verification endpoint. The reply
     * stays a raw string.
     */
    public void checkRegisterCode(Context context, String mobile, String smsCode, ResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/user/registerVerification/v1").param("mobile",mobile)
                .param("SMSCode",smsCode).tag(context).build().execute(callback);
    }

    /**
     * Creates the account from mobile, SMS code and password. openId is sent as given, and the new
     * user arrives as NewUserData.DataBean.
     */
    public void register(Context context, String phone, String code,String pwd,String openId,ResultCallback<NewUserData.DataBean> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/register/v1").param("mobile",phone).param("SMSCode",code)
                .param("password",pwd).param("openId",openId).tag(context)
                .build().execute(callback);
    }

    /**
     * Posts mobile with the image code under imgCode to send a verification code. Unlike
     * registerSendVerify, it uses POST and a UserResultCallback.
     */
    public void sendVerify(Context context,String mobile,String validCode,UserResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/sendVerify/v3").param("mobile",mobile).param("imgCode",validCode).tag(context).build().execute(callback);
    }

    /**
     * Posts the code sent to newMobile under the name validCode and returns the server's raw
     * reply.
     */
    public void checkVerifyCode(Context context, String newMobile, String verifyCode, ResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/checkVerifyCode/v2")
                .param("mobile",newMobile).param("validCode",verifyCode).tag(context).build().execute(callback);
    }

    /**
     * Posts the verification code, mobile and new password in one request, and the server decides
     * whether the code is accepted.
     */
    public void updatePwd(Context context,String mobile,String verifyCode, String password, ResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/updatePwd/v2")
                .param("validCode",verifyCode).param("mobile",mobile).param("password",password).tag(context).build().execute(callback);
    }

    /**
     * Posts type, openId and unionId to the QQ/WeChat login endpoint, and the raw reply tells the
     * caller whether this identity is linked.
     */
    public void isBing(Context context, String type, String openId, String unionId,UserResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/qqOrWeixinLogin/v1").param("openId", openId).param("type", type).param("unionId", unionId).tag(context).build().execute(callback);
    }

    /**
     * Asks whether phone is already bound for the given type, and the reply is parsed into
     * CheckBindPhoneResult.
     */
    public void checkBindByPhone(Context context, String phone, String type, ResultCallback<CheckBindPhoneResult> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/user/checkBindByPhone").param("phone",phone).param("type",type).tag(context).build().execute(callback);
    }

    /**
     * Binds a QQ or WeChat identity to the account named by username and password. The map is
     * added before the individual params, and weixinInfo goes into it only when bindType is not
     * "1". For bindType "1" no weixinInfo key is sent, while a null bindType counts as not "1".
     */
    public void bindAccount(Context context, String bindType, String unionId,String type,
                            String username, String password,String openId,
                            String nickname,String weixinInfo,  ResultCallback<NewUserData.DataBean> callback){
        HashMap<String,String> hashMap = new HashMap<>();
        if (!"1".equals(bindType)) {
           hashMap.put("weixinInfo",weixinInfo);
        }
        new OkHttpUtils().post().url("https://m.shop.example/web/api/user/qqOrWeixinBind/v1").params(hashMap).param("type",type).param("username",username)
                .param("password",password).param("openId",openId).param("bindType",bindType)
                .param("unionId",unionId).param("nickname",nickname)
                .tag(context).build().execute(callback);
    }

    /**
     * Fetches ReLoginInfo and sends no parameters beyond the context tag.
     */
    public void getReLoginInfo(Context context, ResultCallback<ReLoginInfo> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/user/reLoginInfo/v1").tag(context).build().execute(callback);
    }

}
