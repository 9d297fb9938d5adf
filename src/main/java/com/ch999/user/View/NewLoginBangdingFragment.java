/*
 * Links a QQ or WeChat login to a phone number in two steps: enter the phone, then enter a
 * four-digit SMS code. Sending checks the number with checkBindByPhone. If isPhoneBind reports an
 * existing binding that needs a dialog, the user may leave. Otherwise the code step is shown and a
 * dynamic password is requested, with a swipe captcha when the presenter calls showCodeImage.
 * showDynamicPWD starts a 60-second resend countdown. Four typed digits trigger loginWithUser, and
 * bangdingSucc or bangdingFailure settles the result. The LoginPresenter callbacks, the inherited
 * progress dialog and the layout toggling all share this fragment's fields.
 */
package com.ch999.user.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ch999.View.MDToolbar;
import com.ch999.View.PinEntryView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.LoginBangdingActivity;
import com.ch999.user.Model.CheckBindPhoneResult;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Util.UserUtils;
import com.ch999.user.widget.CustomerClickableSpan;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.KeyboardUtil;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class NewLoginBangdingFragment extends BaseFragment implements View.OnClickListener
        ,LoginConnector.LoginBangding, MDToolbar.OnMenuClickListener{

    private MDToolbar mdToolbar;
    private Button mBtnSendCode;
    private TextView mTvCode;
    private ImageView mClearInput;
    private EditText mInputPhone;
    private RelativeLayout mLayoutSendCode;    //发送验证码布局
    private LinearLayout mLayoutVerify;        //输入验证码布局
    private TextView mTitleHint;               //标题提示
    private TextView mTvAgreement;//协议点击
    private PinEntryView mPinView;
    private TextView mVerifyHint;   //验证码错误提示
    /**
     * Passed as-is to every bangdingDynamicPWD call; nothing in this fragment changes it from the
     * empty string.
     */
    private String mVerify="";

    /**
     * openid, mUnionId, mbIndType and mNickname come from intent extras in setUp; mWeixinInfo
     * comes from the host activity.
     */
    private String openid,mUnionId,mbIndType,mWeixinInfo, mNickname = "";
    /**
     * mbIndType is compared against these two values. Any other value is labelled QQ in the title
     * but sends an empty bindType when checking the phone.
     */
    private final String TYPE_QQ = "1";
    private final String TYPE_WX = "2";
    private CountDownTimer mCountDownTimer;   //倒计时

    private LoginPresenter loginPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_new_login_bangding, null);
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before setUp so the WeChat info is in place before any login can start.
        getWeixinInfo();
        setUp();
        refreshView();

    }
    private void getWeixinInfo(){
        FragmentActivity activity = getActivity();
        // mWeixinInfo stays null when the host is any other activity.
        if (activity instanceof LoginBangdingActivity){
            mWeixinInfo = ((LoginBangdingActivity)activity).getWenxinInfo();
        }
    }
    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mTitleHint = inflateView.findViewById(R.id.tv_bind_hint);
        mLayoutSendCode = inflateView.findViewById(R.id.layout_send_code);
        mLayoutVerify = inflateView.findViewById(R.id.layout_verify);
        mInputPhone = inflateView.findViewById(R.id.input_phone_number);
        mClearInput = inflateView.findViewById(R.id.iv_clear_input);
        mBtnSendCode = inflateView.findViewById(R.id.btn_send_code);
        mVerifyHint = inflateView.findViewById(R.id.tv_verify_hint);
        mPinView = inflateView.findViewById(R.id.pinview);
        mTvCode = inflateView.findViewById(R.id.tv_code);
        mTvAgreement=inflateView.findViewById(R.id.tv_agreement);
        mTitleHint.setText("绑定后，您可用微信或手机号登录" + getString(R.string.app_name));
        mClearInput.setOnClickListener(this);
        mBtnSendCode.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {
        loginPresenter = new LoginPresenter(this);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("关联手机号");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        Bundle bundle = getActivity().getIntent().getExtras();
        openid = bundle.getString("openid");
        mUnionId = bundle.getString("unionId");
        mbIndType = bundle.getString("bindType");//绑定类型
        mNickname = bundle.getString("nickname");
        // Only "2" shows WeChat; every other bind type, including a missing one, shows QQ.
        String bindTypeName = TYPE_WX.equals(mbIndType) ? "微信" : "QQ";
        String hint = "绑定后，您可用<font color =\"#000000\">"+bindTypeName+"</font>或<font color =\"#000000\">手机号</font>登录" + getString(R.string.app_name);
        mTitleHint.setText(Html.fromHtml(hint));
        String policy="登录即代表您已同意"+ UserUtils.getPrivatePolicyTitle(context)+"，若无法收取验证码，请申请客服协助。";
        // The two clickable ranges are fixed character offsets into the composed policy text.
        // Characters 9 to 17 open the policy link from UserUtils, and characters 30 to 34 open the
        // customer service call dialog.
        Spannable WordtoSpan = new SpannableString(policy);
        WordtoSpan.setSpan(new CustomerClickableSpan((view) -> {
            new MDRouters.Builder().build(UserUtils.getPrivatePolicyLink(context)).create(context).go();
        }),9,17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new CustomerClickableSpan((view) -> {
            UITools.showCallDialog(context,"温馨提示",getString(R.string.txt_customer_service_tell),"确定","取消");
        }),30,34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(WordtoSpan);
        //设置点击事件
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from flashing a background colour.
        mTvAgreement.setHighlightColor(Color.TRANSPARENT);

        // Uses the same enabled and disabled styling as the phone watcher, so the first state
        // matches later ones.
        if (!Tools.isEmpty(mInputPhone.getText().toString())) {
            mBtnSendCode.setEnabled(true);
            mBtnSendCode.setBackground(context.getResources().getDrawable(R.drawable.btn_orange_press));
            mBtnSendCode.setTextColor(context.getResources().getColor(R.color.es_w));
        } else {
            mBtnSendCode.setEnabled(false);
            mBtnSendCode.setBackground(context.getResources().getDrawable(R.drawable.btn_red_normal));
            mBtnSendCode.setTextColor(context.getResources().getColor(R.color.es_w));
        }
        // The 100 ms delay lets the view attach before focus is requested and the keyboard is
        // shown.
        mInputPhone.postDelayed(() -> {
            mInputPhone.requestFocus();
            KeyboardUtil.showKeyboard(context,mInputPhone);
        }, 100);
        watchEdit(mInputPhone);
        watchPinView(mPinView);
        // Creates the countdown but does not start it; showDynamicPWD starts it once a code is
        // sent.
        buttontime();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Both the send button and the resend text validate the phone first. An invalid number
        // stops with a toast and no request.
        if (resId == R.id.btn_send_code||resId == R.id.tv_code) {//发送验证码
            String phone = mInputPhone.getText().toString();
            if (!Tools.isMobile(phone)){
                CustomMsgDialog.showToastDilaog(getContext(), "请输入正确的手机号码");
                return;
            }
            if (resId == R.id.btn_send_code){
                // Maps the local bind type to the value checkBindByPhone expects: QQ "1" sends
                // "1", WeChat "2" sends "0", anything else sends "".
                String bindType = "";
                if (TYPE_QQ.equals(mbIndType)){
                    bindType = "1";
                }else if (TYPE_WX.equals(mbIndType)){
                    bindType = "0";
                }
                loginPresenter.checkBindByPhone(context,phone,bindType);
            }else{
                mPinView.clearText();   //重发码时先清空验证码输入框
                loginPresenter.bangdingDynamicPWD(context,phone,mVerify,false);
            }
        }else if (resId == R.id.iv_clear_input){
            mInputPhone.setText("");
        }
    }
    private void showSwipeCaptcha(){
        SwipeCaptchaDialog swipeCaptchaDialog = SwipeCaptchaDialog.newInstance();
        // After the captcha is passed, the code request is repeated with the current phone and the
        // captcha flag set to true.
        swipeCaptchaDialog.setResultListener(() -> loginPresenter.bangdingDynamicPWD(context, mInputPhone.getText().toString(), mVerify, true));
        swipeCaptchaDialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
    }
    /**
     * 给 EditText 添加输入监听
     * @param editText
     */
    private void watchEdit(EditText editText) {
        // skip(1) ignores the value emitted on subscription, and the 200 ms debounce applies
        // button changes only after typing pauses.
        RxTextView.textChanges(editText).skip(1)//跳过初始值
                .debounce(200, TimeUnit.MILLISECONDS)//防抖
                .observeOn(AndroidSchedulers.mainThread())//事件在界面线程
                .subscribe(charSequence -> {
                    if (charSequence.length() > 0) {
                        mClearInput.setVisibility(View.VISIBLE);
                        mBtnSendCode.setEnabled(true);
                        mBtnSendCode.setBackground(context.getResources().getDrawable(R.drawable.btn_orange_press));
                        mBtnSendCode.setTextColor(context.getResources().getColor(R.color.es_w));
                    } else {
                        mClearInput.setVisibility(View.GONE);
                        mBtnSendCode.setEnabled(false);
                        mBtnSendCode.setBackground(context.getResources().getDrawable(R.drawable.btn_red_normal));
                        mBtnSendCode.setTextColor(context.getResources().getColor(R.color.es_w));
                    }
                }, throwable -> {

                });
    }

    /**
     * 给验证码输入框添加监听
     * @param mPinView
     */
    private void watchPinView(PinEntryView mPinView) {
        mPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pinStr = s.toString();
                // Exactly four characters trigger a login; this runs again if the field is edited
                // back to four.
                if (pinStr.length() == 4) {
                    dialog.show();
                    // Only non-QQ types pass mWeixinInfo; QQ always passes null for it.
                    if (TYPE_QQ.equals(mbIndType)){
                        loginPresenter.loginWithUser(getActivity(), mbIndType, mUnionId, mInputPhone.getText().toString(), pinStr,openid,"1",mNickname, null);
                    }else{
                        loginPresenter.loginWithUser(getActivity(), mbIndType, mUnionId, mInputPhone.getText().toString(), pinStr,openid,"1",mNickname, mWeixinInfo);
                    }
                }
            }
        });
    }

    /**
     * 手机号正确隐藏号码输入布局显示验证码输入布局
     */
    private void showVerifyCodeView(){
        mLayoutSendCode.setVisibility(View.GONE);
        mLayoutVerify.setVisibility(View.VISIBLE);
        // Masks the middle four digits of an 11-digit number, so 12345678901 shows as 123****8901.
        // Other lengths appear unmasked.
        String pinTitle = "已发送至<font color =\"#000000\">"+mInputPhone.getText().toString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")+"</font>，请在下方输入验证码";
        mTitleHint.setText(Html.fromHtml(pinTitle));
    }
    /**
     * 重发验证码 倒计时
     */
    private void buttontime() {
        // Runs for 60 s and ticks each second. The first tick shows about 60 seconds, and onFinish
        // turns the label into a clickable resend button.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can outlive the fragment's attachment, so views are only restyled while an
                // activity is present.
                if (getActivity()!=null) {
                    mTvCode.setText(Html.fromHtml(millisUntilFinished / 1000 + "秒 后重新发送"));
                    mTvCode.setTextColor(context.getResources().getColor(R.color.dark));
                    mTvCode.setBackgroundColor(Color.WHITE);
                    mTvCode.setTextSize(12);
                    // The resend text stays unclickable for the whole countdown, which blocks
                    // repeated code requests.
                    mTvCode.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (getActivity()!=null) {
                    mTvCode.setText("重新发送");
                    mTvCode.setTextColor(getResources().getColor(R.color.es_b2));
                    mTvCode.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_border));
                    mTvCode.setTextSize(11);
                    mTvCode.setClickable(true);
                }
            }
        };
    }
    @Override
    public void showDynamicPWD() {
        showVerifyCodeView();
        // Focuses the pin field after a short delay so the layout switch has taken effect first.
        mPinView.postDelayed(() -> mPinView.autoFoucus(),100);
        // Restarting an existing CountDownTimer starts its 60 s again, so a resend resets the
        // countdown.
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        } else {
            buttontime();
            mCountDownTimer.start();
        }
    }

    @Override
    public void askCodeFailure(String errorMsg) {
        // This callback and the ones below dismiss the inherited dialog that afterTextChanged
        // shows.
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(context, errorMsg);
    }

    @Override
    public void bangdingSucc(Object t) {
        dialog.dismiss();
        getActivity().finish();
    }

    @Override
    public void bangdingFailure(String errorMsg) {
        dialog.dismiss();
        // Shows the server's error under the pin field and clears the digits, so the next four
        // typed digits retry.
        mVerifyHint.setVisibility(View.VISIBLE);
        mVerifyHint.setText(errorMsg);
        mPinView.clearText();
    }

    @Override
    public void showCodeImage(String codeUrl) {
        // codeUrl is not used; the swipe captcha dialog replaces it.
        dialog.dismiss();
        showSwipeCaptcha();
    }

    @Override
    public void isPhoneBind(boolean isSuc, CheckBindPhoneResult result) {
        // The check result can arrive after the fragment is gone, so no views are touched then.
        if(!isAlive()){
            return;
        }
        if(isSuc&&result!=null){
            // An existing binding with the dialog flag set lets the user confirm, which posts bus
            // action 10054 carrying the phone and closes the screen, or cancel, which clears the
            // phone field.
            if(result.isIsBind()&&result.isDialogFlag()){
                JiujiUITools.showDialogBeanMsg(context,
                        result.getDialog(),
                        (dialog, which) -> {
                            BusEvent busEvent = new BusEvent();
                            busEvent.setAction(10054);
                            busEvent.setContent(mInputPhone.getText().toString());
                            BusProvider.getInstance().post(busEvent);
                            getActivity().finish();
                        },
                        (dialog, which) -> mInputPhone.setText(""));
            }else{
                // A failed check or null result does nothing. Any other successful result moves to
                // the code step and requests a code without the captcha flag.
                showVerifyCodeView();
                loginPresenter.bangdingDynamicPWD(context,mInputPhone.getText().toString(),mVerify,false);
            }
        }
    }

    @Override
    public void onBackClick() {
        // Back from the code step returns to phone entry instead of closing; only back from phone
        // entry finishes the activity.
        if (mLayoutVerify.getVisibility() == View.VISIBLE) {
            mLayoutVerify.setVisibility(View.GONE);
            mLayoutSendCode.setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }
    }
    /**
     * Lets the host activity send its back press through the same two-step logic.
     */
    public void onBackPress(){
        onBackClick();
    }
    @Override
    public void onRigthClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "NewLoginBangdingFragment");
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so no more ticks arrive after the fragment is destroyed.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
