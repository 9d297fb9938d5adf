/*
 * Shows whether the signed-in account has a phone number, WeChat and QQ bound, and lets the user
 * bind WeChat or QQ, open the unbind screen for a bound one, or open the phone-number update
 * screen. The phone row is filled once from BaseInfo in findViewById. The WeChat and QQ rows are
 * refreshed by getUserBindInfo on every onResume and after each successful presenter call. onClick
 * chooses bind or unbind by reading the label text those refreshes write. WeChat authorisation
 * returns its code through the Otto bus (onPostEvent). QQ authorisation returns through
 * onActivityResult and the SDK listener into bind_QQ_CheckInfor. Binding is finished by
 * LoginPresenter, and onSucc, onFail and updatePwdSucc handle the outcomes, sharing the
 * bindOpenid, bindUnionid, bindNickname and bindWeixinInfo entries in ACache.
 */
package com.ch999.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.BusAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Model.BindUserInfo;
import com.ch999.user.Model.UpdateInfoData;
import com.ch999.user.Model.UserBindManageData;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Request.LoginControl;
import com.ch999.user.Request.RegisterControl;
import com.ch999.user.View.AccountUnbindActivity;
import com.ch999.user.View.UserInfoUpdateActivity;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.squareup.otto.Subscribe;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.Call;

/**
 * 类描述:账户管理
 */
public class AccountManagerActivity extends JiujiBaseActivity implements View.OnClickListener, LoginConnector.LoginFindPwd {
    /**
     * Used as the state field of every WeChat SendAuth request built in startWeiXin.
     */
    public static String BING_WX = "AccountManager_WX";
    /**
     * Log tag used when the QQ login listener reports its raw result.
     */
    String TAG = getClass().getSimpleName();
    private LoginControl mLoginControl;
    /**
     * Assigned in onCreate and again in findViewById; the second instance, built with this
     * activity, is the one getUserBindInfo calls.
     */
    private RegisterControl mRegisterControl;

    private TextView mWeixinBd;
    private Tencent mTencent;
    private TextView mQQBd;
    /**
     * Latest result of checkUserBindInfo, or null before the first success; onClick reads its
     * openids and nicknames when a row shows 已绑定, a label that onSucc only writes when this object
     * is non-null.
     */
    private BindUserInfo bindUserInfo;
    private ImageView imgQQ;
    private ImageView imgPhone;
    private ImageView imgWeiXin;
    private TextView tvPhoneCoutn;
    private TextView tvWeiXinCount;
    private TextView tvQQCount;
    private TextView tvPhoneBd;
    /**
     * The QQ login listener created in BDQQ; onActivityResult hands it to
     * Tencent.onActivityResultData so the login result reaches it.
     */
    private IUiListener mIUiListener;
    private LinearLayout llQQ;
    private LinearLayout llWeiXin;

    private ImageView mBackImg;

