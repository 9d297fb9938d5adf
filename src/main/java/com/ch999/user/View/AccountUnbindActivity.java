/*
 * Binds a third-party account to an existing account. The platform name, openid, unionid and
 * nickname come in as Intent extras, the user types the account password, and the commit button
 * sends everything through LoginPresenter. The button is enabled only while the password field is
 * non-empty: this is set once in setUp and then kept up by a debounced watcher. On success a
 * message dialog is shown and the screen closes after it; on failure the error is shown.
 */
package com.ch999.user.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.LoginConnector;
import com.ch999.util.FullScreenUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Tools.Tools;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AccountUnbindActivity extends JiujiBaseActivity implements View.OnClickListener, LoginConnector.LoginFindPwd {

    /**
     * context
     */
    private Context mContext;
    private TextView mTitleTxt;
    private  ImageView mBackImg;
    private Button mCommitBtn;
    private  TextView mAccountTxt;
    private TextView mAccountEdit;
    private EditText mPasswordEdit;
    /**
     * Read from the "type" extra and left empty if that extra is absent; it fills both the title
     * and the nickname label.
     */
    private String mTitle = "";//第三方平台名称
    private String mOpenid = "";//第三方id
    private int mKind = 1;//QQ为2,其余为1
    private String mUnionid = "";
    private String mNickName = "";//昵称
    private LoginPresenter mUnPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_unbind);
        mContext = this;
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), false);
        // The views must be looked up before setUp, because setUp writes to them and attaches the
        // password watcher.
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mBackImg = (ImageView) findViewById(R.id.back);

        mTitleTxt = (TextView) findViewById(R.id.tv_top_title);
        mAccountTxt = (TextView) findViewById(R.id.tv_account);
        mAccountEdit = (TextView) findViewById(R.id.et_account);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mPasswordEdit.setHint("输入"+getString(R.string.comp_jiuji_short_name)+"登录密码");
        mCommitBtn = (Button) findViewById(R.id.tv_commit_btn);
        mBackImg.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);

    }

    @Override
    public void setUp() {
        if (getIntent().hasExtra("type")) {
            mTitle = getIntent().getExtras().getString("type");
        }
        mTitleTxt.setText("绑定" + mTitle);
        mAccountTxt.setText(mTitle+"昵称");

        // Only the exact title "QQ" gives kind 2; any other name, including an empty one, gives 1.
        if (mTitle.equals("QQ")){
            mKind = 2;
        }else {
            mKind = 1;
        }

        if (getIntent().hasExtra("openid")) {
            mOpenid  = getIntent().getExtras().getString("openid");
        }
        // unionid and nickName are taken only when non-empty, so a blank extra leaves the field as
        // "" and the nickname view unchanged.
        if (getIntent().hasExtra("unionid") && !Tools.isEmpty(getIntent().getExtras().getString("unionid"))) {
            mUnionid  = getIntent().getExtras().getString("unionid");
        }
        if (getIntent().hasExtra("nickName") && !Tools.isEmpty(getIntent().getExtras().getString("nickName"))) {
            mNickName  = getIntent().getExtras().getString("nickName");
            mAccountEdit.setText(mNickName);
        }
        mUnPresenter = new LoginPresenter(this);

        // The initial button state is set here because watchEdit skips the first emission of the
        // current text. With an empty field the button starts disabled.
        if (! Tools.isEmpty(mPasswordEdit.getText().toString())) {
            // 有效值时
            mCommitBtn.setEnabled(true);
            mCommitBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_orange_press));
            mCommitBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
        } else {
            mCommitBtn.setEnabled(false);
            mCommitBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_normal));
            mCommitBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
        }
        watchEdit(mPasswordEdit);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back) {
            finish();
        }else if (v.getId() == R.id.tv_commit_btn){
            //绑定
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (dialog != null)
                dialog.show();
            // The presenter answers through onSucc or onFail below.
            mUnPresenter.userBindOrUnBindManage(context, mOpenid, mKind, true, mUnionid, mNickName, mPasswordEdit.getText().toString(), false,"");
        }

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSucc(Object data) {
        if (this.dialog != null)
            this.dialog.dismiss();
        // The helper may return no dialog, in which case the activity finishes at once. Otherwise
        // it finishes when the message dialog is dismissed, so the message stays visible.
        MDCoustomDialog mdCoustomDialog = CustomMsgDialog.showToastWithDilaog(mContext,"解绑成功");
        if (mdCoustomDialog != null && mdCoustomDialog.getDialog() != null){
            mdCoustomDialog.getDialog().setOnDismissListener(dialog -> {
                AccountUnbindActivity.this.finish();
            });
        }else {
            AccountUnbindActivity.this.finish();
        }
    }

    @Override
    public void onFail(String message) {
        if (this.dialog != null)
            this.dialog.dismiss();
        // The activity stays open so the password can be tried again.
        CustomMsgDialog.showToastDilaog(mContext, message);
    }

    @Override
    public void updatePwdSucc(Object data) {

    }

    /**
     * 根据密码输入启用或禁用提交按钮
     *
     * @param etId  etId
     */
    private void watchEdit(EditText etId) {
        // textChanges emits the current text on subscribe, and skip(1) drops that event. debounce
        // then waits for 200ms without typing, so typing "ab" quickly gives one event, "ab".
        // debounce delivers on a background scheduler, so observeOn switches back to the main
        // thread before the button is touched.
        RxTextView.textChanges(etId).skip(1) // 跳过一个初始事件
                .debounce(200, TimeUnit.MILLISECONDS) // 200毫秒内没有操作，则执行结果
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {

                    @Override
                    public void call(CharSequence charSequence) {
                        // Only emptiness matters: any length above zero enables the button with
                        // the orange background, and zero disables it with the red one.
                        int strLength = charSequence.length();
                        // 有效值时
                        if (strLength > 0) {
                            mCommitBtn.setEnabled(true);
                            mCommitBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_orange_press));
                            mCommitBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
                        } else {
                            mCommitBtn.setEnabled(false);
                            mCommitBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_red_normal));
                            mCommitBtn.setTextColor(mContext.getResources().getColor(R.color.es_w));
                        }
                    }

                }, new Action1<Throwable>() {
                    // Errors are consumed here, so a stream failure doesn't end up unhandled; the
                    // button just stops updating.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

}
