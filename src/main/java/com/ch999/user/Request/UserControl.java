/*
 * Issues the user-center requests: feedback, avatar and profile updates, WeChat profile lookup,
 * password and mobile changes, payment-password checks, favourites, browsing history and the
 * temporary cart. Most methods build a one-shot OkHttpUtils request tagged with the Context and
 * pass the caller's callback straight through. validtIsPayPwd, getNewUserCenter and
 * getNewUserSettingList instead wrap the response in their own callback and forward to a
 * DataResponse. User id, sign ticket and authorization are read from the BaseInfo singleton at
 * call time, and the only field is a constant base path.
 */
package com.ch999.user.Request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.user.Model.CollectionsOrHistoriesData;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Model.UserMyInfoData;
import com.ch999.user.Model.UserSettingListData;
import com.ch999.util.WXData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import okhttp3.Call;

public class UserControl {

    /**
     * Base path, and each method appends its own endpoint such as "user/updateAvatar/v1".
     */
    private static final String HOST_URL = "https://m.shop.example/web/api/";

    /**
     * Appends device brand, Android release, app version, IMEI and user id to the feedback text,
     * each on a new line, so the server receives the comment and device details as one Comment
     * field.
     */
    public void postSuggest(Activity activity, String content, String contractView, GenericsCallback<String> resultCallback) {
        content = content + "\n品牌:" + Build.BRAND
                + "\n" + "Android 版本:" + Build.VERSION.RELEASE
                + "\n" + "APP版本:" + Tools.currentVersion(activity, activity.getPackageName())
                + "\n" + "IMEI:" + Tools.getIMEI(activity)
                + "\n" + "会员ID:" + BaseInfo.getInstance(activity).getInfo().getUserId();

        // The request is tagged with the contact string instead of the activity, while user id and
        // sign ticket are read from BaseInfo.
        new OkHttpUtils().post().url("https://m.shop.example/app/2_0/UserCenter.aspx").param("act", "opinions")
                .param("clientType", "android")
                .param("Comment", content)
                .param("Contact", contractView)
                .param("userid", BaseInfo.getInstance(activity).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(activity).getInfo().getSignTicket())
                .tag(contractView).build().execute(resultCallback);
    }

    /**
     * Posts the image already encoded as Base64 text under avatar, so the caller must do the
     * encoding.
     */
    public void uploadImg(Context context, String base64Image, UserResultCallback<String> callback) {
        new OkHttpUtils().post()
                .url(HOST_URL + "user/updateAvatar/v1")
                .param("avatar", base64Image)
                .tag(context).build().execute(callback);
    }

    /**
     * Sets the avatar from a WeChat head image URL keyed by unionid, and t carries the current
     * time in milliseconds.
     */
    public void changeHeadByWx(Context context, String unionid, String headimgurl, UserResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/app/3_0/UserOptionHandler.ashx")
                .param("act", "ChangeHeadByWx")
                .param("UnionId", unionid)
                .param("headUrl", headimgurl)
                .param("t", new Date().getTime() + "")
                .tag(context).build().execute(callback);
    }

    /**
     * Same WeChat code-for-token exchange as LoginControl.getUserInfoFromWeiChat, and the raw
     * response text goes to the callback.
     */
    public void getUserInfoFromWeiChat(Context context, String appid, String secret, String code, UserResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://api.weixin.qq.com/sns/oauth2/access_token").param("appid", appid)
                .param("secret", secret)
                .param("code", code)
                .param("grant_type", "authorization_code")
                .tag(context).build().execute(callback);

    }

    /**
     * Fetches the WeChat profile with the access token and openid from the previous step, parsed
     * into WXData.
     */
    public void WeiChatInfo(Context context, String access_token, String openid, UserResultCallback<WXData> callback) {
        new OkHttpUtils().get().url("https://api.weixin.qq.com/sns/userinfo").param("access_token", access_token)
                .param("openid", openid)
                .tag(context).build().execute(callback);
    }

    /**
     * Posts the old and new password to the v2 change-password endpoint.
     */
    public void updatePwd(Context context, String oldPwd, String newPwd, String smsurl,
                          String userId, UserResultCallback<String> callback) {
        new OkHttpUtils().post().url(HOST_URL + "user/updatePassword/v2")
                .param("oldPwd", oldPwd)
                .param("newPwd", newPwd)
                .param("verifyCode", userId)
                .tag(context).build().execute(callback);

    }