    /**
     * Created again and registered with the app id on each startWeiXin call.
     */
    private IWXAPI mWXAPI;
    /**
     * Built in setUp with this activity; it runs the WeChat info lookup and the bind/unbind
     * requests.
     */
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById looks up any views.
        setContentView(R.layout.activity_account_manager);
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar),true);
        mLoginControl = new LoginControl();
        mRegisterControl = new RegisterControl(context);
        // Registration lets onPostEvent receive the WeChat code; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mBackImg=findViewById(R.id.back);
        imgQQ = findViewById(R.id.img_qq);
        imgPhone = findViewById(R.id.img_phone);
        imgWeiXin = findViewById(R.id.img_weixin);
        tvPhoneCoutn = findViewById(R.id.tv_phone_count);
        tvWeiXinCount = findViewById(R.id.tv_weixin_count);
        tvQQCount = findViewById(R.id.tv_qq_count);
        tvPhoneBd = findViewById(R.id.tv_phone_bd);
        llQQ = findViewById(R.id.ll_QQ);
        llQQ.setOnClickListener(this);
        llWeiXin = findViewById(R.id.ll_weixin);
        llWeiXin.setOnClickListener(this);
        mWeixinBd = findViewById(R.id.tv_weixin_bd);
        mQQBd = findViewById(R.id.tv_qq_bd);
        findViewById(R.id.ll_phone).setOnClickListener(this);

        // Replaces the RegisterControl created in onCreate.
        mRegisterControl = new RegisterControl(this);
        //手机号
        String userMobile = BaseInfo.getInstance(context).getInfo().getUserMobile();
        // A non-empty stored mobile marks the phone row 已绑定 with the selected icon; the number is
        // written into tvPhoneCoutn but that view stays hidden in both branches.
        if (!TextUtils.isEmpty(userMobile)) {
            tvPhoneCoutn.setText(userMobile);
            tvPhoneCoutn.setVisibility(View.GONE);
            tvPhoneBd.setVisibility(View.VISIBLE);
            tvPhoneBd.setText("已绑定");
            imgPhone.setImageResource(R.mipmap.ic_phone_selected);
        } else {
            tvPhoneCoutn.setVisibility(View.GONE);
            tvPhoneBd.setVisibility(View.GONE);
            tvPhoneBd.setText("未绑定");
            imgPhone.setImageResource(R.mipmap.ic_phone_nomal);
        }
        mBackImg.setOnClickListener(this);
    }

    /**
     * Asynchronously asks the server which third-party accounts are bound, then rewrites the
     * WeChat and QQ labels and icons. Those labels are what onClick tests, so this must run before
     * a row's state can be trusted.
     */
    public void getUserBindInfo() {
        ResultCallback<BindUserInfo> callback = new ResultCallback<BindUserInfo>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown, and the labels keep whatever they showed
                // before.
                CustomMsgDialog.showToastDilaog(context, e.getMessage());
            }

            @Override
            public void onSucc(Object result, String userId, String token, int beautyNumber) {
                bindUserInfo = (BindUserInfo) result;
                // A null result counts as not bound, so both rows fall to their 未绑定 branches.
                if (bindUserInfo == null || !bindUserInfo.isWxBind()) {
                    tvWeiXinCount.setVisibility(View.GONE);
                    imgWeiXin.setImageResource(R.mipmap.ic_weixin_nomal);
                    mWeixinBd.setText("未绑定");
                } else {
                    mWeixinBd.setText("已绑定");
                    imgWeiXin.setImageResource(R.mipmap.ic_weixin_selected);
                    // The nickname is stored in tvWeiXinCount only when it is non-empty, and the
                    // view stays hidden.
                    if (bindUserInfo != null && bindUserInfo.isWxBind() && !TextUtils.isEmpty(bindUserInfo
                            .getWxnickname())) {
                        tvWeiXinCount.setText(bindUserInfo.getWxnickname());
                        tvWeiXinCount.setVisibility(View.GONE);
                    }
                }
                // QQ uses the same rule: 已绑定 with the selected icon only when the result is
                // non-null and reports a QQ bind.
                if (bindUserInfo != null && bindUserInfo.isQqBind()) {
                    mQQBd.setText("已绑定");
                    if (!TextUtils.isEmpty(bindUserInfo.getQqnickname())) {
                        tvQQCount.setVisibility(View.GONE);
                        tvQQCount.setText(bindUserInfo.getQqnickname());

                    }
                    imgQQ.setImageResource(R.mipmap.ic_qq_selected);
                } else {
                    tvQQCount.setVisibility(View.GONE);
                    imgQQ.setImageResource(R.mipmap.ic_qq_nomal);
                    mQQBd.setText("未绑定");
                }
            }
        };
        mRegisterControl.checkUserBindInfo(callback);
    }

    @Override
    public void setUp() {
        // setUp runs after findViewById, so the presenter exists before any click or bus event can
        // reach it.
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startWeiXin and BDQQ show this dialog before leaving for the other app; coming back to
        // this screen closes it.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Refreshing on every resume updates the rows after returning from AccountUnbindActivity
        // or from the WeChat or QQ app.
        getUserBindInfo();
    }

    @Override
    public void onClick(View view) {
        // Each id is tested in its own if, and a view id matches at most one branch.
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
        if (id == R.id.ll_QQ) {
            // The label text decides the action: 未绑定 starts QQ authorisation, any other text opens
            // the unbind screen with the stored openid and nickname.
            if (mQQBd.getText().equals("未绑定")) {
                BDQQ();
            } else {
                Intent intentQQ = new Intent(context, AccountUnbindActivity.class);
                intentQQ.putExtra("type", "QQ");
                intentQQ.putExtra("openid", bindUserInfo.getQqopenid());
                // QQ unbinding passes an empty unionid, while the WeChat branch below passes the
                // one from getUserWxInfo.
                intentQQ.putExtra("unionid", "");
                intentQQ.putExtra("nickName", bindUserInfo.getQqnickname());
                startActivity(intentQQ);
            }
        }
        if (id == R.id.ll_weixin) {
            if (mWeixinBd.getText().equals("未绑定")) {
                startWeiXin();
            } else {
                Intent intentWeiXin = new Intent(context, AccountUnbindActivity.class);
                intentWeiXin.putExtra("type", "微信");
                intentWeiXin.putExtra("openid", bindUserInfo.getWxopenid());
                intentWeiXin.putExtra("unionid", bindUserInfo.getUserWxInfo().getUnionid());
                intentWeiXin.putExtra("nickName", bindUserInfo.getWxnickname());
                startActivity(intentWeiXin);
            }
        }
        if (id == R.id.ll_phone) {
            // Opens the update screen with update code 4 and the currently stored mobile number.
            UpdateInfoData updateInfoData = new UpdateInfoData();
            updateInfoData.setUpdateCode(4);
            updateInfoData.setMobile(BaseInfo.getInstance(context).getInfo().getUserMobile());
            Intent intent = new Intent(context, UserInfoUpdateActivity.class);
            intent.putExtra("project", "手机号码");
            intent.putExtra("update", updateInfoData);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Only LOGIN_WX events are handled, and an empty code is ignored, so a cancelled
        // authorisation does not reach the presenter.
        if (event.getAction() == BusAction.LOGIN_WX) {
            String code = event.getContent();
            if (!TextUtils.isEmpty(code)) {
                //获取微信用户信息
                mLoginPresenter.accountGetWXInfo(context, code, false);
            }
        }
    }

    public void startWeiXin() {
        // Shown before authorisation; onResume, onSucc or onFail closes it.
        dialog.show();
        mWXAPI = WXAPIFactory.createWXAPI(context, AppKey.WX_APP_ID, true);
        mWXAPI.registerApp(AppKey.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo scope is requested so the returned code can be used to fetch the user's
        // WeChat profile.
        req.scope = "snsapi_userinfo";
        req.state = BING_WX;
        mWXAPI.sendReq(req);
        // Shows the install prompt when the WeChat app is missing or reports a support level below
        // 0x22000001.
        if (mWXAPI.getWXAppSupportAPI() < 0x22000001 || !mWXAPI.isWXAppInstalled()) {
            CustomMsgDialog.showToastWithDilaog(context, "请安装微信");
        }
    }

    /**
     * 绑定QQ
     * 获取到后台的接口，绑定账号
     */
    private void BDQQ() {
        dialog.show();
        // Returns without logging in if the SDK provides no instance.
        mTencent = Tencent.createInstance(AppKey.QQ_APP_ID, this);
        if (mTencent == null)
            return;

        // Logs in only when there is no valid QQ session; with a valid one the dialog is closed
        // and the 请安装QQ toast is shown instead.
        if (!mTencent.isSessionValid()) {
            mIUiListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.e(TAG, "onComplete: " + o);

                    // A null result shows 登录失败 and stops; otherwise the result string is parsed as
                    // JSON and passed to bind_QQ_CheckInfor.
                    if (o == null) {
                        CustomMsgDialog.showToastWithDilaog(context, "登录失败");
                        return;
                    }
                    JSONObject response = JSON.parseObject(o.toString());
                    bind_QQ_CheckInfor(response);
                }

                @Override
                public void onError(UiError error) {
                    CustomMsgDialog.showToastWithDilaog(context, "QQ授权失败！");
                }

                @Override
                public void onCancel() {
                    Log.e("QQ Login", "User Info Cancel");
                }
            };
            // The result comes back through onActivityResult, which forwards it to this listener.
            mTencent.login(this, "all", mIUiListener);

        } else {
            dialog.dismiss();
            CustomMsgDialog.showToastWithDilaog(context, "请安装QQ");
        }


    }

    /**
     * Only a response whose ret is 0 continues; any other value returns without feedback. The
     * openid, token and expiry are set on mTencent so getQQToken can authorise the nickname
     * request.
     */
    public void bind_QQ_CheckInfor(JSONObject response) {

        int ret = response.getInteger("ret");

        if (ret == 0) {
            final String openID = response.getString("openid");
            String accessToken = response.getString("access_token");
            String expires = response.getString("expires_in");
            mTencent.setOpenId(openID);
            mTencent.setAccessToken(accessToken, expires);
            UserInfo mUserInfo = new UserInfo(AccountManagerActivity.this, mTencent.getQQToken());
            // The nickname arrives asynchronously; a null result skips the bind, and cancel or
            // error does nothing.
            mUserInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (o == null) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(o.toString());
                    String nickName = json.getString("nickname");
                    // Binds with the QQ openid and nickname using type 2; the WeChat rebind in
                    // updatePwdSucc uses type 1 with a unionid.
                    mLoginPresenter.userBindOrUnBindManage(context, openID, 2,
                            false, "", nickName, "", false, "");
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError uiError) {

                }
            });
            mTencent.logout(this);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the QQ SDK so the login in BDQQ can complete and reach
        // mIUiListener.
        mTencent.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; the logout and tag cancel release the QQ session
        // and any pending HTTP requests tied to this activity.
        BusProvider.getInstance().unregister(this);
        if (mTencent != null) {
            mTencent.logout(this);
        }
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object obj) {
        // After a successful bind or unbind: close the dialog, show the server message, reload the
        // rows, and drop the cached WeChat bind values so a later rebind prompt goes back to
        // startWeiXin.
        if (dialog != null) {
            dialog.dismiss();
        }
        CustomMsgDialog.showToastDilaog(context, obj.toString());
        getUserBindInfo();
        ACache.get(context).remove("bindOpenid");
        ACache.get(context).remove("bindUnionid");
        ACache.get(context).remove("bindNickname");
        ACache.get(context).remove("bindWeixinInfo");
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFail(String obj) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A message containing the showMsg marker has the marker removed and is shown with
        // UITools.showMsg; for example "showMsgAlready bound" appears as "Already bound". Any
        // other text is shown as a toast.
        if (obj.contains("showMsg")) {
            UITools.showMsg(context, obj.replace("showMsg", ""));
        } else {
            CustomMsgDialog.showToastDilaog(context, obj);
        }
    }

    @Override
    public void updatePwdSucc(Object data) {
        // Shows the server's rebind tip with a confirm and a cancel button. Confirm rebinds using
        // the cached WeChat values (type 1, force flag true) when bindUnionid is cached. If it is
        // not cached, confirm restarts WeChat authorisation. Cancel has no listener.
        UserBindManageData userBindManageData = (UserBindManageData) data;
        UITools.showMsgAndClick(context, "微信绑定", userBindManageData.getRebindTip().getRebindTips(),
                "绑定新账号", "取消", false, (dialog, which) -> {
                    //绑定新账号
                    if (!Tools.isEmpty(ACache.get(context).getAsString("bindUnionid"))) {
                        mLoginPresenter.userBindOrUnBindManage(context, ACache.get(context).getAsString
                                ("bindOpenid"), 1, false,
                                ACache.get
                                        (context).getAsString("bindUnionid"), ACache.get
                                        (context).getAsString("bindNickname"), "", true,
                                ACache.get
                                        (context).getAsString("bindWeixinInfo"));
                    } else {
                        startWeiXin();
                    }
                }, null);
    }
}
