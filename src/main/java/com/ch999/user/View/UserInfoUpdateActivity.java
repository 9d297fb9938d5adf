/*
 * Provides one screen for editing a single profile field: nickname, user name, email, mobile
 * number or real name, chosen by the update code in the incoming UpdateInfoData. onCreate binds
 * the views and text watchers first, then setUp reads the intent extras, fills the field and shows
 * the password and verification-code rows the chosen mode needs. The watchers enable the submit
 * button only when every field shown for that mode is non-empty. onClick sends a verification-code
 * request or the update through UserPersonInfoPresenter, and askSucc and askFail handle the
 * results. A CountDownTimer locks the send-code button after a code has been sent.
 */
package com.ch999.user.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.user.Model.UpdateInfoData;
import com.ch999.user.Presenter.UserPersonInfoPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.Request.UserControl;
import com.ch999.util.FullScreenUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.KeyboardUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import rx.android.schedulers.AndroidSchedulers;

public class UserInfoUpdateActivity extends JiujiBaseActivity  implements UserConnector.peosonInfoView, View.OnClickListener {

    /**
     * Label for the field being edited; setUp overwrites it from the "project" extra and uses it
     * for both the row label and the "修改" title.
     */
    private String mProject = "昵称";
    private UserPersonInfoPresenter mPresenter;
    /**
     * Holds the mode in getUpdateCode and is also the request body: onClick writes the typed
     * values into it before it is serialized or unpacked for the presenter.
     */
    private UpdateInfoData mUpdateInfoData;
    //标题栏
    private MDToolbar mToolbar;
    /**
     * Close view inside the toolbar, found in setUp; its text colour follows whether the content
     * field is empty.
     */
    private TextView mRightText;
    private TextView mProjectText;
    private EditText mContent;
    private EditText mCodeEt;
    private TextView mSendCode;
    TextView mForgetPwd;
    private LinearLayout mCodeLayout;
    private Context mContext;
    private LinearLayout mPasswordLayout;
    private TextView lineCodeLayout;
    private TextView linePasswordLayout;
    private TextView mSubmit;
    TextView mPasswordText;
    EditText mPasswordEt;
    /**
     * Built by buttontime with a length that depends on the update code, so it can only be created
     * once mUpdateInfoData is set.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Picks the target of the forget-password link: true opens the login-password recovery page,
     * false opens the pay-password screen. It becomes true only after the mobile mode's
     * pay-password check reports none.
     */
    boolean mForgetLoginPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        mContext = this;
        // Must run before setUp: setUp calls setText on mContent, which fires the watchers
        // registered here, so the views and listeners have to exist first.
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        //标题栏
        mToolbar = findViewById(R.id.toolbar);
        //Project
        mProjectText = findViewById(R.id.tv_project);
        //content
        mContent = findViewById(R.id.et_content);
        mPasswordLayout = findViewById(R.id.ll_user_password);
        mPasswordText = findViewById(R.id.tv_password);
        mPasswordEt = findViewById(R.id.et_password);
        //验证码
        mCodeLayout = findViewById(R.id.ll_verification_code);
        mCodeEt = findViewById(R.id.et_verification_code);
        mSendCode = findViewById(R.id.tv_getcode);
        mForgetPwd = findViewById(R.id.tv_forget_pwd);
        lineCodeLayout = findViewById(R.id.line_verification_code);
        linePasswordLayout = findViewById(R.id.line_user_password);
        //提交
        mSubmit = findViewById(R.id.bt_submit_update_info);
        // Default hint; setUp may replace it per mode. The get-code checks show this hint as the
        // error toast when the password is empty.
        mPasswordEt.setHint("请输入"+getString(R.string.comp_jiuji_short_name)+"登录密码");
        mSubmit.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        // Each of the three watchers checks the whole rule again using all fields, because editing
        // any one field can change whether the form is complete. They read mUpdateInfoData, which
        // is null until setUp assigns it; setUp assigns it before its first setText.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    // Codes 1 and 5 need only this field; code 2 also needs the password; codes 3
                    // and 4 need the password and the code. For example, in mode 2 with an empty
                    // password, typing a name leaves submit disabled. Any other code never enables
                    // it.
                    if (mUpdateInfoData.getUpdateCode() == 1 || mUpdateInfoData.getUpdateCode() == 5 || (mUpdateInfoData.getUpdateCode() == 2 && !Tools.isEmpty(mPasswordEt.getText().toString())) || ((mUpdateInfoData.getUpdateCode() == 3 || mUpdateInfoData.getUpdateCode() == 4) && !Tools.isEmpty(mPasswordEt.getText().toString()) && !Tools.isEmpty(mCodeEt.getText().toString()))) {
                        mSubmit.setEnabled(true);
                    } else {
                        mSubmit.setEnabled(false);
                    }
                }else {
                    mSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Codes 1 and 5 are not listed, so typing in the password field never enables
                // submit for them. Those modes rely on the content watcher alone.
                if (s.length()>0){
                    if (
                            (mUpdateInfoData.getUpdateCode() == 2 && !Tools.isEmpty(mContent.getText().toString())) ||
                                    ((mUpdateInfoData.getUpdateCode() == 3 || mUpdateInfoData.getUpdateCode() == 4)
                                            && !Tools.isEmpty(mContent.getText().toString()) && !Tools.isEmpty(mCodeEt.getText().toString()))) {
                        mSubmit.setEnabled(true);
                    } else {
                        mSubmit.setEnabled(false);
                    }
                }else {
                    mSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    // Only modes 3 and 4 show the code row, so only they can be enabled from here.
                    if (((mUpdateInfoData.getUpdateCode() == 3 || mUpdateInfoData.getUpdateCode() == 4)
                            && !Tools.isEmpty(mContent.getText().toString()) && !Tools.isEmpty(mPasswordEt.getText().toString()))) {
                        mSubmit.setEnabled(true);
                    } else {
                        mSubmit.setEnabled(false);
                    }
                }else {
                    mSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void setUp() {
        // getExtras is called on the intent directly, so the screen must be started with at least
        // one extra. A missing "project" key falls back to the nickname label.
        mProject = getIntent().getExtras().getString("project", "昵称");
        // Without an "update" extra a new UpdateInfoData is used. Its update code then picks the
        // switch branch below, and buttontime reads it for the timer length.
        if (getIntent().hasExtra("update")) {
            mUpdateInfoData = (UpdateInfoData) getIntent().getSerializableExtra("update");
        } else {
            mUpdateInfoData = new UpdateInfoData();
        }
        mProjectText.setText(mProject);
        mRightText = mToolbar.findViewById(R.id.close);
        mToolbar.setBackTitle(" ");
        mToolbar.setBackTitleColor(getResources().getColor(R.color.dark));
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle("修改" + mProject);
        mToolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        mToolbar.setRightTitle("");
        mToolbar.setToolbarBackgroud(getResources().getColor(R.color.es_w));
        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
        // skip(1) drops the first value RxTextView emits on subscribe. After that, each edit waits
        // 200 ms of quiet before it recolours the close text: red when the field has text, grey
        // when it is empty. Errors are dropped in the empty handler.
        RxTextView.textChanges(mContent)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    if (sequence.length() > 0) {
                        mRightText.setTextColor(mContent.getResources().getColor(R.color.es_red1));
                    } else {
                        mRightText.setTextColor(mContent.getResources().getColor(R.color.es_gr));
                    }
                }, throwable -> {
                });
        // Each case fills the field with the current value, which fires the content watcher. In
        // mode 1, a nickname that is already set therefore enables submit at once. Code 5 has no
        // case here and keeps the layout defaults.
        switch (mUpdateInfoData.getUpdateCode()) {
            case 1:
                mContent.setText(mUpdateInfoData.getNickName());
                mContent.setHint("请输入新的昵称");
                mContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                mContent.setText(mUpdateInfoData.getUserName());
                mContent.setHint("请输入新的用户名");
                mContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mPasswordLayout.setVisibility(View.VISIBLE);
                linePasswordLayout.setVisibility(View.VISIBLE);
                mPasswordText.setText("密码");
                mPasswordEt.setHint("请输入"+getString(R.string.comp_jiuji_short_name)+"登录密码");
                break;
            case 3:
                mContent.setText(mUpdateInfoData.getEmail());
                mContent.setHint("请输入新的邮箱");
                mContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mCodeLayout.setVisibility(View.VISIBLE);
                lineCodeLayout.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.VISIBLE);
                linePasswordLayout.setVisibility(View.VISIBLE);
                mPasswordText.setText("密码");
                mPasswordEt.setHint("请输入"+getString(R.string.comp_jiuji_short_name)+"登录密码");
                break;
            // The mobile mode starts with the pay-password label and the login-password hint, and
            // hides the forget link. The callback below then corrects the label, hint and flag
            // once the server answers.
            case 4:
                mToolbar.setMainTitle("修改个人信息");
                mContent.setHint("请输入新的手机号码");
                mContent.setInputType(InputType.TYPE_CLASS_PHONE);
                mContent.setText(mUpdateInfoData.getMobile());
                mCodeLayout.setVisibility(View.VISIBLE);
                lineCodeLayout.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.VISIBLE);
                linePasswordLayout.setVisibility(View.VISIBLE);
                mPasswordText.setText("支付密码");
                mPasswordEt.setHint("请输入"+getString(R.string.comp_jiuji_short_name)+"登录密码");
                mForgetPwd.setVisibility(View.GONE);
                // The pay-password check runs only when the login check emits true; a logged-out
                // user keeps the defaults set above.
                BaseInfo.getInstance(mContext ).checkLogin().subscribe(loginStatus -> {
                    if (loginStatus){
                        UserControl userControl = new UserControl();
                        userControl.checkHavePayPwd(mContext , new ResultCallback<String>(mContext ,new JsonGenericsSerializator()) {
                            @Override
                            public void onSucc(Object ob, String o2, String o1, int i) {
                                // The result is turned into a string and searched for "true"; any
                                // other content, including null, takes the branch for no pay
                                // password.
                                if (String.valueOf(ob).contains("true")){
                                    //有支付密码
                                    mPasswordText.setText("支付密码");
                                    mPasswordEt.setHint("请输入"+getString(R.string.comp_jiuji_short_name)+"支付密码");
                                    mForgetPwd.setText("忘记支付密码");
                                    mForgetLoginPwd = false;
                                }else {
                                    mPasswordText.setText("登录密码");
                                    mForgetPwd.setText("忘记登录密码");
                                    mForgetLoginPwd = true;
                                }
                            }

                            // On failure nothing changes: the label stays on the pay password, the
                            // hint asks for the login password, and mForgetLoginPwd stays false.
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
        // The presenter gets this activity as its view, and results come back through askSucc and
        // askFail. buttontime runs last so the timer length sees the final update code.
        mPresenter = new UserPersonInfoPresenter(this);
        buttontime();
    }

    @Override
    public void askSucc(int mark, Object o) {
        // A sent code starts the countdown. The null branch rebuilds the timer first; setUp
        // normally creates it already.
        if (mark == UserPersonInfoPresenter.USER_INFO_SEND_CODE) {
            CustomMsgDialog.showToastWithDilaog(context,String.valueOf(o));
            if (mCountDownTimer!=null){
                mCountDownTimer.start();
            }else {
                buttontime();
                mCountDownTimer.start();
            }
            //自动弹出虚拟键盘
            mCodeEt.requestFocus();
            KeyboardUtil.showKeyboard(context,mCodeEt);
        } else {
            // Every other success mark is treated as a finished update. An empty server message is
            // replaced with "更新成功", and tapping the only button closes both the dialog and the
            // screen.
            String msg = String.valueOf(o);
            if (Tools.isEmpty(msg)) {
                msg = "更新成功";
            }
            UITools.showMsgAndClick_one(mContext, "温馨提示", msg, "知道了", false, (dialog, which) -> {
                SafeDialogHandler.INSTANCE.safeDismissDialog((Dialog) dialog);
                finish();
            });
        }
    }

    @Override
    public void askFail(int mark, String error) {
        // A failure only shows the error and leaves the screen open, so the user can correct the
        // input and retry.
        UITools.showMsgAndClick_one(mContext, "温馨提示", error, "知道了", false, (dialog, which) -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog((Dialog) dialog);
        });
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        // Sending a code works only in modes 4 and 3; for other codes this branch does nothing.
        if (v.getId() == R.id.tv_getcode) {//获取验证码
            // The mobile checks run in order: empty number, then phone format, then empty
            // password. The first one that fails shows its toast and returns.
            if (mUpdateInfoData.getUpdateCode() == 4) {
                if (Tools.isEmpty(mContent.getText().toString())){
                    CustomMsgDialog.showToastDilaog(context,"请输入手机号码");
                    return;
                }
                if (!JiujiTools.isPhone(mContent.getText().toString())) {
                    CustomMsgDialog.showToastDilaog(context,"请输入正确的手机号码");
                    return;
                }
                if (Tools.isEmpty(mPasswordEt.getText().toString())) {
                    CustomMsgDialog.showToastDilaog(context,mPasswordEt.getHint().toString());
                    return;
                }
                // The password is checked here but not sent; only the number goes with the code
                // request.
                mPresenter.getCode(context,mContent.getText().toString());
            } else if (mUpdateInfoData.getUpdateCode() == 3) {
                if (!Tools.isEmail(mContent.getText().toString())) {
                    CustomMsgDialog.showToastDilaog(context,"请输入正确的邮箱账号");
                    return;
                }
                if (Tools.isEmpty(mPasswordEt.getText().toString())) {
                    CustomMsgDialog.showToastDilaog(context,mPasswordEt.getHint().toString());
                    return;
                }
                mPresenter.sendUpdateEmailVerifyCode(mContext, mContent.getText().toString(), mPasswordEt.getText().toString());
            }
        } else if (v.getId() == R.id.tv_forget_pwd) {
            // The flag set by the pay-password check picks the recovery page; the pay-password
            // route gets flag 2 in its bundle.
            if (mForgetLoginPwd){
                MDRouters.Builder builder = new MDRouters.Builder();
                builder.build("https://m.shop.example/account/findpwd").create(mContext).go();
            }else {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2);
                MDRouters.Builder builder = new MDRouters.Builder();
                builder.bind(bundle).build(RoutersAction.PAYPASSWORD).create(context).go();
            }
        } else if (v.getId() == R.id.bt_submit_update_info) {
            // Returns without a message on empty content. The watchers already disable submit in
            // that case.
            if (Tools.isEmpty(mContent.getText().toString())){
                return;
            }
            // The switch writes the edited value into mUpdateInfoData and, for modes 2 to 4, the
            // password and code too.
            if (mUpdateInfoData != null) {
                switch (mUpdateInfoData.getUpdateCode()) {
                    case 1:
                        mUpdateInfoData.setNickName(mContent.getText().toString());
                        mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateInfoData));
                        break;
                    case 2:
                        mUpdateInfoData.setUserName(mContent.getText().toString());
                        mUpdateInfoData.setOldPassword(mPasswordEt.getText().toString());
                        mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateInfoData));
                        break;
                    // The watchers accept any non-empty text, so the email format is checked again
                    // here before submitting.
                    case 3:
                        if (!Tools.isEmail(mContent.getText().toString())) {
                            CustomMsgDialog.showToastDilaog(context,"请输入正确的邮箱账号");
                            return;
                        }
                        mUpdateInfoData.setEmail(mContent.getText().toString());
                        mUpdateInfoData.setOldPassword(mPasswordEt.getText().toString());
                        mUpdateInfoData.setVerifyCode(mCodeEt.getText().toString());
                        mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateInfoData));
                        break;
                    // Unlike the other modes, the mobile update does not send the serialized
                    // object. It sends the number, the password and the code as separate arguments
                    // to updateMobile.
                    case 4:
                        mUpdateInfoData.setMobile(mContent.getText().toString());
                        mUpdateInfoData.setOldPassword(mPasswordEt.getText().toString());
                        mUpdateInfoData.setVerifyCode(mCodeEt.getText().toString());
                        mPresenter.updateMobile(mContext, mUpdateInfoData.getMobile(),mUpdateInfoData.getOldPassword(),mUpdateInfoData.getVerifyCode());
                        break;
                    case 5:
                        mUpdateInfoData.setRealName(mContent.getText().toString());
                        mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateInfoData));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void buttontime() {
        // Runs 180000 ms (180 s) in the email mode and 60000 ms (60 s) otherwise, ticking every
        // 1000 ms. For example, at 59000 ms remaining the button shows "59s".
        mCountDownTimer = new CountDownTimer(mUpdateInfoData.getUpdateCode()==3?180000:60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mContext!=null){
                    // Integer division drops the remainder, so 59999 ms shows as "59s".
                    mSendCode.setText(Html.fromHtml(millisUntilFinished / 1000 + "s"));
                    mSendCode.setTextColor(context.getResources().getColor(R.color.es_gr));
                    GradientDrawable drawableNormal = new GradientDrawable();
                    drawableNormal.setCornerRadius(UITools.dip2px(mContext, 12));
                    drawableNormal.setStroke(UITools.dip2px(mContext, 0.5f),  mContext.getResources().getColor(R.color.es_gr));
                    //设置背景颜色
                    drawableNormal.setColor(mContext.getResources().getColor(R.color.es_w));
                    mSendCode.setBackgroundDrawable(drawableNormal);
                    // The button is disabled on every tick and is enabled again only in onFinish.
                    mSendCode.setClickable(false);
                }

            }

            @Override
            public void onFinish() {//计时完毕时触发
                if (mContext!=null){
                    // When the countdown ends, the red style comes back, the text becomes a resend
                    // label and the button can be tapped again.
                    mSendCode.setText("重新获取");
                    mSendCode.setTextColor(context.getResources().getColor(R.color.es_red1));
                    mSendCode.setBackground(context.getResources().getDrawable(R.drawable.cornerbg_red));
                    mSendCode.setTextSize(11);
                    mSendCode.setClickable(true);
                }
            }

        };

    }

    /**
     * Opens a swipe captcha and, once it is passed, requests a code for the number in the content
     * field.
     */
    private void showSwipeCaptcha(){
        SwipeCaptchaDialog swipeCaptchaDialog =  SwipeCaptchaDialog.newInstance();
        swipeCaptchaDialog.setResultListener(()->{
            mPresenter.getCode(context,mContent.getText().toString());
        });
        swipeCaptchaDialog.show(getSupportFragmentManager(), SwipeCaptchaDialog.class.getName());
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
