/*
 * Loads the signed-in user's mobile from BaseInfo, shows it masked, and routes the two buttons to
 * LoginPresenter: getCode asks for a code, and postCode checks the typed one. The presenter
 * answers through the LoginFindPwd callbacks: onSucc after a code request, onFail for either
 * failure, and onLoading once the code is accepted, which closes the screen. Each request shows
 * the shared dialog first, and every callback dismisses it.
 */
package com.ch999.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.Request.LoginConnector;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;

/**
 * Account safety check, opened by the route "safeVerify" when the server answers code 1003: a code
 * is sent to the account's mobile, and the checked code lets the user go on.
 */
public class SafeVerificationActivity extends JiujiBaseActivity implements LoginConnector.LoginFindPwd, MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private TextView mMobileTv, mGetCodeTv;
    private EditText mCodeEt;
    private Button mConfirmBtn;
    private LoginPresenter mPresenter;
    /**
     * Unmasked number, sent to the presenter while only the masked form is shown.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_verification);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
        mMobileTv = findViewById(R.id.tv_mobile);
        mGetCodeTv = findViewById(R.id.tv_getcode);
        mCodeEt = findViewById(R.id.et_code);
        mConfirmBtn = findViewById(R.id.btn_ok);
    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("安全验证");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        mPresenter = new LoginPresenter(this);
        mMobile = BaseInfo.getInstance(this).getInfo().getUserMobile();
        // The pattern masks the middle four digits of an eleven-digit run, so 12345678901 becomes
        // 123****8901; a number with no such run is shown unchanged.
        mMobileTv.setText(Tools.isEmpty(mMobile) ? "" : mMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        mGetCodeTv.setOnClickListener(v -> {
            dialog.show();
            mPresenter.getCode(this, mMobile, "");
        });
        mConfirmBtn.setOnClickListener(v -> {
            // Only emptiness is checked locally before the code is posted.
            if (Tools.isEmpty(mCodeEt.getText().toString())) {
                CustomMsgDialog.showToastDilaog(this, "验证码不能为空");
                return;
            }
            dialog.show();
            mPresenter.postCode(this, mMobile, mCodeEt.getText().toString());
        });
    }

    @Override
    public void refreshView() {
    }

    /** The code was sent (or the server asks for more first: its message is shown). */
    @Override
    public void onSucc(Object data) {
        dialog.dismiss();
        // Parses the presenter's result as JSON; a missing or empty userMsg falls back to the
        // generic "sent" toast.
        String msg = JSON.parseObject(data.toString()).getString("userMsg");
        CustomMsgDialog.showToastDilaog(this, Tools.isEmpty(msg) ? "验证码已发送" : msg);
    }

    @Override
    public void onFail(String msg) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(this, msg);
    }

    /** The code is right: the account is verified. */
    @Override
    public void onLoading() {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(this, "验证成功");
        // Ends the screen so the user returns to whatever opened it.
        finish();
    }

    @Override
    public void updatePwdSucc(Object result) {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still running under this activity's tag.
        new OkHttpUtils().cancelTag(this);
    }
}