    /**
     * Sends no parameters besides the context tag, and the raw string reply goes to the callback.
     */
    public void getCheckCode(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(HOST_URL + "user/registerSendVerify/v3")
                .tag(context).build()
                .execute(callback);

    }

    /**
     * URL-encodes the sign ticket as UTF-8 before adding it. Java guarantees UTF-8 support, so the
     * catch branch, which only prints a trace and sends nothing, is not reached for the charset.
     */
    public void isQualified(Context context, UserResultCallback<String> callback) {
        try {
            new OkHttpUtils().get().url("https://credit.shop.example/api/creditAuditApi/detail")
                    .param("signTicket", URLEncoder.encode(BaseInfo.getInstance(context).getInfo().getSignTicket(), "UTF-8"))
                    .param("ch999MemberID", BaseInfo.getInstance(context).getInfo().getUserId())
                    .tag(context).build()
                    .execute(callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks whether the account has a login password and sends only the context tag.
     */
    public void isHasLoginPwd(Context context, UserResultCallback<String> callback) {
        new OkHttpUtils().get().url(HOST_URL + "user/checkPasswordIsNull/v1")
                .tag(context).build().execute(callback);
    }

    /**
     * Wraps the reply in a UserResultCallback parsed by JsonGenericsSerializator, forwarding data
     * to dataResponse.onSucc and the exception message to onFail. t adds the current time in
     * milliseconds.
     */
    public void validtIsPayPwd(Context context, DataResponse dataResponse) {
        new OkHttpUtils().get().url("https://m.shop.example/app/3_0/UserHandler.ashx")
                .param("act", "ValidtIsPayPwd")
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .param("t", new Date().getTime() + "")
                .tag(context).build()
                .execute(new UserResultCallback<String>(context,
                        new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object data, String res_success, String message, int type) {
                        dataResponse.onSucc(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dataResponse.onFail(e.getMessage());
                    }
                });
    }

    /**
     * Only failures whose message contains the re-login text are passed on; any other error never
     * reaches dataResponse. An exception with no message is not passed on either.
     */
    public void getNewUserCenter(Context context, DataResponse dataResponse) {
        new OkHttpUtils().get().url(HOST_URL + "member/index/v3")
                .tag(context).build()
                .execute(new ResultCallback<NewUserCenterData>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.getMessage() != null && e.getMessage().contains("鉴权失败，需要重新登录")) {
                            dataResponse.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onSucc(Object data, String res_success, String message, int type) {
                        // Logs the success flag at error level under a fixed tag before forwarding
                        // the parsed NewUserCenterData.
                        Log.e("个人信息", res_success);
                        dataResponse.onSucc(data);
                    }
                });
    }


    /**
     * Loads the settings-list page from the copywriting service. The page id is fixed in the path,
     * and xservicename and type are constant.
     */
    public void getNewUserSettingList(Context context, DataResponse dataResponse) {
        new OkHttpUtils().get().url("https://m.shop.example/cloudapi_nc/copywrite/api/pages/getPageByPageId/1206460915841945601")
                .param("xservicename", "copywrite-management")
                .param("type", "app")
                .tag(context).build()
                .execute(new ResultCallback<UserSettingListData>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object data, String res_success, String message, int type) {
                        dataResponse.onSucc(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike getNewUserCenter, every error is forwarded here, including one
                        // whose message is null.
                        dataResponse.onFail(e.getMessage());
                    }
                });
    }

    /**
     * Fetches a token code for the user id taken from BaseInfo, and the reply is a raw string.
     */
    public void getUserToken(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(HOST_URL + "member/getUserTokenCode/v1")
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context).build()
                .execute(callback);
    }

    /**
     * Loads profile details for the BaseInfo user id into UserMyInfoData.
     */
    public void getMyInfoByUserId(Context context, ResultCallback<UserMyInfoData> callback) {
        new OkHttpUtils().get().url(HOST_URL + "user/getMyInfo/v1").param("userId", BaseInfo.getInstance(context).getInfo().getUserId()).tag(context)
                .build().execute(callback);
    }

    /**
     * Sends params as the raw POST body through postString, so the caller supplies content already
     * serialized.
     */
    public void updateMyInfo(Context context, String params, ResultCallback<String> callback) {
        new OkHttpUtils().postString().url(HOST_URL + "user/updateMyInfo/v1").content(params).tag(context)
                .build().execute(callback);
    }

