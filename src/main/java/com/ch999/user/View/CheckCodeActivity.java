/*
 * Verification-code screen that completes a password change. It reads newPwd from the launching
 * intent, asks the presenter for a code when it opens and submits the code together with newPwd
 * once the code view is full. The presenter reports back through onSucc and onFail. Its type
 * argument echoes the request tag: 0 for sending a code and 1 for the password update. A 60-second
 * timer, started only after a code has been sent, disables the resend button while it runs.
 */
package com.ch999.user.View;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.util.FullScreenUtils;
import com.gardevex.mylib.Routers.MDRouters;

public class CheckCodeActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener,UserConnector.CheckCodeView {
    private MDToolbar mMdToolbar;
    /**
     * 提示信息TV
     */
    private TextView mPhoneInfoTv;
    /**
     *验证码VCV控件
     */
    private VerificationCodeView mCodeVcv;
    /**
     * 重新发送按钮
     */
    private TextView mSendCodeTv;
    /**
     * 计时器
     */
    private CountDownTimer mCountDownTimer;

    private UserPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        FullScreenUtils.setFullScreenDefault(this,null,true);
        findViewById();
        setUp();

    }

    @Override
    public void findViewById() {
        mMdToolbar = (MDToolbar) findViewById(R.id.tl_check_toolbar);
        mPhoneInfoTv = (TextView) findViewById(R.id.tv_check_phone_info);
        mCodeVcv = (VerificationCodeView) findViewById(R.id.vcv_check_code);
        mSendCodeTv = (TextView) findViewById(R.id.tv_check_send);
    }

    @Override
    public void setUp() {
        mMdToolbar.setBackTitle("");
        mMdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mMdToolbar.setMainTitle("");
        mMdToolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mMdToolbar.setRightTitle("");
        mMdToolbar.setOnMenuClickListener(this);

        // Only builds the timer. It is started in onSucc type 0, so the resend button stays
        // enabled until a code has actually been sent.
        showTime();
        mPresenter = new UserPresenter(this);
        //第一次获取验证码
        mPresenter.getCheckCode(0,this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras containing newPwd, because getExtras() is not
        // null-checked.
        final String newPwd = bundle.getString("newPwd");

        // A resend uses tag 0 again, so its success restarts the countdown from 60 seconds.
        mSendCodeTv.setOnClickListener(v -> mPresenter.getCheckCode(0,this));

        // Fires with the full entered code, which is submitted with tag 1 together with the new
        // password.
        mCodeVcv.setInputCompleteListener(str ->mPresenter.checkCodeUpdatePwd(1,this,newPwd,str));
    }

    /**
     * 开启计时任务
     */
    private void showTime(){
        // Ticks once a second for 60 seconds. The remaining milliseconds are shown as whole
        // seconds.
        mCountDownTimer = new CountDownTimer(60*1000L,1000L) {
            @Override
            public void onTick(long l) {
                mSendCodeTv.setEnabled(false);
                mSendCodeTv.setText((l/1000L)+"S后重新发送");
            }

            @Override
            public void onFinish() {
                mSendCodeTv.setEnabled(true);
                mSendCodeTv.setText("重新发送");
            }
        };
    }


    @Override
    public void refreshView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCountDownTimer != null){
            // Stops further ticks from touching views after the screen is gone.
            mCountDownTimer.cancel();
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
    public void onSucc(int type, Object object) {
        switch (type){
            case 0:
                //获取验证码返回手机号
                String phone = object.toString();
                mPhoneInfoTv.setText("验证码已发送至"+phone+"的手机上，请注意查看");
                mCountDownTimer.start();
                break;
            case 1:
                //修改密码返回
                JSONObject jb = JSON.parseObject(object.toString());
                if(jb!=null){
                    CustomMsgDialog.showToastDilaog(this,jb.getString("userMsg"));
                    // A code of 0 means the password was changed. Any other code only shows
                    // userMsg and leaves the user on this screen.
                    if(jb.getInteger("code")==0){
                        //修改成功
                        new MDRouters.Builder().build("https://m.app.example/login").create(this).go();
                        // Result code 10001 tells the calling activity that the change succeeded.
                        setResult(10001);
                        CheckCodeActivity.this.finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(int i, String s) {
        // Failures of both request types only show a toast. The countdown state is left as it is.
        CustomMsgDialog.showToastDilaog(CheckCodeActivity.this,s);

    }
}
