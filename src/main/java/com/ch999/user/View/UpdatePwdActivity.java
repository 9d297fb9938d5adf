/*
 * Runs the change-password screen: it loads the views, asks the presenter whether the account
 * already has a login password, and shows or hides the old-password row to match. Three watched
 * inputs enable the save button once the required fields are filled. Saving either sends the old
 * and new passwords through the presenter or hands the new password to the check-code screen.
 * Presenter results come back through onSucc, keyed by the request code passed in (0 = password
 * check, 1 = update). A successful update clears the login state and opens the login screen.
 */
package com.ch999.user.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.util.FullScreenUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdatePwdActivity extends JiujiBaseActivity implements View.OnClickListener,  MDToolbar.OnMenuClickListener, UserConnector.UpdatePwd {
    private Context mContext;
    private MDToolbar mToolbar;
    private RelativeLayout mOldPwdRl;
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mVerifyPwd;
    private Button mSave;
    private UserPresenter mPresenter;
    private ImageView mOldCancle, mNewCancle, mVerCancle;
    private ImageView mOldVisibilityIv, mNewVisibilityIv, mConfimVisibilityIv;
    private TextView mFindPwdBtn;
    /**
     * Starts false, so the old-password row stays visible until the request-0 reply in onSucc sets
     * the real value.
     */
    private boolean mIsPwdNotNull = false; // 表示是否设置过登录密码
    /**
     * Used for both the check-code and forgot-password launches, so a return from either one
     * closes this screen in onActivityResult.
     */
    private static final int CHECK_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        mContext = this;
        // The views must be bound here before setUp runs, because setUp uses the toolbar, the
        // old-password row and the presenter callbacks.
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = (MDToolbar) findViewById(R.id.toolbar);
        mOldPwdRl = (RelativeLayout) findViewById(R.id.rl_update_oldpwd);
        mOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mVerifyPwd = (EditText) findViewById(R.id.et_verify_pwd);
        mSave = (Button) findViewById(R.id.btn_save);
        mOldCancle = (ImageView) findViewById(R.id.iv_oldpwd_cancle);
        mNewCancle = (ImageView) findViewById(R.id.iv_newpwd_cancle);
        mVerCancle = (ImageView) findViewById(R.id.iv_verpwd_cancle);
        mOldVisibilityIv = (ImageView) findViewById(R.id.iv_findpwd_visibility_oldpwd);
        mNewVisibilityIv = (ImageView) findViewById(R.id.iv_findpwd_visibility_newpwd);
        mConfimVisibilityIv = (ImageView) findViewById(R.id.iv_findpwd_visibility_confirmpwd);
        mFindPwdBtn = (TextView) findViewById(R.id.tv_forget_pwd);

        mSave.setOnClickListener(this);
        mOldCancle.setOnClickListener(this);
        mNewCancle.setOnClickListener(this);
        mVerCancle.setOnClickListener(this);
        mOldVisibilityIv.setOnClickListener(this);
        mNewVisibilityIv.setOnClickListener(this);
        mConfimVisibilityIv.setOnClickListener(this);
        mFindPwdBtn.setOnClickListener(this);

        // Each input is paired with its own clear and visibility icons, which are shown only while
        // that input holds text.
        watchEdit(mOldPwd, mOldCancle, mOldVisibilityIv);
        watchEdit(mNewPwd, mNewCancle, mNewVisibilityIv);
        watchEdit(mVerifyPwd, mVerCancle, mConfimVisibilityIv);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle("修改密码");
        mToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mToolbar.setRightTitle("");
        mToolbar.setOnMenuClickListener(this);
        mPresenter = new UserPresenter(this);
        // This applies the default value first; the row is set again once request 0 answers.
        mOldPwdRl.setVisibility(mIsPwdNotNull ? View.GONE : View.VISIBLE);
        // Code 0 tags this request so that onSucc reads its reply as the has-password flag.
        mPresenter.isHasLoginPwd(0, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // The keyboard is hidden before any validation toast so the toast is not covered.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Trimming means input of only spaces counts as empty and stops the save.
            if (Tools.isEmpty(mNewPwd.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "请输入新密码");
                return;
            } else if (Tools.isEmpty(mVerifyPwd.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "请再次输入新密码");
                return;
            } else if (!mNewPwd.getText().toString().trim().equals(mVerifyPwd.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "输入不一致");
                return;
            }
            // With no password set, the old, new and confirm values go to the presenter as request
            // 1. Otherwise only the new password is bundled under "newPwd" for the check-code
            // screen.
            if(!mIsPwdNotNull)
                mPresenter.updatePwd(1, mContext, mOldPwd.getText().toString(), mNewPwd.getText().toString(), mVerifyPwd.getText().toString());
            else {
                Bundle bundle = new Bundle();
                bundle.putString("newPwd", mNewPwd.getText().toString());
                new MDRouters.Builder()
                        .bind(bundle)
                        .build("checkcode")
                        .requestCode(CHECK_CODE)
                        .create(this)
                        .go();
            }
        } else if (id == R.id.iv_oldpwd_cancle) {
            mOldPwd.setText("");
        } else if (id == R.id.iv_newpwd_cancle) {
            mNewPwd.setText("");
        } else if (id == R.id.iv_verpwd_cancle) {
            mVerifyPwd.setText("");
        } else if (id == R.id.iv_findpwd_visibility_oldpwd) {
            setPwdVisibility(mOldPwd, mOldVisibilityIv);
        } else if (id == R.id.iv_findpwd_visibility_newpwd) {
            setPwdVisibility(mNewPwd, mNewVisibilityIv);
        } else if (id == R.id.iv_findpwd_visibility_confirmpwd) {
            setPwdVisibility(mVerifyPwd, mConfimVisibilityIv);
        } else if (id == R.id.tv_forget_pwd) {
            // This opens the recovery page with the same request code, so coming back from it also
            // finishes this activity.
            new MDRouters.Builder()
                    .build("https://m.shop.example/account/findpwd")
                    .requestCode(CHECK_CODE)
                    .create(this)
                    .go();
        }
    }

    // 切换密码明文/密文显示
    private void setPwdVisibility(EditText et, ImageView iv) {
        // The field starts in password mode, so the first tap shows plain text and marks the icon
        // selected. The next tap masks it again.
        if (et.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so all text is selected
            // again after each switch.
            et.selectAll();
            iv.setSelected(false);
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et.selectAll();
            iv.setSelected(true);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onFail(int statusCode, String message) {
        CustomMsgDialog.showToastDilaog(context, message);
    }

    @Override
    public void onSucc(int statusCode, Object object) {
        // Replies that arrive after the activity is gone are dropped, so no views or toasts are
        // touched on a finished screen.
        if (!isAlive()) return;

        // The payload is parsed as a JSON object from its string form for both request codes.
        JSONObject json = JSON.parseObject(object.toString());
        switch (statusCode) {
            case 0:
                // A true "data" value hides the old-password row, because the update then goes
                // through the check-code path.
                mIsPwdNotNull = json.getBoolean("data");
                mOldPwdRl.setVisibility(mIsPwdNotNull ? View.GONE : View.VISIBLE);
                break;
            case 1:
                // Only a present "code" equal to 0 counts as success. Anything else shows the
                // server's "userMsg" text.
                if (json.containsKey("code") && json.getInteger("code") == 0) {// 修改成功
                    CustomMsgDialog.showToastDilaog(context, "修改成功");
                    // On success, cookies are cleared and only the "isApp=1" cookie is set back.
                    // Then the cached logins, push tags, messaging session and stored user info
                    // are all cleared, so the user must sign in again.
                    UITools.removeAllCookie(context);
                    Tools.setCookie(context, ".shop.example", "isApp=1");
                    ACache.get(context).remove("login");
                    ACache.get(context).remove("loginWX");
                    ACache.get(context).remove("login_cache");
                    JPushUtils.getInstance().clearTags();
                    JMessageHelper.getInstance().extiJpushMessage();
                    BaseInfo.getInstance(context).clearUserInfo();
                    // The login screen is opened before this activity finishes.
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                    finish();
                }else
                    CustomMsgDialog.showToastDilaog(context, json.getString("userMsg"));
                break;
        }
    }

    private void watchEdit(EditText et, final ImageView iv_cancle, final ImageView visibilityIv) {
        // skip(1) drops the value RxTextView emits at once on subscribe, and the 200 ms debounce
        // merges fast typing. Typing "abc" quickly gives one emission with "abc".
        RxTextView.textChanges(et).skip(1).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    iv_cancle.setVisibility(View.VISIBLE);
                    visibilityIv.setVisibility(View.VISIBLE);
                } else {
                    iv_cancle.setVisibility(View.GONE);
                    visibilityIv.setVisibility(View.GONE);
                }
                // When a password is set, only the new and confirm fields are needed. Otherwise
                // the old field is needed too. For example, new="a" and confirm="" leaves the
                // button disabled.
                mSave.setEnabled(mIsPwdNotNull ? !(Tools.isEmpty(mNewPwd.getText().toString()) || Tools.isEmpty(mVerifyPwd.getText().toString())) : !(Tools.isEmpty(mOldPwd.getText().toString())
                        || Tools.isEmpty(mNewPwd.getText().toString()) || Tools.isEmpty(mVerifyPwd.getText().toString())));
            }
        }, new Action1<Throwable>() {
            // Errors from the text stream are ignored, and no state changes.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Other request codes are ignored. This one closes the screen whatever the result
            // code.
            case CHECK_CODE:
                finish();
                break;
        }
    }
}