    /**
     * Multipart upload: the file part is named with the current millisecond time rather than the
     * file's own name. authorization from BaseInfo goes as a form field, with collection fixed to
     * "javaweb".
     */
    public void postFile(Context context, File file, ResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/open/upload/v2")
                .tag(context)
                .param("authorization", BaseInfo.getInstance(context).getInfo().getAuthorization())
                .param("collection", "javaweb")
                .addFile("file", String.valueOf(new Date().getTime()), file)
                .build().execute(callback);
    }

    /**
     * Asks whether a payment password exists and sends no parameters besides the tag.
     */
    public void checkHavePayPwd(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(HOST_URL + "order/checkHavePayPwd/v1").tag(context).build().execute(callback);
    }

    /**
     * Posts the new mobile, payment password and verification code together, and the server
     * validates all three.
     */
    public void updateMobile(Context context, String newMobile, String payPwd, String verifyCode, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(HOST_URL + "user/updateMobile/v1")
                .param("newMobile", newMobile)
                .param("payPwd", payPwd)
                .param("verifyCode", verifyCode)
                .tag(context).build().execute(callback);
    }

    /**
     * Requests a verification code for the given mobile as part of a mobile change.
     */
    public void sendUpdateMobileVerifyCode(Context context, String mobile, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(HOST_URL + "user/sendUpdateMobileVerifyCode/v1")
                .param("mobile", mobile)
                .tag(context).build().execute(callback);
    }

    /**
     * Requests an email-change verification code for email.
     */
    public void sendUpdateEmailVerifyCode(Context context, String email, String validCode, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(HOST_URL + "sendUpdateEmailVerifyCode/v1")
                .param("email", email)
                .param("password", validCode)
                .tag(context).build().execute(callback);
    }

    /**
     * current and size carry the page number and page size as the caller gives them, with no range
     * check here.
     */
    public void getCollections(Context context, int currentPage, int pageSize, ResultCallback<CollectionsOrHistoriesData> callback) {
        new OkHttpUtils().get().url(HOST_URL + "user/getMyCollectionByUserId/v1")
                .param("current", currentPage)
                .param("size", pageSize)
                .tag(context).build().execute(callback);
    }

    /**
     * ids goes out as a single collectionId value, so the caller formats multiple ids, and the
     * reply is a Boolean.
     */
    public void deleteCollectionList(Context context, String ids, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post().url(HOST_URL + "user/deleteMyCollection/v1")
                .param("collectionId", ids)
                .tag(context).build().execute(callback);
    }

    /**
     * Clears every favourite, and the user id travels in a header named userid instead of a form
     * field.
     */
    public void clearCollectionList(Context context, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post().url(HOST_URL + "user/cleanMyCollection/v1")
                .tag(context)
                .addHeader("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .build().execute(callback);
    }

    /**
     * Pages browsing history using the names page and pageSize, which differ from getCollections'
     * current and size.
     */
    public void getBrowsingHistory(Context context, int currentPage, int pageSize, ResultCallback<CollectionsOrHistoriesData> callback) {
        new OkHttpUtils().get().url(HOST_URL + "member/browsingHistory/v3")
                .param("page", currentPage)
                .param("pageSize", pageSize)
                .tag(context).build()
                .execute(callback);
    }

    /**
     * Posts ids under id to the delete endpoint. deleteBrowsingHistories sends the same field to
     * the batch endpoint.
     */
    public void deleteBrowsingHistory(Context context, String ids, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post().url(HOST_URL + "userBrowse/delete/v2")
                .param("id", ids)
                .tag(context).build()
                .execute(callback);
    }

    /**
     * Batch variant of deleteBrowsingHistory, with ids again passed as one string value.
     */
    public void deleteBrowsingHistories(Context context, String ids, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post().url(HOST_URL + "userBrowse/deleteBatch/v2")
                .param("id", ids)
                .tag(context).build()
                .execute(callback);
    }

    /**
     * Clears all browsing history and sends only the context tag.
     */
    public void clearBrowsingHistory(Context context, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post().url(HOST_URL + "userBrowse/clean/v2")
                .tag(context).build()
                .execute(callback);
    }

    /**
     * Adds num units of product ppid to the temporary basket for the BaseInfo user, and num is
     * sent as count.
     */
    public void addCart(Context context, int ppid, int num, ResultCallback<String> callback) {
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/add/v1")
                .param("ppid", ppid)
                .param("count", num)
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context).build()
                .execute(callback);
    }
}
