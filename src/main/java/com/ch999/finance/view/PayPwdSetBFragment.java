/*
 * Runs the second step of setting a payment password. It reads the phone and code passed by the
 * first step and collects the new password twice. Each field has a clear button and a show/hide
 * button. Two TextWatchers keep the submit button enabled only while both fields hold text, and
 * each watcher reads the other field to decide. Submitting checks the input locally before calling
 * the presenter. On success the fragment shows the message, may route onward depending on the host
 * activity's isBaitiao flag, and then closes the host activity.
 */
package com.ch999.finance.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.finance.R;
import com.ch999.finance.activity.PayPasswordActivity;
import com.ch999.finance.contract.PayPwdSetBContract;
import com.ch999.finance.model.PayPwdSetBModel;
import com.ch999.finance.presenter.PayPwdSetBPresenter;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

public class PayPwdSetBFragment extends BaseFragment implements PayPwdSetBContract.IPayPwdSetView, View.OnClickListener, MDToolbar.OnMenuClickListener{

    private MDToolbar mdToolbar;
    private TextView bt_ppsSubmit;
    private EditText etPwd, etRePwd;
    private ImageView mPwdClearIv, mRePwdClearIv;
    private ImageView mPwdVisibilityIv, mRePwdVisibilityIv;
    /**
     * Assigned only through setPresenter. setUp does not keep the presenter it builds, so onClick
     * depends on setPresenter having run first.
     */
    private PayPwdSetBContract.IPayPwdSetPresenter presenter;
    private String code;
    private String phone;
    private TextView mTvPayPswTip;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_paypwdset, container, false);
        return inflateView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setUp();
    }

    /**
     * 初始化视图
     */
    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        etPwd = inflateView.findViewById(R.id.et_ppsPwd);
        // Gives the first password field focus as soon as the view is bound.
        etPwd.requestFocus();
        mPwdClearIv = inflateView.findViewById(R.id.iv_ppsPwd_clear);
        mRePwdClearIv = inflateView.findViewById(R.id.iv_ppsRePwd_clear);
        mPwdVisibilityIv = inflateView.findViewById(R.id.iv_ppsPwd_visibility);
        mRePwdVisibilityIv = inflateView.findViewById(R.id.iv_ppsRePwd_visibility);
        etRePwd = inflateView.findViewById(R.id.et_ppsRePwd);
        bt_ppsSubmit = inflateView.findViewById(R.id.bt_ppsSubmit);
        mTvPayPswTip = (TextView) inflateView.findViewById(R.id.tv_pay_psw_tip);
        // The tip is built at runtime so it can embed a short name taken from string resources.
        mTvPayPswTip.setText("该支付密码现在可以用于白条支付，以后还可以用于余额、积分和" + getString(R.string.comp_jiuji_short_name) + "币支付");

        bt_ppsSubmit.setOnClickListener(this);
        mPwdClearIv.setOnClickListener(this);
        mRePwdClearIv.setOnClickListener(this);
        mPwdVisibilityIv.setOnClickListener(this);
        mRePwdVisibilityIv.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // The "code" and "phone" keys match the ones PayPwdSetAFragment puts in the bundle.
        // getArguments() must be non-null, so this fragment needs arguments when it is created.
        code = getArguments().getString("code");
        mdToolbar.setBackTitle("");
        phone = getArguments().getString("phone");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("设置支付密码");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);


        // The new presenter is not stored here. The presenter field is filled only when
        // setPresenter is called.
        new PayPwdSetBPresenter(this, new PayPwdSetBModel());
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both icons for this field track whether it has text.
                mPwdClearIv.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                mPwdVisibilityIv.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                // Submit is enabled only when this field and the other one are both non-empty. The
                // watcher on etRePwd applies the same rule from its side, so either edit keeps the
                // state correct.
                if(s.length()>0 && !Tools.isEmpty(etRePwd.getText().toString())){
                    bt_ppsSubmit.setEnabled(true);
                }else{
                    bt_ppsSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etRePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRePwdClearIv.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                mRePwdVisibilityIv.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
                // Mirrors the check in the etPwd watcher, reading etPwd's current text.
                if(s.length()>0 && !Tools.isEmpty(etPwd.getText().toString())){
                    bt_ppsSubmit.setEnabled(true);
                }else{
                    bt_ppsSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {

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
        // Unlike step one, going back closes the whole activity rather than returning to the code
        // step.
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_ppsSubmit) {
            // reap is the first entry and rep is the confirmation. The checks run in a fixed order
            // and stop at the first failure.
            String reap = etPwd.getText().toString();
            String rep = etRePwd.getText().toString();
            if(Tools.isEmpty(reap)){
                CustomMsgDialog.showToastDilaog(context,"密码不能为空");
                return;
            }
            // Only the length is checked here. For example, "12345" stops at this check, and
            // "123456" then goes on to the match check.
            if(reap.length() != 6){
                CustomMsgDialog.showToastDilaog(context,"请输入6位数字密码");
                return;
            }
            // The confirmation must match exactly. For example, "123456" against "123465" stops
            // here, and nothing is sent.
            if(!reap.equals(rep)){
                CustomMsgDialog.showToastDilaog(context,"两次密码输入不一致");
                return;
            }
            presenter.updtePayPassword(context, reap);
        } else if (id == R.id.iv_ppsPwd_clear) {
            // Clearing the text fires the watcher, which hides this field's icons and disables
            // submit.
            etPwd.setText("");
        } else if (id == R.id.iv_ppsRePwd_clear) {
            etRePwd.setText("");
        } else if (id == R.id.iv_ppsPwd_visibility) {
            setPwdVisibility(etPwd, mPwdVisibilityIv);
        } else if (id == R.id.iv_ppsRePwd_visibility) {
            setPwdVisibility(etRePwd, mRePwdVisibilityIv);
        }
    }

    private void setPwdVisibility(EditText et, ImageView iv) {
        // The comparison is by identity, which works because both transformation methods are
        // shared singletons. Any other state, such as the password masking set by the layout,
        // switches the field to plain text.
        if (et.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Selects the whole text after the display mode changes.
            et.selectAll();
            // The icon's selected state means the password is shown in plain text.
            iv.setSelected(false);
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et.selectAll();
            iv.setSelected(true);
        }
    }

    @Override
    public void setPresenter(PayPwdSetBContract.IPayPwdSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateUserSuccess(String msg) {
        CustomMsgDialog.showToastDilaog(context, msg);
        // The host must be a PayPasswordActivity for the cast. The flag decides whether a further
        // page opens before the activity closes.
        if(((PayPasswordActivity)getActivity()).isBaitiao){
            dialog.dismiss();
            new MDRouters.Builder().build("https://credit.shop.example/m/detail")
                    .create(context).go();
        }
        // Runs in both cases, so a successful update always ends the password flow.
        getActivity().finish();
    }

    @Override
    public void showProcessDialog() {
        dialog.show();
    }

    @Override
    public void dismissProcessDialog() {
        dialog.dismiss();
    }

    @Override
    public void showRequestFailedMsg(String msg) {
        CustomMsgDialog.showToastDilaog(context,msg);
    }


}
