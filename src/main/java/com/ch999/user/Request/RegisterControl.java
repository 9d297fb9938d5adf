/*
 * Sends third-party binding requests for the current user: one reads the existing bindings, the
 * other binds or unbinds a QQ or WeChat account. Both build GET requests on a shared base path.
 * mContext, set by the one-argument constructor, is the request tag. In checkUserBindInfo it is
 * also used to read the user id from BaseInfo.
 */
package com.ch999.user.Request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.BindUserInfo;
import com.ch999.user.Model.UserBindManageData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;

public class RegisterControl {
    public Context mContext;
    /**
     * Shared prefix, and each method appends its endpoint and version, for example
     * "checkUserBindInfo/v1".
     */
    private static String URL_BD_BASE = "https://m.shop.example/web/api/user/";

    public RegisterControl(Context mContext){
        this.mContext = mContext;
    }

    public RegisterControl(){}

    /**
     * Reads the user id from BaseInfo. It adds the current millisecond clock as time, so two calls
     * never produce the same query string.
     */
    public void checkUserBindInfo(ResultCallback<BindUserInfo> resultCallback){
        new OkHttpUtils().get().url(URL_BD_BASE+"checkUserBindInfo/v1")
                .param("userid", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("time", String.valueOf(System.currentTimeMillis()))
                .tag(mContext)
                .build().execute(resultCallback);
    }

    /**
     *用户绑定或者解绑第三方账号接口
     *unionid: qq或者微信的unionid
     */
    public void userBindOrUnBindManage( String openid,
                                       int kinds,
                                       String operate,
                                       String unionid,
                                       String nickname,
                                       String password,
                                       boolean resetPassword,
                                       String extra,
                                       ResultCallback<UserBindManageData> resultCallback){
        //extra不为空时重新序列化后作为weixinInfo传给后台，否则原样传递
        String infoJson = extra;
        // A non-empty extra must parse as a JSON object, or fastjson throws before any request is
        // sent. An empty extra is passed on unchanged.
        if(!Tools.isEmpty(extra))
            infoJson = JSON.parseObject(extra).toJSONString();
        // type is always 1. resetPassword is sent under the name rebindFlag, and the re-serialized
        // extra goes out as weixinInfo.
        new OkHttpUtils().get().url(URL_BD_BASE+"userBindManage/v2")
                .param("password", password)
                .param("operate", operate)
                .param("openid", openid)
                .param("kinds", kinds)
                .param("unionid", unionid)
                .param("type",1)
                .param("rebindFlag", resetPassword)
                .param("weixinInfo", infoJson)
                .param("nickname", nickname)
                .tag(mContext).build().execute(resultCallback);
    }

}
