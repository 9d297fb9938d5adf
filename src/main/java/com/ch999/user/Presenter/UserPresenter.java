/*
 * Connects the user account screens to UserControl network requests and turns each reply into
 * calls on a view interface. Each constructor stores exactly one of five view interfaces and
 * leaves the other four null, so a method works only on a presenter built with the view it calls
 * back. The WeChat avatar flow chains steps: loadWXUserInfo exchanges an authorization code for a
 * token, fetches the profile, downloads the head image in an AsyncTask, writes it to the external
 * cache, then passes the file to updataImage, which uploads it and registers the returned relative
 * path. The fields mWXData, mBitmap and mFile hold that chain's intermediate state between steps.
 */
package com.ch999.user.Presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.Request.UserControl;
import com.ch999.util.ImageData;
import com.ch999.util.WXData;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class UserPresenter {
    /**
     * Set only by the centerPort constructor; askIfQualified, askValidtIsPayPwd, askNewUserCenter
     * and askUserToken call back to it.
     */
    private UserConnector.centerPort mUserCenterView;
    /**
     * Set only by the imgPort constructor; the upload, WeChat profile and changeHeadByWx flows
     * report through it.
     */
    private UserConnector.imgPort mCenterImgView;
    /**
     * Intermediate values of the WeChat avatar chain: the profile, the downloaded bitmap and the
     * cache file written from it. Each run overwrites them, so two overlapping runs on one
     * presenter share these fields.
     */
    private WXData mWXData;
    private File mFile;
    private Bitmap mBitmap;
    /**
     * Set only by the centerSetting constructor; suggest, getNewUserCenter and
     * getNewUserSettingList report here.
     */
    private UserConnector.centerSetting mCenterSettingView;
    /**
     * Set only by the UpdatePwd constructor; updatePwd and isHasLoginPwd report here.
     */
    private UserConnector.UpdatePwd mUpdatePwd;
    /**
     * Set only by the CheckCodeView constructor; getCheckCode and checkCodeUpdatePwd report here.
     */
    private UserConnector.CheckCodeView mCheckCodeView;
    private UserControl mControl;

    /**
     * Each constructor creates its own UserControl, so presenters never share request state.
     */
    public UserPresenter(UserConnector.centerPort mUserCenterView) {
        this.mUserCenterView = mUserCenterView;
        this.mControl = new UserControl();
    }
    public UserPresenter(UserConnector.centerSetting mCenterSettingView) {
        this.mCenterSettingView = mCenterSettingView;
        this.mControl = new UserControl();
    }

    public UserPresenter(UserConnector.UpdatePwd mUpdatePwd) {
        this.mUpdatePwd = mUpdatePwd;
        this.mControl = new UserControl();
    }

    public UserPresenter(UserConnector.imgPort mCenterImgView) {
        this.mCenterImgView = mCenterImgView;
        this.mControl = new UserControl();
    }

    public UserPresenter(UserConnector.CheckCodeView mCheckCodeView) {
        this.mCheckCodeView = mCheckCodeView;
        this.mControl = new UserControl();
    }


    /**
     * Posts feedback text and checks the JSON reply itself in validateReponse, which returns a
     * message string for a rejected reply and an empty string when the reply is accepted and
     * stored through setValidateData.
     */
    public void suggest(final Activity context,String content,String a){
        mControl.postSuggest(context, content, a, new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public String validateReponse(String response, int id) throws Exception {
                JSONObject object = JSON.parseObject(response);
                // fastjson gives null for an empty body, and that case is answered with a fixed
                // message instead of being parsed further.
                if (object == null) {
                    return "Response is not json data!!";
                }
                // The whole parsed object is kept as extra data before any code is checked, so it
                // is present even when the reply is rejected.
                setExtraData(object.toJSONString());
                if (object.containsKey("code")) {
                    int code = object.getIntValue("code");
                    // Uses userMsg as the message and falls back to msg only when userMsg is an
                    // empty string.
                    String message = object.getString("userMsg").isEmpty() ? object.getString("msg") : object.getString("userMsg");
                    if (code == 1000) {
                        // For code 1000 and 1003 the navigation happens only when a context
                        // exists; the rejection text is returned either way.
                        if (null != context)
                            new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                        return "鉴权失败，需要重新登录";
                    } else if (code == 1003) {
                        if (null != context)
                            new MDRouters.Builder().build("safeVerify").create(context).go();
                        return "需要账号验证";
                    } else if (code == 1004) {
                        if (null != context) {
                            if (object.containsKey("dialog")) {
                                JiujiUITools.showDialogBeanMsgDerect(context, object.getString("dialog"));
                            }
                        }
                        // Code 1004 shows the server-supplied dialog, if present, and returns an
                        // empty string, so no message is returned for it.
                        return "";
                    } else if (code != 0 && code != 2001 && code != 5000) {
                        return message;
                    } else {
                        setValidateData(response);
                    }
                }
                // The stats check runs even after an accepted code: stats 1 accepts, and any other
                // value returns msg although the body was already stored. A body with neither code
                // nor stats is accepted as it is.
                if (object.containsKey("stats")) {
                    int stats = object.getIntValue("stats");
                    String msg = object.getString("msg");
                    if (stats == 1) {
                        setValidateData(response);
                    } else {
                        return msg;
                    }
                } else {
                    setValidateData(response);
                }
                return "";
            }


            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mCenterSettingView.onSucc(response );
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCenterSettingView.onFail(e.getMessage());
            }
        });
    }

    //压缩图片代理
    public void compressImage_two(Context context, ImageData image, DataResponse mResponse){
        // When image is null the callback is never invoked.
        if (null != image) {
            // The name is the current time in milliseconds plus ".jpg", so each call writes a new
            // file.
            String name = new Date().getTime() + ".jpg";
            String path = image.compress(context, 480, 800, name);
            // The reply joins the app save path for the name and the path returned by compress
            // with a comma, and the receiver must split on it.
            mResponse.onSucc(FileUtil.appSavePathFile(name)+","+path);
        }
    }

    //上传图片
    public void updataImage(final Context context,File mFile){
        // The upload has two steps: the file goes up first, then the relative path from that reply
        // is registered through uploadImg.
        mControl.postFile(context,mFile,new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
               mCenterImgView.failure(e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                final JSONObject object = JSONObject.parseObject((String) response);
                // If the first reply has no fileRelativePath the flow stops here and the view gets
                // neither success nor failure.
                if (object.containsKey("fileRelativePath")) {
                    String path = object.getString("fileRelativePath");
                    mControl.uploadImg(context, path, new UserResultCallback<String>(context, new JsonGenericsSerializator() ){
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mCenterImgView.failure(e.getMessage());
                        }

                        @Override
                        public void onSucc(Object response, String data, String msg, int id) {
                            // The reported filePath comes from the first upload reply, captured as
                            // object, not from the registration reply; without it the view is not
                            // told of success.
                            if (object.containsKey("filePath")) {
                                mCenterImgView.postUplodImageSuccess(object.getString("filePath"));
                            }
                        }
                    });
                }

            }
        });
    }

    //获取微信个人信息
    public void loadWXUserInfo(Context context, String code) {
        // Exchanges the authorization code for an access token with the app id and secret;
        // failures here and in the profile request both get the same fixed prefix before the
        // exception message.
        mControl.getUserInfoFromWeiChat(context, AppKey.WX_APP_ID, "YOUR_WX_APP_SECRET", code, new UserResultCallback<String>(context, new JsonGenericsSerializator() ){
            @Override
            public void onError(Call call, Exception e, int id) {
                mCenterImgView.failure("微信授权失败 \n" +e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                JSONObject object = JSON.parseObject(response.toString());
                // A reply without access_token ends the chain with no callback to the view.
                if (object.containsKey("access_token")){
                    String access_token = object.getString("access_token");
                    String openid = object.getString("openid");
                    mControl.WeiChatInfo(context, access_token, openid, new UserResultCallback<WXData>(context, new JsonGenericsSerializator() ) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mCenterImgView.failure("微信授权失败 \n" +e.getMessage());
                        }

                        @Override
                        public void onSucc(Object response, String data, String msg, int id) {
                            // Kept in a field because the background task reads the head image URL
                            // from it.
                            mWXData =(WXData) response;

                            // The download and the file write run off the main thread;
                            // onPostExecute runs back on the main thread and starts the upload.
                            new AsyncTask<Void , Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    // Glide's get() blocks until the 480 by 800 bitmap is loaded,
                                    // which is why this is done in doInBackground; both caught
                                    // exceptions return false so the view is told of the failure.
                                    try {
                                        // On a load error nothing is saved or uploaded.
                                        mBitmap = Glide.with(context).asBitmap().load(mWXData.getHeadimgurl()).into(480,800).get();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return false;
                                    } catch (ExecutionException e) {
                                        //skip the upload if image error
                                        return false;
                                    }
                                    // getExternalCacheDir() can return null when external storage
                                    // is unavailable, and then nothing is saved or uploaded.
                                    File dir = context.getExternalCacheDir();
                                    if (dir == null)
                                        return false;
                                    // Creates the cache directory when it is missing before the
                                    // file is opened in it.
                                    if (!dir.exists())
                                        dir.mkdirs();
                                    // A new timestamped file is created only after the download
                                    // succeeded.
                                    mFile = new File(dir, new Date().getTime() + ".jpg");
                                    FileOutputStream fos;
                                    try {
                                        fos = new FileOutputStream(mFile);
                                        // When the bitmap is null or recycled nothing is written
                                        // and the file stays empty, yet it is still uploaded
                                        // because true is returned. PNG is lossless, so the
                                        // quality value 85 does not affect the output.
                                        if(mBitmap != null && !mBitmap.isRecycled()){
                                            mBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                                        }
                                        fos.flush();
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                @Override
                                protected void onPostExecute(Boolean aBoolean) {
                                    super.onPostExecute(aBoolean);
                                    // mFile is set in doInBackground whenever it returns true, so
                                    // the path check only guards an empty path.
                                    if (aBoolean && !Tools.isEmpty(mFile.getPath())){
                                        updataImage(context,mFile);
                                    } else if (!aBoolean) {
                                        // The fixed failure text replaces the exception message,
                                        // which is not passed on from the download.
                                        mCenterImgView.failure("获取微信头像失败");
                                    }
                                }

                            }.execute();
                        }
                    });
                }

            }
        });
    }

    /**
     * Changes the avatar from the WeChat token and openid on the server side; the data field of
     * the reply is the new image path shown by the view.
     */
    public void changeHeadByWx(final Context context,String accessToken,String openid){
        mControl.changeHeadByWx(context, accessToken, openid, new UserResultCallback<String>(context, new JsonGenericsSerializator() ){
            @Override
            public void onError(Call call, Exception e, int id) {
                mCenterImgView.failure(e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                JSONObject object = JSON.parseObject(response.toString());
                mCenterImgView.postUplodImageSuccess(object.getString("data"));
                // The toast is shown after the view is updated, using the caller's context.
                CustomMsgDialog.showToastDilaog(context, "头像已更换");
            }

        });
    }

    //检测软件更新
    public void checkUpdate(Context context, final ResultCallback<UpdateBean> mCallback){
        // Delegates to a new base control instance; the caller's callback gets the UpdateBean
        // directly, and no view of this presenter is involved.
        new JiujiBaseControl().checkUpdate(context,mCallback);
    }


    /**
     * what is passed back unchanged in both outcomes so the view can tell which request answered.
     */
    public void getCheckCode(final int what,Context context){
        // 发送校验码
        mControl.getCheckCode(context, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mCheckCodeView.onSucc(what,response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCheckCodeView.onFail(what,e.getMessage());
            }
        });

    }

    /**
     * Uses the same updatePwd request as the method below, with old and confirm passwords empty
     * and only the new password and code filled.
     */
    public void checkCodeUpdatePwd(final int what, Context context, String pwd, String code){
        // 带校验码修改密码
        mControl.updatePwd(context, "", pwd, "", code, new UserResultCallback<String>(context, new JsonGenericsSerializator() ){

            @Override
            public void onError(Call call, Exception e, int id) {
                mCheckCodeView.onFail(what,e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mCheckCodeView.onSucc(what,response);
            }
        });
    }


    /**
     * The reverse of checkCodeUpdatePwd: passwords filled and code empty, with results going to
     * mUpdatePwd instead of mCheckCodeView.
     */
    public void updatePwd(final int what, Context context,String oldPwd, String newPwd, String confirmNewPwd){
        mControl.updatePwd(context, oldPwd, newPwd, confirmNewPwd, "", new UserResultCallback<String>(context, new JsonGenericsSerializator() ){

            @Override
            public void onError(Call call, Exception e, int id) {
                mUpdatePwd.onFail(what,e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mUpdatePwd.onSucc(what,response);
            }
        });
    }

    //会员入驻
    public void askIfQualified(final Context context){
        mControl.isQualified(context, new UserResultCallback<String>(context, new JsonGenericsSerializator() ){
            @Override
            public void onError(Call call, Exception e, int id) {
                mUserCenterView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mUserCenterView.onSucc(response);
            }
        });
    }

    //判断是否有登录设置密码
    public void isHasLoginPwd(final int what ,Context context){
        // On error the view gets no callback at all, so it should not wait on a failure report.
        mControl.isHasLoginPwd(context, new UserResultCallback<String>(context, new JsonGenericsSerializator() ) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mUpdatePwd.onSucc(what, response);
            }
        });
    }

    //判断是否有设置密码
    public void askValidtIsPayPwd(Context context){
        mControl.validtIsPayPwd(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                JSONObject jb = JSON.parseObject(response.toString());
                // Only stats equal to 1 counts as having a payment password; any other value
                // passes the server's msg to onFail.
                if(jb.getInteger("stats")==1){
                    mUserCenterView.isPayPwdSucc(response);
                }else{
                    mUserCenterView.onFail(jb.getString("msg"));
                }
            }

            @Override
            public void onFail(String erro) {
                mUserCenterView.onFail(erro);
            }
        });
    }

    // 请求个人中心数据
    public void askNewUserCenter(Context context){
        mControl.getNewUserCenter(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The cast relies on getNewUserCenter delivering a NewUserCenterData object on
                // success.
                NewUserCenterData root = (NewUserCenterData) response;
                mUserCenterView.showUserInfo(root);
            }

            @Override
            public void onFail(String erro) {
                mUserCenterView.onFail(erro);
            }
        });
    }



    // 请求个人中心数据
    public void getNewUserCenter(Context context){
        // Same request as askNewUserCenter, but the result goes to the settings view's generic
        // onSucc instead of showUserInfo.
        mControl.getNewUserCenter(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                NewUserCenterData root = (NewUserCenterData) response;
                mCenterSettingView.onSucc(root);
            }

            @Override
            public void onFail(String erro) {
                mCenterSettingView.onFail(erro);
            }
        });
    }



    public void getNewUserSettingList(Context context){
        // A failed list request is ignored, so the settings view keeps whatever list it already
        // shows.
        mControl.getNewUserSettingList(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                mCenterSettingView.setListData(response);
            }

            @Override
            public void onFail(String erro) {

            }
        });
    }

    public void askUserToken(final Context context) {

        mControl.getUserToken(context, new ResultCallback<String>(context, new JsonGenericsSerializator() ) {
            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                // The token passed on is the response's toString; the failure path uses the
                // localized exception message.
                mUserCenterView.onSuccToken(response.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mUserCenterView.onFailToken(e.getLocalizedMessage());
            }
        });

    }



}
