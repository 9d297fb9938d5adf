/*
 * Runs the first step of setting a payment password. It shows the user's masked mobile number,
 * asks the presenter to send a verification code, runs a 60-second resend countdown, and opens the
 * second step once the code is confirmed. onViewCreated calls findView before setUp, so every view
 * field is bound before setUp and the listeners use it. The presenter answers through
 * sendCodeSuccess, validtCodeSuccess and the dialog and failure callbacks. The phone and code
 * fields carry the number and the entered code from onClick to validtCodeSuccess. The countdown
 * Subscription is kept in a field so onDestroy can stop it.
 */
package com.ch999.finance.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.finance.R;
import com.ch999.finance.activity.PayPasswordActivity;
import com.ch999.finance.contract.PayPwdSetAContract;
import com.ch999.finance.model.PayPwdSetAModel;
import com.ch999.finance.presenter.PayPwdSetAPresenter;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class PayPwdSetAFragment extends BaseFragment implements PayPwdSetAContract.IFindPwdBView, View.OnClickListener, MDToolbar.OnMenuClickListener{

    private MDToolbar mdToolbar;
    private TextView tvNext;
    private EditText etCode;
    private TextView tvSend, tvHint, tvPhoneNum;
    private TextView tvKefu;
    /**
     * Built in setUp, and may be replaced later through setPresenter. The sendCode and validtCode
     * calls in onClick go to whichever presenter is stored last.
     */
    private PayPwdSetAContract.IFindPwdBPresenter presenter;
    //输入的验证码
    private String code;
    //手机号
    private String phone;
    private ImageView imgCancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView and setUp read views from this inherited field, so it must be assigned here
        // before onViewCreated runs.
        inflateView = inflater.inflate(R.layout.fragment_findpwdb, container, false);
        return inflateView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks no longer write to views after the fragment
        // is gone. The field stays null until a code has been sent.
        if(subscription!=null)
            subscription.unsubscribe();
    }

    /**
     * 初始化视图
     */
    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        tvNext = inflateView.findViewById(R.id.bt_fpbNext);
        etCode = inflateView.findViewById(R.id.etCode);
        tvSend = inflateView.findViewById(R.id.tvSend);
        tvHint = inflateView.findViewById(R.id.tv_hint);
        tvPhoneNum = inflateView.findViewById(R.id.tv_phone_num);
        tvKefu = inflateView.findViewById(R.id.tvKefu);
        imgCancel = inflateView.findViewById(R.id.iv_cancel);
        tvSend.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        // The clear icon follows the text through a debounced stream. The Next button follows it
        // through the plain TextWatcher added in setUp.
        watchEdit(etCode,imgCancel);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: setUp uses mdToolbar, tvPhoneNum, etCode and tvNext, which findView
        // assigns.
        findView();
        setUp();
    }
    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("设置支付密码");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        presenter = new PayPwdSetAPresenter(this, new PayPwdSetAModel());

        // The number comes from the stored user info. It must be non-null and at least 7
        // characters long, or substring throws.
        phone = BaseInfo.getInstance(context).getInfo().getUserMobile();
        // Keeps the first 3 and the last characters from index 7 onward. For example, 12345678901
        // becomes 123***8901.
        tvPhoneNum.setText(phone.substring(0 ,3) + "***" + phone.substring(7, phone.length()));

        // Enables Next only while the field holds text. onClick still checks for empty input,
        // because the button state and the click are separate paths.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!Tools.isEmpty(s.toString())){
                    tvNext.setEnabled(true);
                }else{
                    tvNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Holds the countdown started in sendCodeSuccess. A new send replaces it. Sends cannot
     * overlap, because the countdown keeps tvSend disabled until it finishes.
     */
    Subscription subscription;

    public void countdown(){
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onBackClick() {
        // With nothing on the back stack this step is the activity's first screen, so the whole
        // activity closes. Otherwise only the top fragment is popped.
        if(getFragmentManager().getBackStackEntryCount() == 0){
            getActivity().finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onRigthClick() {

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_fpbNext) {
            // Stored in the field because validtCodeSuccess later passes this exact value to the
            // next step.
            code = etCode.getText().toString();
            if(Tools.isEmpty(code)){
                CustomMsgDialog.showToastWithDilaog(context, "验证码不能为空");
                return;
            }
            presenter.validtCode(context, phone, code);
        } else if (id == R.id.tvSend) {
            // The countdown does not start here. It starts only when the presenter reports success
            // through sendCodeSuccess.
            presenter.sendCode(context, phone);
        } else if (id == R.id.tvKefu) {
            new MDRouters.Builder().build(RoutersAction.CHAT).create(context).go();
        } else if (id == R.id.iv_cancel) {
            // Clearing the text fires both watchers. Next is disabled at once, and the clear icon
            // hides after the 200 ms debounce.
            etCode.setText("");
        }
    }

    @Override
    public void setPresenter(PayPwdSetAContract.IFindPwdBPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void sendCodeSuccess(String msg) {
        // interval emits 0, 1, 2 and so on, one per second, starting immediately. take(61) keeps 0
        // to 60, so there are 61 ticks spanning 60 seconds before completion.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Turns the tick count into the seconds left. Tick 0 shows 60S, tick 60
                        // shows 0S, and then onCompleted runs.
                        return 60-aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs on the calling thread at subscription time. The
                        // button is therefore disabled before the first tick, which stops a second
                        // tap from sending twice.
                        tvSend.setSelected(false);
                        tvSend.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs after the 0S tick and restores the button with its resend label, so
                        // the user can request a new code.
                        tvSend.setText("重新获取");
                        tvSend.setEnabled(true);
                        tvSend.setSelected(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The button stays disabled in that case, because
                        // only onCompleted re-enables it.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick sets the label to the remaining seconds followed by S. It also
                        // keeps the button disabled, in case anything else re-enabled it.
                        tvSend.setText(aLong+"S");
                        tvSend.setSelected(false);
                        tvSend.setEnabled(false);
                    }
                });
    }

    @Override
    public void validtCodeSuccess(String s) {
        // The bundle keys "phone" and "code" must match the keys PayPwdSetBFragment reads in its
        // setUp.
        PayPwdSetBFragment payPwdSetBFragment = new PayPwdSetBFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        // The host activity must be a PayPasswordActivity, or the cast throws ClassCastException.
        // That activity then shows the next fragment.
        payPwdSetBFragment.setArguments(bundle);
        ((PayPasswordActivity)getActivity()).onAddFragment(payPwdSetBFragment);
    }

    @Override
    public void showProcessDialog() {
        // dialog is inherited from BaseFragment and shared with dismissProcessDialog. The
        // presenter decides when each is called.
        dialog.show();
    }

    @Override
    public void dismissProcessDialog() {
        dialog.dismiss();
    }

    @Override
    public void showRequestFailedMsg(String msg) {
        UITools.showMsg(context, msg);
    }




    private void watchEdit(EditText et, final ImageView iv_cancle) {
        // skip(1) drops the current text that RxTextView emits on subscription, so the icon stays
        // as the layout sets it until the first edit. debounce waits 200 ms after the last change
        // and delivers on a computation thread, so observeOn moves the visibility change back to
        // the main thread.
        RxTextView.textChanges(et)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {

                    @Override
                    public void call(CharSequence charSequence) {
                        // Shows the clear icon for any non-empty text and removes it from layout
                        // (GONE) when the field is empty.
                        if (charSequence.length() > 0) {
                            iv_cancle.setVisibility(View.VISIBLE);
                        } else {
                            iv_cancle.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    // An empty error handler still matters: in RxJava 1, subscribing without one
                    // makes any error throw OnErrorNotImplementedException.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
