/*
 * Drives a password recovery or password change screen: the user enters an account, requests an
 * SMS code, submits it, and may then enter and confirm a new password. Clicks go through onClick
 * to a LoginPresenter, which reports back through the overridden onSucc, onFail, onLoading and
 * updatePwdSucc. onSucc either starts a 60-second resend countdown or, when the server asks for
 * it, opens a swipe captcha that requests the code again with the current mVerify value. Staged
 * layout changes and the final success dialog run in mHandler, keyed by message what values 0 to
 * 3. An intent action extra of 10025 switches the wording from recovery to change mode.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.LoginActivity;
import com.ch999.user.LoginResetPwdActivity;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Util.LoginFragmentFactory;
import com.ch999.user.Util.UserUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.KeyboardUtil;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as its own click listener, presenter callback and toolbar menu listener, so all wiring in
 * findView and setUp points back at this instance.
 */
public class LoginFindPwdFragment extends BaseFragment implements View.OnClickListener, LoginConnector.LoginFindPwd, MDToolbar.OnMenuClickListener {
    private LinearLayout ll_findpassword_new_one, ll_findpwd_update, ll_findpassword_new_two, ll_findpassword_new_three;
    private EditText et_code, et_account, et_vialidata, et_input_new_password, et_confirm_new_password;
    private TextView tv_getcode, tv_findfromemail, tv_findfrommobile, tv_hint, tv_set_pwd, tv_subsetpassword;
    private TextView tv_mobile_or_email, tv_subvialdata_next, tv_mobile_emial_content;
    private Button tv_reset_pwd;
    private MDToolbar mdToolbar;
    /**
     * phoneOrEmail and code are read again from the account and code fields at the start of every
     * onClick, so the presenter calls made there use the text shown at click time; mail and mobile
     * are read only when the handler builds its labels.
     */
    private String phoneOrEmail, code, mail, mobile;
    private TextView tvCoustomHelp;
    /**
     * Mode flag taken from the intent extra: 10025 selects change-password wording in the title,
     * the handler's button label and the success dialog, and any other value keeps recovery
     * wording.
     */
    int action = 0;
    private ImageView mCancelBtn;
    private CountDownTimer mCountDownTimer;
    private MDCoustomDialog mMdCoustomDialog;
    private ImageView mImgCodeImage;
    /**
     * Extra verification value sent with each getCode request, empty meaning none. The image-code
     * dialog fills it, while onFail, its cancel button and a fresh send click reset it to empty.
     */
    private String mVerify = "";
    private String identifycode;
    private LoginPresenter presenter;
    /**
     * Read only by handler case 1: 2 shows the email target, 1 the mobile target, and any other
     * value leaves those labels unchanged.
     */
    private int FROMEMAILORMOBILE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied;
        // inflateView and context are inherited fields that findView and the later callbacks rely
        // on.
        inflateView = inflater.inflate(R.layout.fragment_find_pwd, null);
        context = getContext();
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp needs the views bound in onCreateView, and it reads the host activity's intent.
        setUp();
        refreshView();
    }

    /**
     * 绑定控件
     */
    @Override
    public void findView() {
        mdToolbar = (MDToolbar) inflateView.findViewById(R.id.toolbar);
        ll_findpassword_new_one = (LinearLayout) inflateView.findViewById(R.id.ll_findpassword_new_one);
        et_account = (EditText) inflateView.findViewById(R.id.et_account);
        et_code = (EditText) inflateView.findViewById(R.id.et_code);
        tv_getcode = (TextView) inflateView.findViewById(R.id.tv_getcode);
        tv_reset_pwd = (Button) inflateView.findViewById(R.id.tv_reset_pwd);
        ll_findpwd_update = (LinearLayout) inflateView.findViewById(R.id.ll_findpwd_update);
        tv_findfromemail = (TextView) inflateView.findViewById(R.id.tv_findfromemail);
        tv_findfrommobile = (TextView) inflateView.findViewById(R.id.tv_findfrommobile);
        tv_hint = (TextView) inflateView.findViewById(R.id.tv_hint);
        tv_set_pwd = (TextView) inflateView.findViewById(R.id.tv_set_pwd);
        ll_findpassword_new_two = (LinearLayout) inflateView.findViewById(R.id.ll_findpassword_new_two);
        tv_mobile_or_email = (TextView) inflateView.findViewById(R.id.tv_mobile_or_email);
        tv_mobile_emial_content = (TextView) inflateView.findViewById(R.id.tv_mobile_emial_content);
        et_vialidata = (EditText) inflateView.findViewById(R.id.et_vialidata);
        tv_subvialdata_next = (TextView) inflateView.findViewById(R.id.tv_subvialdata_next);
        ll_findpassword_new_three = (LinearLayout) inflateView.findViewById(R.id.ll_findpassword_new_three);
        et_input_new_password = (EditText) inflateView.findViewById(R.id.et_input_new_password);
        et_confirm_new_password = (EditText) inflateView.findViewById(R.id.et_confirm_new_password);
        tv_subsetpassword = (TextView) inflateView.findViewById(R.id.tv_subsetpassword);
        tvCoustomHelp = (TextView) inflateView.findViewById(R.id.tv_coustom_help);
        mCancelBtn = (ImageView) inflateView.findViewById(R.id.iv_cancle);

        // Every listener points at this fragment; onClick tells the sources apart by view id.
        tv_reset_pwd.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tvCoustomHelp.setOnClickListener(this);
        // The confirm field gets a touch guard instead of a click listener, so it will not take
        // focus until the first password has at least six characters.
        et_confirm_new_password.setOnTouchListener(new myTouchListener());


        tv_subvialdata_next.setOnClickListener(this);
        tv_subsetpassword.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

    }

    @Override
    public void setUp() {
        // A phone extra is copied into the account field only when Tools.isMobile accepts it. An
        // action extra then overwrites the field with the str extra, so str wins when both are
        // present.
        if (getActivity().getIntent().hasExtra("phone") && Tools.isMobile(getActivity().getIntent().getExtras().getString("phone"))) {
            et_account.setText(getActivity().getIntent().getExtras().getString("phone"));
        }
        if (getActivity().getIntent().hasExtra("action")) {
            action = getActivity().getIntent().getExtras().getInt("action");
            et_account.setText(getActivity().getIntent().getExtras().getString("str"));
        }
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        //如果是修改密码
        if (action == 10025) {
            mdToolbar.setMainTitle("修改密码");
        } else {
            mdToolbar.setMainTitle("找回密码");
        }
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        //添加watchers
        watchEdit(et_account);

        //初始化presenter
        presenter = new LoginPresenter(this);
        // The countdown is built here but not started; onSucc starts it once a code has been sent.
        buttontime();
    }

    private void watchEdit(EditText et) {
        // skip(1) drops the value RxTextView emits on subscribe, so text already placed by setUp
        // does not toggle the clear button. debounce waits 200 ms after the last change, and
        // observeOn returns to the main thread because debounce emits on a background scheduler.
        RxTextView.textChanges(et).skip(1).debounce(200, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    mCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the field disables the reset button, but typing does not enable it
                    // again here; only onSucc's default branch does that.
                    tv_reset_pwd.setEnabled(false);
                    mCancelBtn.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            // The empty error handler stops RxJava from throwing OnErrorNotImplementedException if
            // the text stream fails.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both inputs are captured before branching, so every branch sees the text as it was at
        // this click.
        phoneOrEmail = et_account.getText().toString();
        code = et_code.getText().toString();
        if (i == R.id.tv_reset_pwd) {
            presenter.postCode(context, phoneOrEmail, code);
        } else if (i == R.id.tv_getcode) {

            // The loading dialog opens before validation. The else branch dismisses it, or
            // onSucc/onFail close it once the request returns. Only the length is checked: twelve
            // digits are rejected, but any 11 characters pass.
            dialog.show();
            //如果是手机号
            if (!Tools.isEmpty(phoneOrEmail) && phoneOrEmail.length() == 11) {
                // A manual send starts without an image or captcha value.
                mVerify = "";
                presenter.getCode(context, phoneOrEmail, mVerify);
            } else {
                CustomMsgDialog.showToastDilaog(context, "请输入正确的手机号");
                dialog.dismiss();
                tv_reset_pwd.setEnabled(false);
            }


        } else if (i == R.id.tv_subsetpassword) {
            // Both passwords are trimmed for the empty and equality checks, but updatePwd receives
            // the untrimmed new password, so leading or trailing spaces are sent as typed.
            if (Tools.isEmpty(et_input_new_password.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "请输入新密码");
                return;
            }
            if (Tools.isEmpty(et_confirm_new_password.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "请再次输入新密码");
                return;
            }

            if (!et_confirm_new_password.getText().toString().trim().equals(et_input_new_password.getText().toString().trim())) {
                CustomMsgDialog.showToastDilaog(context, "两次密码不一致");
                return;
            }
            presenter.updatePwd(context, phoneOrEmail, code, et_input_new_password.getText().toString());


        } else if (i == R.id.tv_subvialdata_next) {
            if (Tools.isEmpty(et_vialidata.getText().toString())) {
                CustomMsgDialog.showToastDilaog(context, "验证码不能为空");
            }
        } else if (i == R.id.tv_coustom_help) {
            UITools.showCallDialog(getContext(), "温馨提示", getString(R.string.txt_customer_service_tell), "确定", "取消");
        } else if (i == R.id.iv_cancle) {
            // Emptying the text fires the watcher, which after 200 ms hides this button and
            // disables the reset button.
            et_account.setText("");
        }
    }


    @Override
    public void onBackClick() {
        // The toolbar back arrow finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }

    //有两种情况
    //邮箱找回
    //手机号找回
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            //接收验证码界面
            switch (msg.what) {
                // Stage 0 reveals the method choice with a 1.2 s fade and a slide up from 200
                // pixels below, with fill-after keeping the end state. It relabels the main
                // button, makes it unclickable, shows mail and mobile on second lines via Html br
                // tags, and locks both inputs by removing their key listeners.
                case 0:
                    ll_findpwd_update.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1200);
                    alphaAnimation.setFillAfter(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 200, 0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(1200);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(alphaAnimation);
                    set.addAnimation(translateAnimation);
                    set.setFillAfter(true);
                    ll_findpwd_update.startAnimation(set);
                    if (action == 10025) {
                        tv_reset_pwd.setText("选择修改方式");
                    } else {
                        tv_reset_pwd.setText("选择找回方式");
                    }
                    tv_reset_pwd.setClickable(false);
                    tv_findfromemail.setText(Html.fromHtml("发送验证码到邮箱<br>" + mail));
                    tv_findfrommobile.setText(Html.fromHtml("发送验证码到手机<br>" + mobile));
                    phoneOrEmail = et_account.getText().toString().trim();
                    et_account.setKeyListener(null);
                    et_code.setKeyListener(null);
                    break;
                case 1:
                    // Stage 1 swaps the account step for the code entry step and names where the
                    // code was sent.
                    ll_findpassword_new_two.setVisibility(View.VISIBLE);
                    ll_findpassword_new_one.setVisibility(View.GONE);
                    tv_hint.setTextColor(getResources().getColor(R.color.es_bl));
                    //如果来自邮件
                    if (FROMEMAILORMOBILE == 2) {
                        tv_mobile_or_email.setText("已发送验证码到邮箱：");
                        tv_mobile_emial_content.setText(mail);
                    } else if (FROMEMAILORMOBILE == 1) {//手机
                        tv_mobile_or_email.setText("已发送验证码到手机：");
                        tv_mobile_emial_content.setText(mobile);
                    }
                    break;
                case 2:
                    // Stage 2 moves from code entry to the new password step and highlights its
                    // step label.
                    ll_findpassword_new_two.setVisibility(View.GONE);
                    ll_findpassword_new_three.setVisibility(View.VISIBLE);
                    tv_set_pwd.setBackgroundColor(getResources().getColor(R.color.es_bl));
                    break;
                //修改密码成功
                case 3:
                    // Stage 3 is posted by updatePwdSucc. The dialog cannot be cancelled, and its
                    // confirm button finishes this activity and opens LoginActivity on the user
                    // login tab, so the user signs in again.
                    String str = "";
                    if (action == 10025) {
                        str = "修改";
                    } else
                        str = "找回";
                    UITools.showMsgAndClick_one(context, "密码" + str + "成功", "恭喜您，成功" + str + "密码，请重新登录", "确定", false, (dialog, which) -> {
                        getActivity().finish();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("tag", LoginFragmentFactory.UserLogin);
                        context.startActivity(intent);
                    }).setCancelable(false);
                    break;
            }
        }

        ;
    };

    /**
     * 发送验证码获取结果
     */
    @Override
    public void onSucc(Object o) {
        // The loading dialog opened by the send click is closed before any branch runs.
        dialog.cancel();
        JSONObject jsonObject = JSON.parseObject(o.toString());
        // Code 2001 is the only branch that can ask for a captcha; every other code takes the
        // default branch as a completed send.
        switch (jsonObject.getInteger("code")) {
            case 2001:
                tv_reset_pwd.setEnabled(false);
                // With no data, or no needVerify flag, the server's userMsg is shown. A missing
                // "data" object also counts as no data.
                if (jsonObject.getJSONObject("data") == null
                        || Tools.isEmpty(jsonObject.getJSONObject("data").toString())
                        || !jsonObject.getJSONObject("data").containsKey("needVerify")) {
                    CustomMsgDialog.showToastDilaog(context, jsonObject.getString("userMsg"));
                    return;
                }
                // When needVerify is false, nothing is shown and the reset button stays disabled.
                boolean needVerify = jsonObject.getJSONObject("data").getBoolean("needVerify");
                if (needVerify) {
                    showSwipeCaptcha();
                }
                break;
            default:
                // The reset button is enabled only when the account field has text. The timer is
                // rebuilt only if the field is null; otherwise start() restarts the existing 60 s
                // countdown from the top.
                tv_reset_pwd.setEnabled(!Tools.isEmpty(et_account.getText().toString()));
                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                } else {
                    buttontime();
                    mCountDownTimer.start();
                }
                // Moves focus to the code field and raises the keyboard so the user can type the
                // received code at once.
                et_code.requestFocus();
                KeyboardUtil.showKeyboard(context, et_code);
        }
    }

    @Override
    public void onFail(String s) {
        dialog.cancel();
        CustomMsgDialog.showToastDilaog(context, s);
        // Clearing mVerify means the next captcha or image attempt does not resend a stale value.
        mVerify = "";
    }

    @Override
    public void onLoading() {
        // Passes the account and code on to LoginResetPwdActivity, then sets result 10001 on the
        // host activity for its caller and finishes it.
        Intent intent = new Intent(context, LoginResetPwdActivity.class);
        intent.putExtra("name", phoneOrEmail);
        intent.putExtra("code", code);
        startActivityForResult(intent, 10002);
        getActivity().setResult(10001);
        getActivity().finish();

    }

    @Override
    public void updatePwdSucc(Object o) {
        // The success dialog is posted through mHandler rather than shown directly, so it is built
        // on the handler's thread whatever thread calls this.
        Message message = mHandler.obtainMessage();
        message.what = 3;
        message.sendToTarget();
        dialog.cancel();
    }

    /**
     * Touch guard for the confirm password field, checked only on ACTION_DOWN.
     */
    class myTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (Tools.isEmpty(et_input_new_password.getText().toString()) ||
                        et_input_new_password.getText().toString().length() < 6) {
                    CustomMsgDialog.showToastDilaog(context, "密码长度至少6位");
                    // Returning true consumes ACTION_DOWN, so the EditText never sees the touch
                    // and does not take focus: with five characters typed, the toast shows and the
                    // confirm field stays unfocused. Returning false lets normal handling go on.
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * 创建获取验证码的倒计时
     */

    private void buttontime() {
        // The timer runs 60000 ms in 1000 ms steps. onTick shows whole seconds left: with 42500 ms
        // remaining, 42500 / 1000 gives 42 and the text 42S, while the button stays disabled.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A tick can still fire after the fragment has left its activity; with no
                // activity, the views are left alone.
                if (getActivity() == null) {
                    return;
                }
                tv_getcode.setText(Html.fromHtml((millisUntilFinished / 1000) + "S"));
                tv_getcode.setSelected(false);
                tv_getcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) {
                    return;
                }
                // On finish the button becomes clickable again and its selected state changes the
                // look to invite a resend.
                tv_getcode.setText("重新获取");
                tv_getcode.setEnabled(true);
                tv_getcode.setSelected(true);
            }
        };
    }


    /**
     * 滑动验证
     */
    private void showSwipeCaptcha() {
        // After the captcha passes, the code is requested again with the current mVerify, which is
        // empty unless the image dialog set it.
        SwipeCaptchaDialog swipeCaptchaDialog = SwipeCaptchaDialog.newInstance();
        swipeCaptchaDialog.setResultListener(() -> {
            presenter.getCode(context, phoneOrEmail, mVerify);
        });
        swipeCaptchaDialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
    }

    /**
     * 弹出框，用来验证图片中的数字是否输入正确
     */
    public void creageShowCodeImage() {
        // In the image-code dialog, tapping the image reloads it. OK needs a non-empty entry,
        // stores it in mVerify and sends the code request again. Cancel clears mVerify and closes
        // both the loading dialog and this one.
        mMdCoustomDialog = new MDCoustomDialog(context);
        View inflate = View.inflate(getContext(), R.layout.layout_code_image, null);
        EditText editInputCode = inflate.findViewById(R.id.edit_input_code);
        mImgCodeImage = inflate.findViewById(R.id.img_code_img);
        UserUtils.glideImg(context, mImgCodeImage);
        mImgCodeImage.setOnClickListener(v -> UserUtils.glideImg(context, mImgCodeImage));
        inflate.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            mVerify = editInputCode.getText().toString();
            if (Tools.isEmpty(mVerify)) {
                CustomMsgDialog.showToastDilaog(context, "请输入验证码！");
                return;
            }
            presenter.getCode(context, phoneOrEmail, mVerify);
            mMdCoustomDialog.dismiss();
        });
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            mVerify = "";
            // The loading dialog from the send click stays open while this dialog is up, so
            // cancelling must close it as well.
            dialog.dismiss();
            mMdCoustomDialog.dismiss();
        });
        mMdCoustomDialog.setCustomView(inflate);
        mMdCoustomDialog.setBackgroundColor(Color.TRANSPARENT);
        mMdCoustomDialog.setGravity(Gravity.CENTER);
        mMdCoustomDialog.create();
        mMdCoustomDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a view event under this fragment's name each time it becomes visible.
        Statistics.getInstance().recordCustomView(getActivity(), "LoginFindPwdFragment");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks once the fragment is destroyed; the null check covers a
        // destroy before setUp built the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
