/*
 * Drives the login screen, which offers phone plus SMS-code login (the default tab), account plus
 * password login, QQ and WeChat social login, and two carrier one-key logins. Views are bound in
 * onCreateView through findView, and the stored session and login caches are cleared in
 * onActivityCreated before setUp builds the LoginPresenter. The presenter runs every request and
 * reports back through the LoginView callbacks further down: success, failure, captcha required,
 * SMS code sent and account binding. The fields showCodeType, mNeedVerify, mType and mVerify are
 * shared by the click handlers and those callbacks, and decide which request a captcha result
 * resends. The bus registration made in onActivityCreated is undone in onDestroy.
 */
package com.ch999.user.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.BusAction;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.LoginActivity;
import com.ch999.user.LoginBangdingActivity;
import com.ch999.user.LoginFindPwdActivity;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.RegisterActivity;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Util.OneKeyConfigUtils;
import com.ch999.user.Util.UserUtils;
import com.ch999.user.widget.CustomerClickableSpan;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.UserData;
import com.ch999.util.WXData;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.gardevex.mylib.utils.KeyboardUtil;
import com.gardevex.mylib.utils.SharePrefUtil;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.tauth.Tencent;

import config.PreferencesProcess;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewLoginFragment extends BaseFragment implements View.OnClickListener, LoginConnector.LoginView, MDToolbar.OnMenuClickListener {
    /**
     * Public event key string; the shown code never reads it.
     */
    public static String WX_LOGIN = "NewsLoginFragment_WX_Login";
    private Context mContext;
    /**
     * Route opened after a successful login when the intent carries no recognised "key" extra;
     * filled from the "redirect" intent extra.
     */
    private String mRedirect = "";
    /**
     * Social login in progress: "q" for QQ, "w" for WeChat, empty otherwise. onResume uses it to
     * finish a WeChat login, and showLoginSuccess uses it to record the login type.
     */
    private String mType = "";
    private EditText mInputUsername;
    private EditText mInputPassword;
    private TextView mAccountLogin, mDynamicLogin, mRegisterBtn, mAskCode, mFindPwdBtn, mImgQQ, mImgWeiChat;
    private TextView mUserNameHint, mPwdHint;
    private Button mLoginBtn;
    private ImageView mCancelUser, mCancelPass;
    private LoginPresenter loginPresenter;
    private CountDownTimer mCountDownTimer;
    private AuthnHelper authnHelper;
    private MDCoustomDialog mMdCoustomDialog;
    /**
     * True after the server has asked for a captcha, so the next login press shows the swipe
     * captcha before logging in.
     */
    private boolean mNeedVerify;
    private String mUsername;
    private String mPassword;
    /**
     * Captcha value forwarded with login and SMS-code requests; the image-code dialog sets it and
     * clears it again after each request.
     */
    private String mVerify;
    /**
     * Snapshot of the username field, taken at the start of every click so register, find-password
     * and SMS-code requests use the current text.
     */
    private String mPhone;
    /**
     * Mode passed to the presenter: 1 (codePassword) while the SMS-code tab is active and 2
     * (codeLogin) for account/password login. Captcha callbacks branch on it to choose between
     * resending the SMS request and retrying the login.
     */
    public int showCodeType = 1, codeLogin = 2, codePassword = 1;
    private ImageView mImgCodeImage;
    private TextView mLoginAgreementTv;
    /**
     * WeChat authorisation code delivered through the bus in onPostEvent and consumed in onResume.
     */
    private String mWXCode = "";
    /**
     * Account prefilled into the username field; see getUserInfo for where it comes from.
     */
    private String mAccount = "";
    private MDToolbar mdToolbar;
    /**
     * When false, switching to the SMS tab no longer fills in the stored mobile number. clearInput
     * and switchToPhoneLogin turn it off so the text they set is kept.
     */
    private boolean showLoginHistory = true;

    /**
     * The layout is inflated with a null parent, so the fragment container's layout params are not
     * applied at this point. findView must run here so that later lifecycle steps find the views
     * bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_login_new, null);
        FullScreenUtils.setFullScreenDefault(getActivity(), inflateView.findViewById(R.id.fake_status_bar), true);
        mContext = getActivity();
        findView();
        return inflateView;
    }

    /**
     * Order matters: the stored user info and the cookie and login caches are reset before
     * loadData and setUp. setUp then reads the mobile number from BaseInfo after this reset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BusProvider.getInstance().register(this);
        if (getActivity().getIntent().hasExtra("redirect")) {
            mRedirect = getActivity().getIntent().getStringExtra("redirect");
        }
        BaseInfo.getInstance(context).clearUserInfo();
        Tools.setCookie(context, ".shop.example", "isApp=1");
        ACache.get(context).remove("login");
        ACache.get(context).remove("loginWX");
        ACache.get(context).remove("login_cache");
        loadData();
        setUp();
    }

    /**
     * Bus subscriber: a LOGIN_WX event carries the WeChat code for onResume, and action 10050
     * carries text that replaces the username field.
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        if (event.getAction() == BusAction.LOGIN_WX) {
            mWXCode = event.getContent();
        } else if (event.getAction() == 10050) {
            mInputUsername.setText(event.getContent());
        }
    }

    /**
     * Set by showBangding when a social login needs account binding. While it is set,
     * showLoginSuccess records an empty last-login type. Both callbacks reset it afterwards.
     */
    private boolean needBindAccount = false;

    /**
     * When the screen returns with a user id already present (for example after binding in another
     * activity), user info is refreshed and the screen closes. Otherwise, a pending WeChat login
     * is completed with the code received on the bus.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            loginPresenter.getUserInfo(getContext());
            getActivity().finish();
        } else if (mType.equals("w")) {
            loginPresenter.loadWXUserInfo(getActivity(), mWXCode);
        }
    }

    /**
     * Forwards the result to the Tencent SDK so the QQ login listener held by the presenter
     * receives the authorisation outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, loginPresenter.uiListener);
        super.onPause();
    }

    /**
     * Reuses the social login buttons' click path, so the QQ and WeChat flows run exactly as if
     * the user had tapped them; any other type does nothing.
     */
    public void doQuickLogin(String type) {
        if (LoginPresenter.WEICHAT.equals(type)) {
            mImgWeiChat.performClick();
        } else if (LoginPresenter.QQ.equals(type)) {
            mImgQQ.performClick();
        }
    }

    /**
     * Empties both fields and disables the stored-mobile prefill so the cleared field is not
     * refilled on the next tab switch.
     */
    public void clearInput() {
        showLoginHistory = false;
        mAccount = "";
        mInputUsername.setText("");
        mInputPassword.setText("");
    }

    //切换手机号登录
    public void switchToPhoneLogin(String phone) {
        // Delayed by 100 ms and run on the view's queue. Setting showLoginHistory to false first
        // keeps performClick's SMS-tab branch from swapping the given phone for the stored mobile,
        // and a non-mobile value is cleared by that branch instead.
        mDynamicLogin.postDelayed(() -> {
            showLoginHistory = false;
            mAccount = phone;
            mInputUsername.setText(phone);
            mInputPassword.setText("");
            mDynamicLogin.performClick();
        }, 100);
    }

    /**
     * Binds every clickable view to this fragment's onClick, which dispatches on the view id.
     */
    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mInputUsername = (EditText) inflateView.findViewById(R.id.et_username);
        mInputPassword = (EditText) inflateView.findViewById(R.id.et_password);
        mAccountLogin = (TextView) inflateView.findViewById(R.id.btn_account_login);
        mDynamicLogin = (TextView) inflateView.findViewById(R.id.btn_dynamic_login);
        mLoginBtn = (Button) inflateView.findViewById(R.id.btn_user_login);
        mRegisterBtn = (TextView) inflateView.findViewById(R.id.btn_user_register);
        mCancelUser = (ImageView) inflateView.findViewById(R.id.iv_username_cancle);
        mCancelPass = (ImageView) inflateView.findViewById(R.id.iv_password_cancle);
        mAskCode = (TextView) inflateView.findViewById(R.id.tv_code);
        mFindPwdBtn = (TextView) inflateView.findViewById(R.id.tv_login_findpwd);
        mImgQQ = (TextView) inflateView.findViewById(R.id.tv_qq_login);
        mImgWeiChat = (TextView) inflateView.findViewById(R.id.tv_wechat_login);
        mUserNameHint = inflateView.findViewById(R.id.tv_username);
        mPwdHint = inflateView.findViewById(R.id.tv_password);
        mLoginAgreementTv = inflateView.findViewById(R.id.tv_login);
        mAccountLogin.setOnClickListener(this);
        mDynamicLogin.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mCancelUser.setOnClickListener(this);
        mAskCode.setOnClickListener(this);
        mFindPwdBtn.setOnClickListener(this);
        mImgQQ.setOnClickListener(this);
        mImgWeiChat.setOnClickListener(this);
        mCancelPass.setOnClickListener(this);
        initLoginImgAndAgreement();
    }

    /**
     * Both social icons get the same square bounds, because setCompoundDrawables (unlike the
     * intrinsic-bounds variant) draws nothing without bounds.
     */
    private void initLoginImgAndAgreement() {
        int size = getResources().getDimensionPixelSize(R.dimen.es_pitch40);
        Drawable qq = getResources().getDrawable(R.mipmap.qq_selected);
        qq.setBounds(0, 0, size, size);
        mImgQQ.setCompoundDrawables(null, qq, null, null);
        Drawable wx = getResources().getDrawable(R.mipmap.weixin_selected);
        wx.setBounds(0, 0, size, size);
        mImgWeiChat.setCompoundDrawables(null, wx, null, null);
        mLoginAgreementTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mLoginAgreementTv.setTextColor(Color.parseColor("#BFBFBF"));
        // The clickable span starts at offset 10, exactly the length of the ten-character lead-in,
        // so it covers only the policy title through to the end of the text.
        String text = "登录即代表您已经同意" + UserUtils.getPrivatePolicyTitle(context);
        Spannable span = new SpannableString(text);
        span.setSpan(new CustomerClickableSpan((v) -> new MDRouters.Builder().build(UserUtils.getPrivatePolicyLink(context)).create(context).go()), 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoginAgreementTv.setText(span);
        mLoginAgreementTv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what makes the clickable span respond to taps; the transparent
        // highlight hides the tap flash.
        mLoginAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must run after findView, because it configures the bound views and creates the presenter
     * that later clicks and lifecycle methods use.
     */
    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.ic_cancel_login, UITools.dip2px(context, 22f), UITools.dip2px(context, 22f));
        mdToolbar.setMainTitle(getString(R.string.comp_jiuji_short_name) + "登录");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // The SMS-code tab starts selected, matching showCodeType's initial value of 1.
        mAccountLogin.setSelected(false);
        mDynamicLogin.setSelected(true);
        loginPresenter = new LoginPresenter(this);
        if (!Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserMobile())) {
            String mobile = BaseInfo.getInstance(mContext).getInfo().getUserMobile();
            if (Tools.isEmpty(mobile)) {
                mobile = "";
            }
            mInputUsername.setText(mobile);
        }
        // Sets the initial clear-icon and button state here, because watchEdit skips the first
        // text emission and only reacts to later changes.
        if (!Tools.isEmpty(mInputUsername.getText().toString())) {
            mCancelUser.setVisibility(View.VISIBLE);
            mLoginBtn.setEnabled(true);
            mLoginBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_orange_press));
            mLoginBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
        } else {
            mCancelUser.setVisibility(View.GONE);
            mLoginBtn.setEnabled(false);
            mLoginBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_normal));
            mLoginBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
        }
        watchEdit(mInputUsername, mCancelUser);
        mImgWeiChat.setVisibility(View.GONE);
        String type = SharePrefUtil.getString("last_login_type");
        if (LoginPresenter.QQ.equals(type)) {
        } else if (LoginPresenter.WEICHAT.equals(type)) {
        }
    }

    /**
     * Applies the UI config before opening the auth page, then waits for the one-key result on the
     * second listener.
     */
    private void showOneKeyLogin() {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyConfigUtils.getUiConfig(mContext));

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.e("getOpenLoginAuthStatus", "code:" + code + "   result:" + result);
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // the result carries the login token, so only the code is logged
                Log.e("getOneKeyLoginStatus", "code:" + code);
                // Only result code 1000 is treated as success; the token is read from the JSON
                // result, validated through the presenter, and the auth page is closed. Any other
                // code is only logged.
                if (code == 1000) {
                    String token = JSON.parseObject(result).getString("token");
                    if (!Tools.isEmpty(token)) {
                        showDialog();
                        loginPresenter.getUserInfoValidToken(getActivity(), token);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                }
            }
        });
    }

    /**
     * Resolves the prefilled account in priority order: the "account" intent extra, then the saved
     * "tempusername", then the stored mobile, falling back to an empty string. The result is also
     * kept in mAccount.
     */
    private String getUserInfo() {
        if (getActivity().getIntent().hasExtra("account")) {
            mAccount = getActivity().getIntent().getExtras().getString("account");
        } else {
            mAccount = PreferencesProcess.getString("tempusername", "");
        }
        if (Tools.isEmpty(mAccount) && !Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserMobile())) {
            mAccount = BaseInfo.getInstance(mContext).getInfo().getUserMobile();
        }

        if (Tools.isEmpty(mAccount)) {
            mAccount = "";
        }
        return mAccount;
    }

    /**
     * Requests READ_PHONE_STATE first. Only when it is granted is the carrier pre-fetch started
     * with the 8000 timeout argument.
     */
    private void checkLocalMobileNumber() {
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {
                authnHelper = AuthnHelper.getInstance(context);
                authnHelper.getPhoneInfo(AppKey.CMCC_APPID, AppKey.CMCC_APPKEY, 8000, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(int errorCode, final JSONObject jsonObj) {

                        // The callback can arrive after the screen has gone; it bails out when the
                        // activity is detached or no longer alive. The cast assumes the host is
                        // LoginActivity.
                        if (getActivity() == null || !((LoginActivity) getActivity()).isAlive()) {
                            return;
                        }

                        // Only result code "103000" moves on to the carrier auth page; every other
                        // result is ignored silently.
                        if (jsonObj.has("resultCode") && jsonObj.optString("resultCode").equals("103000")) {
                            CMCCLoginAuth();
                        }
                    }
                });
            }
        });
    }

    /*
     *处理移动认证结果
     */
    final void CMCCLoginAuth() {
        showCMCC();
        authnHelper.loginAuth(AppKey.CMCC_APPID, AppKey.CMCC_APPKEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(int i, JSONObject jsonObject) {
                processCMCC(jsonObject);
            }
        });
    }

    /**
     * Builds the carrier auth page theme (offsets and sizes as passed to the SDK builder), then
     * adds the extra views. All of this must be in place before loginAuth is called.
     */
    public void showCMCC() {
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();

        builder.setStatusBar(Color.WHITE, true)
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavReturnImgPath("ic_cmcc_cancel", 22, 22, ImageView.ScaleType.CENTER_INSIDE)
                .setLogoImgPath("ic_cmcc_login")
                .setLogoOffsetY(88)
                .setLogoHeightDip(80)
                .setLogoWidthDip(80)
                .setSloganOffsetY(500)
                .setSloganTextColor(Color.WHITE)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("btn_orange_press")
                .setSwitchAccHidden(true)
                .setLogBtnOffsetY(270)
                .setPrivacyState(true)
                .setNumberColor(Color.BLACK)
                .setNumFieldOffsetY(240)
                .setPrivacyOffsetY(800)
        ;
        authnHelper.setAuthThemeConfig(builder.build());
        setOtherLogin();
        setSloganText();
        setUrlText();
    }

    /**
     * Adds a centred label 322 dp from the top. Its click callback is empty, so tapping it
     * triggers no action from this class.
     */
    private void setOtherLogin() {
        TextView other = new TextView(context);
        other.setText("其他方式登录");
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        other.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, UITools.dip2px(context, 322), 0, 0);
        other.setLayoutParams(params);
        authnHelper.addAuthRegistViewConfig("other_umcskd_authority_finish", new AuthRegisterViewConfig.Builder()
                .setView(other)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                    }
                })
                .build());
    }

    /**
     * Pins the slogan 20 dp above the bottom, centred; its click callback is also empty.
     */
    private void setSloganText() {
        TextView slogan = new TextView(context);
        slogan.setText("中国移动为您提供本机号码认证服务");
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        slogan.setTextColor(Color.parseColor("#9c9c9c"));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.setMargins(0, 0, 0, UITools.dip2px(context, 20));
        slogan.setLayoutParams(params2);
        authnHelper.addAuthRegistViewConfig("slogan_text", new AuthRegisterViewConfig.Builder()
                .setView(slogan)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                    }
                })
                .build());
    }

    /**
     * Agreement text shown 70 dp above the bottom of the auth page, with two tappable ranges.
     */
    private void setUrlText() {
        TextView url = new TextView(context);
        url.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        url.setTextColor(Color.parseColor("#9c9c9c"));
        String text = "使用手机号码一键登录即代表您已同意" + UserUtils.getPrivatePolicyTitle(context) + "和《中国移动认证服务条款》，并使用本机号码登录。";
        Spannable span = new SpannableString(text);
        // The first range starts at offset 17, right after the seventeen-character lead-in, and
        // ends at the fixed offset 25; the second uses the fixed offsets 27 to 39.
        span.setSpan(new CustomerClickableSpan((v) -> new MDRouters.Builder().build(UserUtils.getPrivatePolicyLink(context)).create(context).go()), 17, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new CustomerClickableSpan((v) -> new MDRouters.Builder().build("http://wap.cmpassport.com/resources/html/contract.html").create(context).go()), 27, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        url.setText(span);
        url.setMovementMethod(LinkMovementMethod.getInstance());
        url.setHighlightColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params3.setMargins(0, 0, 0, UITools.dip2px(context, 70));
        url.setLayoutParams(params3);
        authnHelper.addAuthRegistViewConfig("url_comment", new AuthRegisterViewConfig.Builder()
                .setView(url)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                    }
                })
                .build());
    }

    /**
     * A token is sent to the presenter for validation, with the progress dialog shown. Without a
     * token, the SDK's resultDesc is shown as a toast. The auth page is closed in either case.
     */
    public void processCMCC(JSONObject jsonObject) {
        if (jsonObject.has("token")) {
            final String loginToken = jsonObject.optString("token");
            showDialog();
            loginPresenter.getUserInfoValidToken(getActivity(), loginToken);
        } else if (jsonObject.has("resultDesc")) {
            CustomMsgDialog.showToastDilaog(context, jsonObject.optString("resultDesc"));
        }
        authnHelper.quitAuthActivity();
    }

    /**
     * Show and dismiss go through SafeDialogHandler rather than calling the dialog directly.
     */
    private void showDialog() {
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
    }

    private void hideDialog() {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
    }

    /**
     * Single dispatcher for all bound views. mPhone is refreshed from the username field before
     * any branch runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        mPhone = mInputUsername.getText().toString();
        if (id == R.id.btn_user_login) {
            // Hides the keyboard and shows the progress dialog before validating, so every early
            // exit below must dismiss the dialog itself.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            showDialog();
            mUsername = mInputUsername.getText().toString();
            mPassword = mInputPassword.getText().toString();
            // The username is saved before validation, so getUserInfo can restore it even when
            // this attempt fails.
            PreferencesProcess.putString("tempusername", mUsername);
            if (Tools.isNetworkAvailable(context)) {
                if (Tools.isEmpty(mUsername)) {
                    dialog.dismiss();
                    CustomMsgDialog.showToastDilaog(context, "账号，请重新输入");
                } else if (Tools.isEmpty(mPassword)) {
                    dialog.dismiss();
                    // The empty-field tip follows the active tab: with showCodeType 1 the field
                    // holds an SMS code, otherwise a password.
                    String tips = showCodeType == codePassword ? "验证码为空，请重新输入" : "密码为空，请重新输入";
                    CustomMsgDialog.showToastDilaog(context, tips);
                } else if (mNeedVerify) {
                    showCodeType = codeLogin;
                    showSwipeCaptcha();
                } else {
                    loginPresenter.login(getActivity(), mUsername, mPassword, showCodeType, mVerify, "", "");
                }
            } else {
                // Offline: offers a shortcut to the system settings, which is started as a new
                // task from the fragment's context, and drops the progress dialog.
                UITools.showMsgAndClick(context, "温馨提示", "当前网络不可用,请先进行网络设置！", "设置", "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, (dialog, which) -> {
                    dialog.dismiss();
                });
                dialog.dismiss();
            }
        } else if (id == R.id.btn_user_register) {
            Intent regist = new Intent(context, RegisterActivity.class);
            regist.putExtra("phone", mPhone);
            regist.putExtra("fromLogin", "");
            startActivity(regist);
        } else if (id == R.id.btn_account_login) {
            // Switches to password mode: a text keyboard, the eye toggle, no SMS button, and the
            // account prefilled through getUserInfo. Any pending captcha requirement is reset.
            showCodeType = codeLogin;
            mCancelPass.setVisibility(View.VISIBLE);
            mAskCode.setVisibility(View.GONE);
            mInputPassword.setText("");
            mAskCode.setText("");
            mInputUsername.setHint("请输入账号");
            mInputPassword.setHint("请输入密码");
            mUserNameHint.setText("账号");
            mPwdHint.setText("密码");
            mInputUsername.setInputType(InputType.TYPE_CLASS_TEXT);
            mAccountLogin.setSelected(true);
            mDynamicLogin.setSelected(false);
            mNeedVerify = false;
            mInputUsername.setText(getUserInfo());
        } else if (id == R.id.btn_dynamic_login) {
            mCancelPass.setVisibility(View.GONE);
            mInputPassword.setText("");
            mInputUsername.setHint("请输入手机号");
            mInputPassword.setHint("请输入验证码");
            mUserNameHint.setText("手机号");
            mPwdHint.setText("验证码");
            mAskCode.setVisibility(View.VISIBLE);
            mAskCode.setText("获取验证码");
            mInputUsername.setInputType(InputType.TYPE_CLASS_PHONE);
            mAccountLogin.setSelected(false);
            mDynamicLogin.setSelected(true);
            mNeedVerify = false;
            showCodeType = codePassword;
            // If the field does not hold a valid mobile, it is replaced by the stored mobile while
            // history prefill is allowed, and cleared otherwise. A valid mobile number is always
            // kept.
            if (showLoginHistory && !Tools.isMobile(mPhone) && !Tools.isEmpty(BaseInfo.getInstance(getContext()).getInfo().getUserMobile())) {
                mInputUsername.setText(BaseInfo.getInstance(getContext()).getInfo().getUserMobile());
            } else if (!Tools.isMobile(mPhone)) {
                mInputUsername.setText("");
            }
        } else if (id == R.id.tv_code) {
            mInputPassword.setHint("请输入验证码");
            mInputPassword.setText("");
            if (!TextUtils.isEmpty(mPhone)) {
                if (Tools.isMobile(mPhone)) {
                    showCodeType = codePassword;
                    loginPresenter.dynamicPWD(context, mPhone, mVerify, false);
                } else {
                    CustomMsgDialog.showToastDilaog(mContext, "请输入正确的手机号码!");
                }
            } else {
                CustomMsgDialog.showToastDilaog(mContext, "手机号不能为空");
            }
        } else if (id == R.id.tv_login_findpwd) {
            Intent findpwd = new Intent(context, LoginFindPwdActivity.class);
            findpwd.putExtra("phone", mPhone);
            startActivity(findpwd);
        } else if (id == R.id.iv_username_cancle) {
            mInputUsername.setText("");
        } else if (id == R.id.iv_password_cancle) {
            // Toggles visibility by checking which transformation method is active. selectAll
            // keeps the text selected after the transformation is swapped, and the icon follows
            // the new state.
            if (mInputPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                mInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mInputPassword.selectAll();
                mCancelPass.setImageResource(R.mipmap.ic_invisible);
            } else {
                mInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mInputPassword.selectAll();
                mCancelPass.setImageResource(R.mipmap.ic_visible);
            }
        } else if (id == R.id.tv_qq_login) {
            showDialog();
            mType = "q";
            loginPresenter.loginSocial(this, LoginPresenter.QQ);
        } else if (id == R.id.tv_wechat_login) {
            showDialog();
            mType = "w";
            loginPresenter.loginSocial(this, LoginPresenter.WEICHAT);
        }
    }


    /**
     * Watches only the username field. skip(1) drops the emission RxTextView makes on subscribe,
     * and debounce(200 ms) waits for typing to pause before updating. A non-empty username enables
     * the login button and shows the clear icon.
     */
    private void watchEdit(EditText phone, ImageView iv_cancle) {
        RxTextView.textChanges(phone)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        if (charSequence.length() > 0) {
                            iv_cancle.setVisibility(View.VISIBLE);
                            mLoginBtn.setEnabled(true);
                            mLoginBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_orange_press));
                            mLoginBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
                        } else {
                            iv_cancle.setVisibility(View.GONE);
                            mLoginBtn.setEnabled(false);
                            mLoginBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_normal));
                            mLoginBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onLoading() {

    }

    /**
     * The username is saved even when the fragment is no longer alive. The last-login type is
     * recorded only for a social login that did not go through binding; otherwise it is empty.
     */
    @Override
    public void showLoginSuccess(UserData userData) {
        PreferencesProcess.putString("tempusername", userData.getUserinfo().getUsername());
        String loginType = "";
        if (!needBindAccount) {
            if (mType.equals("q")) {
                loginType = LoginPresenter.QQ;
            } else if (mType.equals("w")) {
                loginType = LoginPresenter.WEICHAT;
            }
        }
        SharePreferenceManager.setNeedGetSignature(true);
        SharePrefUtil.putString("last_login_type", loginType);
        needBindAccount = false;
        // Everything after this point touches the UI and the host activity, so it is skipped once
        // the fragment is gone.
        if (!isAlive())
            return;
        mType = "";
        hideDialog();
        mNeedVerify = false;
        // The user id is persisted, set as a cookie and given to push and messaging, and then a
        // bus event with action 3355444 is posted.
        PreferencesProcess.putString("userid", userData.getExtra().getUserInfo().getUserId());
        Tools.setCookie(context, ".shop.example", "userid=" + userData.getExtra().getUserInfo().getUserId());
        JPushUtils.getInstance().setAligsUserID(userData.getExtra().getUserInfo().getUserId());
        JMessageHelper.getInstance().initJpushMessage();
        BusEvent e = new BusEvent();
        e.setAction(3355444);
        BusProvider.getInstance().post(e);
        if (getActivity() == null)
            return;
        // The "key" intent extra picks the destination (MSG, CHAT, MAIN or TopicRecharge); failing
        // all of those, a non-empty redirect is opened.
        if (getActivity().getIntent().hasExtra("key") && getActivity().getIntent().getStringExtra("key").equals("MSG")) {
            new MDRouters.Builder().build(RoutersAction.MSGCENTER).create(context).go();
        } else if (getActivity().getIntent().hasExtra("key") && getActivity().getIntent().getStringExtra("key").equals("CHAT")) {
            new MDRouters.Builder().build(RoutersAction.CHAT).create(context).go();
        } else if (getActivity().getIntent().hasExtra("key") && getActivity().getIntent().getStringExtra("key").equals("MAIN")) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("index", 0);
            mBundle.putBoolean("chat", true);
            new MDRouters.Builder().bind(mBundle).build(RoutersAction.MAIN).create(context).go();
        } else if (getActivity().getIntent().hasExtra("key") && getActivity().getIntent().getStringExtra("key").equals("TopicRecharge")) {
            new MDRouters.Builder().build("https://m.shop.example/operator/Recharge.aspx").create(context).go();
        } else if (!Tools.isEmpty(mRedirect)) {
            new MDRouters.Builder().build(mRedirect).create(context).go();
        }
        // An "AData" extra is passed back unchanged as an OK result to the activity that opened
        // the login screen.
        if (getActivity().getIntent().hasExtra("AData")) {
            Intent intent = new Intent();
            intent.putExtra("AData", getActivity().getIntent().getExtras().getString("AData"));
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        loginPresenter.getUserInfo(getContext());
        getActivity().finish();
    }

    /**
     * A captcha-mismatch message reloads the image in the open image-code dialog so the user can
     * retry. Any other failure closes that dialog. The message is always shown as a toast.
     */
    @Override
    public void showLoginFailed(String msg) {
        hideDialog();
        needBindAccount = false;
        if (mImgCodeImage != null && msg.equals("验证码错误")) {
            UserUtils.glideImg(mContext, mImgCodeImage);
        } else if (mMdCoustomDialog != null) {
            mMdCoustomDialog.dismiss();
        }
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    /**
     * The first request only opens the swipe captcha. While mNeedVerify is already true, the
     * argument is shown as a toast instead. The flag is set either way, so the next login press
     * goes through the captcha.
     */
    @Override
    public void showCodeImage(String imageUrl) {
        hideDialog();
        if (!mNeedVerify) {
            showSwipeCaptcha();
        } else {
            CustomMsgDialog.showToastDilaog(context, imageUrl);
        }
        mNeedVerify = true;
    }

    /**
     * After a passed swipe, the listener repeats whichever request was blocked, chosen by
     * showCodeType: the SMS-code request (verify flag true) when it is 1, the password login
     * otherwise.
     */
    private void showSwipeCaptcha() {
        SwipeCaptchaDialog dialog = SwipeCaptchaDialog.newInstance();
        dialog.setResultListener(() -> {
            if (showCodeType == codePassword) {//获取验证码
                loginPresenter.dynamicPWD(context, mPhone, mVerify, true);
            } else {//密码登录
                loginPresenter.login(getActivity(), mUsername, mPassword, showCodeType, mVerify, "", "");
            }
        });
        dialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
    }

    /**
     * Image-captcha dialog: tapping the image reloads it. OK reads the typed code into mVerify,
     * resends the request chosen by showCodeType, and clears mVerify so the code is not reused.
     */
    public void creageShowCodeImage() {
        mMdCoustomDialog = new MDCoustomDialog(context);
        View view = View.inflate(getContext(), R.layout.layout_code_image, null);
        EditText mEditInputCode = view.findViewById(R.id.edit_input_code);
        mImgCodeImage = view.findViewById(R.id.img_code_img);
        UserUtils.glideImg(mContext, mImgCodeImage);

        mImgCodeImage.setOnClickListener((v) -> UserUtils.glideImg(mContext, mImgCodeImage));
        view.findViewById(R.id.btn_ok).setOnClickListener((v) -> {
            showDialog();
            mVerify = mEditInputCode.getText().toString();
            if (showCodeType == codePassword) {//获取验证码
                loginPresenter.dynamicPWD(context, mPhone, mVerify, true);
            } else {//密码登录
                loginPresenter.login(getActivity(), mUsername, mPassword, showCodeType, mVerify, "", "");
            }
            mVerify = "";
        });
        // Cancel also clears mVerify and hides the progress dialog that the OK button may have
        // shown.
        view.findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            mVerify = "";
            hideDialog();
            mMdCoustomDialog.dismiss();
        });
        mMdCoustomDialog.setCustomView(view);
        mMdCoustomDialog.setBackgroundColor(0x00000000);
        mMdCoustomDialog.setGravity(Gravity.CENTER);
        mMdCoustomDialog.create();
        mMdCoustomDialog.show();
    }

    /**
     * Called once the SMS code has been sent: the dialogs close, the captcha requirement is
     * cleared, and the 60-second resend timer starts. The timer is created lazily on first use and
     * reused afterwards.
     */
    @Override
    public void showDynamicPWD() {
        dialog.cancel();
        if (mMdCoustomDialog != null) {
            mMdCoustomDialog.dismiss();
        }
        mNeedVerify = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        } else {
            buttontime();
            mCountDownTimer.start();
        }
        mInputPassword.requestFocus();
        KeyboardUtil.showKeyboard(context, mInputPassword);
        // Stores the number the code was sent to as the mobile in BaseInfo; setUp and the SMS tab
        // read that value back for prefilling.
        BaseInfo.getInstance(context).update("mobile", mInputUsername.getText().toString());
    }

    /**
     * Blocks login behind a notice, then opens the find-password screen with action 10025 and
     * passes str and stats through unchanged.
     */
    @Override
    public void showSafeDialog(final String str, final int stats) {
        UITools.showMsgAndClick_one(context, "温馨提示", "密码过于简单，可能存在风险，需要修改密码后才能登录", "确定",
                false, (dialog, which) -> {
                    // The outer this is needed because the lambda parameter named dialog shadows
                    // the fragment's progress dialog.
                    NewLoginFragment.this.dialog.dismiss();
                    Intent intent = new Intent(context, LoginFindPwdActivity.class);
                    intent.putExtra("action", 10025);
                    intent.putExtra("str", str);
                    intent.putExtra("stats", stats);
                    startActivity(intent);
                });
    }

    /**
     * The intent carries the presenter's extras. WeChat data is added as a JSON string when the
     * data is a WXData. needBindAccount makes showLoginSuccess skip recording the login type.
     */
    @Override
    public void showBangding(Object data, Bundle extra) {
        hideDialog();
        needBindAccount = true;
        Intent intent = new Intent(context, LoginBangdingActivity.class);
        intent.putExtras(extra);
        if (data instanceof WXData) {
            intent.putExtra("weixinInfo", JSON.toJSONString((WXData) data));
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onSucc(Object data) {
        hideDialog();
        CustomMsgDialog.showToastDilaog(context, data.toString());
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Counts down for 60 s in 1 s ticks and disables the code button meanwhile. The label shows
     * whole seconds left, so 42500 ms remaining becomes 42500 / 1000 = 42, shown as "42S".
     * onFinish re-enables the button for a resend.
     */
    private void buttontime() {
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks can outlive the fragment; the detached check keeps a finished screen's
                // views from being updated.
                if (getActivity() != null) {
                    mAskCode.setSelected(false);
                    mAskCode.setEnabled(false);
                    mAskCode.setText(Html.fromHtml(l / 1000 + "S"));
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    mAskCode.setEnabled(true);
                    mAskCode.setSelected(true);
                    mAskCode.setText("重新获取");
                }
            }
        };
    }

    /**
     * Detaches the presenter, stops the timer so it no longer updates views, and undoes the bus
     * registration made in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginPresenter != null) {
            loginPresenter.logOut(this);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Dismisses the progress dialog when the view goes away so it does not outlive its window.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideDialog();
    }

    /**
     * Each time the screen starts it is recorded as the "LoginFragment" custom view for
     * statistics.
     */
    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "LoginFragment");
    }
}
