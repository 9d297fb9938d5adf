/*
 * Runs the verification-code step of registration. It shows the phone number taken from the host
 * activity's intent, lets the user type the code into a PinEntryView and submits it through
 * RegisterPresenter. Typing exactly four characters submits automatically. The presenter answers
 * through securitySuccess, which opens RegisterPasswordActivity with the phone and code and closes
 * this screen, or through securityFailure, which shows a message. A 60-second CountDownTimer locks
 * the resend button; resending goes through a swipe captcha before registerCodeAgain is called,
 * and showRegisterCode (re)starts the countdown.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.View.PinEntryView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.Presenter.RegisterPresenter;
import com.ch999.user.R;
import com.ch999.user.RegisterPasswordActivity;
import com.ch999.user.Request.RegisterConnector;
import com.ch999.user.Util.UserUtils;
import com.gardevex.mylib.Tools.Tools;

public class RegisterCodeFragment extends BaseFragment implements View.OnClickListener, RegisterConnector.RegisterCode , MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private TextView desc;
    private TextView btn_code;
    private Button btn_next;
    private PinEntryView pinview;
    private MDCoustomDialog mMdCoustomDialog;
    private RegisterPresenter registerPresenter;
    private String exter_phone;
    private ImageView mImgCodeImage;
    /**
     * Built by buttontime and started by showRegisterCode; it is cancelled in onDestroy so ticks
     * stop once the fragment is gone.
     */
    private CountDownTimer mCountDownTimer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_register_code,null);
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData is empty, so setUp does all initial work, including creating the presenter
        // before any click can submit a code.
        loadData();
        setUp();
    }

    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        desc = inflateView.findViewById(R.id.desc);
        btn_code = inflateView.findViewById(R.id.btn_code);
        btn_next = inflateView.findViewById(R.id.btn_next);
        pinview = inflateView.findViewById(R.id.pinview);
        btn_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        registerPresenter = new RegisterPresenter(this);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("填写验证码");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // Requires the host intent to carry extras with "phone". The same number is displayed,
        // sent with the code and forwarded on success.
        exter_phone = getActivity().getIntent().getExtras().getString("phone");
        desc.setText(Html.fromHtml("验证码已经发送 <font color =\"#333333\">+86 "+exter_phone+"</font>"));
        pinview.setFocusable(true);
        pinview.setFocusable(true);
        pinview.setSelected(true);
        pinview.setFocusableInTouchMode(true);
        // Mirrors the watcher's rule for the initial state: an empty pin disables the next button,
        // and a pin already holding four characters is submitted at once.
        if (Tools.isEmpty(pinview.getText().toString())){
            btn_next.setEnabled(false);
            btn_next.setBackground(context.getResources().getDrawable(R.drawable.btn_red_normal));
            btn_next.setTextColor(context.getResources().getColor(R.color.es_w));
        }else {
            //监听输入框并且查询是否能点击去下一步，如果能就自动提交
            btn_next.setEnabled(true);
            btn_next.setBackground(context.getResources().getDrawable(R.drawable.btn_orange_press));
            btn_next.setTextColor(context.getResources().getColor(R.color.es_w));
            if (pinview.getText().toString().length() == 4){
                registerPresenter.subRegisterCode(context,exter_phone,pinview.getText().toString());
            }
        }
        watchPinView(pinview);
        // buttontime builds the timer and showRegisterCode then starts it, locking the resend
        // button for the first 60 seconds.
        buttontime();
        showRegisterCode();
    }

    //点击事件控制
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_code) {
            // Resending is gated by the swipe captcha, and no request goes out until its result
            // listener fires.
            showSwipeCaptcha();
        } else if (id == R.id.btn_next) {

            registerPresenter.subRegisterCode(context,exter_phone,pinview.getText().toString());
        }
    }

    // 显示滑块验证
    private void showSwipeCaptcha() {
        SwipeCaptchaDialog dialog = SwipeCaptchaDialog.newInstance();
        dialog.setResultListener(() -> {
            String phone = getActivity().getIntent().getExtras().getString("phone");
            // The empty third argument is where createShowCodeImage passes the typed image code
            // instead.
            registerPresenter.registerCodeAgain(context, phone,"");
        });
        dialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
    }

    /**
     * Alternative image-code dialog. The image is loaded by UserUtils.glideImg and reloaded on
     * tap, OK sends the typed text with the phone to registerCodeAgain, and cancel closes it
     * without a request. securityFailure dismisses it whenever it was created.
     */
    public void createShowCodeImage(){
        mMdCoustomDialog = new MDCoustomDialog(context);
        View    view = View.inflate(getContext(),R.layout.layout_code_image,null);
        TextView code_title = view.findViewById(R.id.code_title);
        code_title.setText("注册验证");
        EditText edit_input_code = view.findViewById(R.id.edit_input_code);
        mImgCodeImage = view.findViewById(R.id.img_code_img);

        UserUtils.glideImg(context,mImgCodeImage);
        mImgCodeImage.setOnClickListener(v -> UserUtils.glideImg(context,mImgCodeImage));
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String inputStr = edit_input_code.getText().toString();
            String phone = getActivity().getIntent().getExtras().getString("phone");
            registerPresenter.registerCodeAgain(context, phone,inputStr);
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            mMdCoustomDialog.dismiss();
        });
        mMdCoustomDialog.setCustomView(view);
        mMdCoustomDialog.setBackgroundColor(0);
        mMdCoustomDialog.setGravity(Gravity.CENTER);
        mMdCoustomDialog.create();
        mMdCoustomDialog.show();
    }


    //实现验证码的自动提交。
    private void watchPinView(PinEntryView pinview) {
        pinview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Tools.isEmpty(s.toString())){
                    btn_next.setEnabled(false);
                    btn_next.setBackground(context.getResources().getDrawable(R.drawable.btn_red_normal));
                    btn_next.setTextColor(context.getResources().getColor(R.color.es_w));
                }else {
                    //监听输入框并且查询是否能点击去下一步，如果能就自动提交
                    btn_next.setEnabled(true);
                    btn_next.setBackground(context.getResources().getDrawable(R.drawable.btn_orange_press));
                    btn_next.setTextColor(context.getResources().getColor(R.color.es_w));
                    // Submits only when the length is exactly four, so each edit that reaches four
                    // characters sends a new request; deleting one character and retyping it
                    // submits again.
                    if (s.toString().length() == 4){
                        registerPresenter.subRegisterCode(context,exter_phone,pinview.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void securitySuccess() {
        Intent securityintent = new Intent(getActivity(),RegisterPasswordActivity.class);
        securityintent.putExtra("phone",exter_phone);
        // The code forwarded is whatever the pin view holds at the moment the presenter reports
        // success.
        securityintent.putExtra("verifyCode",pinview.getText().toString());
        startActivity(securityintent);
        getActivity().finish();
    }

    @Override
    public void securityFailure(String msg) {
        // Closes the image-code dialog if one was ever created, so the user is back on the pin
        // screen to retry.
        if (mMdCoustomDialog != null){
            mMdCoustomDialog.dismiss();
        }
        // An empty message from the presenter falls back to a fixed wrong-code text.
        if (Tools.isEmpty(msg)){
            UITools.showMsg(context,"验证码错误");
        }else {
            UITools.showMsg(context,msg);
        }

    }

    private void buttontime(){
        //开始计时 60秒 一秒走一步
        mCountDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {
                // Ticks can arrive after the fragment is detached. Returning early avoids touching
                // a missing activity, and isAdded guards the resource lookups made through
                // context.
                if (getActivity() == null){
                    return;
                }
                btn_code.setText(Html.fromHtml(l / 1000 + "S"));
                if(RegisterCodeFragment.this.isAdded()) {
                    btn_code.setTextColor(context.getResources().getColor(R.color.es_gr));
                    btn_code.setBackground(context.getResources().getDrawable(R.drawable.bg_big_corne_gray_shork));
                    btn_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                }
                btn_code.setEnabled(false);
                btn_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                if (getActivity() == null){
                    return;
                }
                // When the countdown ends, the button gets the resend label and a restored style,
                // and is re-enabled so the captcha flow can start again.
                btn_code.setText("重新获取");
                if(RegisterCodeFragment.this.isAdded()) {
                    btn_code.setTextColor(Color.rgb(102, 121, 179));
                    btn_code.setBackground(context.getResources().getDrawable(R.drawable.bg_big_corner_shork));
                    btn_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                }
                btn_code.setEnabled(true);
                btn_code.setClickable(true);
            }
        };
    }

    @Override
    public void showRegisterCode() {
        if (mCountDownTimer != null){
            // Calling start on an existing CountDownTimer restarts the full 60 seconds, so
            // repeated calls reset the countdown rather than stacking timers.
            mCountDownTimer.start();
        }else {
            buttontime();
            mCountDownTimer.start();
        }

    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a custom page view under this fragment's name each time it is started.
        Statistics.getInstance().recordCustomView(getActivity(),"RegisterCodeFragment");
    }

    @Override
    public void onDestroy() {
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshView() {

    }

}
