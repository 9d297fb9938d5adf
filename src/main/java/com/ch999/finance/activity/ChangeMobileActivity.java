/*
 * Runs the two-step phone number change: a code is requested for the new number, then the code is
 * checked and the number is updated. Taps go to ChangeMobilePresenter, and every result returns
 * through onSucc or onFail with one of three request codes. Those codes chain the calls: a
 * successful code check (VERIFY_CODE) starts the update (REQUEST_UPDATE), and a successful update
 * closes the screen with RESULT_OK. The shared progress dialog is shown before each request and
 * dismissed on a failure or on the final result of each step.
 */
package com.ch999.finance.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.finance.R;
import com.ch999.finance.presenter.ChangeMobilePresenter;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * 更换电话号码
 *
 */

public class ChangeMobileActivity extends JiujiBaseActivity implements ChangeMobilePresenter.RequestListener {
    private MDToolbar mToolbar;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvSend;
    private TextView tvChange;
    /**
     * The three request codes are passed to the presenter and come back unchanged in onSucc and
     * onFail, which use them to tell the steps apart.
     */
    private final static int REQUEST_CODE = 0;
    private final static int REQUEST_UPDATE = 1;
    private final static int VERIFY_CODE = 2;
    private ChangeMobilePresenter presenter;
    /**
     * A 60-second countdown with one-second ticks that locks the send button while a code is
     * pending. It is started only after the code request succeeds.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            tvSend.setBackgroundResource(R.drawable.stroke_aaa_corner_4);
            tvSend.setTextColor(Color.parseColor("#aaaaaa"));
            tvSend.setClickable(false);
            tvSend.setFocusable(false);
            // Shows the whole seconds left, so 59400 ms left displays as "59".
            tvSend.setText(l / 1000 + "");
        }

        @Override
        public void onFinish() {
            // Turns the button blue and clickable again so another code can be requested.
            tvSend.setTextColor(Color.parseColor("#1875f0"));
            tvSend.setBackgroundResource(R.drawable.rect_blue_corner_4);
            tvSend.setClickable(true);
            tvSend.setFocusable(true);
            tvSend.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        findViewById();
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        tvSend = findViewById(R.id.tv_send);
        tvChange = findViewById(R.id.tv_change);
        // Both fields share one watcher, so editing either one re-checks the change button. The
        // watcher field is set when the object is constructed, before onCreate runs, so it is not
        // null here.
        etMobile.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle("更换电话号码");
        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRigthClick() {

            }
        });
        // The activity is both the context and the RequestListener, so presenter results come back
        // to onSucc and onFail.
        presenter = new ChangeMobilePresenter(this, this);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String code = etCode.getText().toString();
            String mobile = etMobile.getText().toString();
            // A number counts as valid when it has exactly 11 characters and starts with "1", so
            // "13800138000" passes and "23800138000" does not. The change button is enabled only
            // when the number is valid and the code is not empty.
            if (mobile.length() == 11 && mobile.startsWith("1") && !TextUtils.isEmpty(code)) {
                setViewEnable(tvChange, true);
            } else {
                setViewEnable(tvChange, false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 更换按钮是否可点击
     *
     * @param view
     * @param able
     */
    private void setViewEnable(View view, boolean able) {
        // The blue or grey background, enabled, focusable and clickable flags are switched
        // together so the look always matches the button's state.
        view.setBackgroundResource(able ? R.drawable.solid_blue_corner_4 : R.drawable.solid_aaa_corner_4);
        view.setEnabled(able);
        view.setFocusable(able);
        view.setClickable(able);
    }

    @Override
    public void refreshView() {

    }

    public void onClick(View view) {
        // Both branches repeat the mobile check as the watcher. The send button is not gated by
        // the watcher, so it needs its own check.
        if (view.getId() == R.id.tv_send) {
            String mobile = etMobile.getText().toString();
            if (mobile.length() != 11 || !mobile.startsWith("1")) {
                CustomMsgDialog.showToastWithDilaog(this, "请输入正确的手机号码");
                return;
            }
            //调用验证接口
            dialog.show();
            this.presenter.verifyMobile(REQUEST_CODE, mobile);
        } else if (view.getId() == R.id.tv_change) {
            String mobile = etMobile.getText().toString();
            if (mobile.length() != 11 || !mobile.startsWith("1")) {
                CustomMsgDialog.showToastWithDilaog(this, "请输入正确的手机号码");
                return;
            }
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                CustomMsgDialog.showToastWithDilaog(this, "请输入验证码");
                return;
            }
            //调用验证码验证
            dialog.show();
            // The progress dialog stays open after this check succeeds, because the VERIFY_CODE
            // branch of onSucc goes straight on to the update request.
            this.presenter.checkCode(VERIFY_CODE, mobile, code);
        }
    }

    @Override
    public void onSucc(int code, final String msg) {
        if (code == REQUEST_CODE) {
            //验证成功
            dialog.dismiss();
            CustomMsgDialog.showToastWithDilaog(this, msg);
            // The countdown starts only when the server accepts the code request, so a failed
            // request leaves the button usable.
            timer.start();
        } else if (code == REQUEST_UPDATE) {
            //修改成功
            dialog.dismiss();
            // The screen closes only when this message dialog is dismissed. If the helper returns
            // null, the activity stays open.
            MDCoustomDialog d = CustomMsgDialog.showToastWithDilaog(this, msg);
            if (d != null) {
                d.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

        } else if (code == VERIFY_CODE) {
            //验证验证码成功
            String mobile = etMobile.getText().toString();
            String smsCode = etCode.getText().toString();
            // Reads the fields again instead of using stored values, so edits made while the check
            // was running are sent. The user id comes from the BaseInfo singleton.
            this.presenter.changeMobile(REQUEST_UPDATE, mobile, BaseInfo.getInstance(context).getInfo().getUserId(), smsCode);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Every failure, at any step, closes the progress dialog and shows the server's message,
        // so the user can retry.
        dialog.dismiss();
        CustomMsgDialog.showToastWithDilaog(this, msg);
    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_CANCELED. RESULT_OK is set only in the update-success
        // path.
        setResult(RESULT_CANCELED);
        finish();
    }
}
