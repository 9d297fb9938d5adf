/*
 * Last registration step: checks the password and its repeat on the device, then asks
 * RegisterPresenter to create the account. The phone and verification code come from the "phone"
 * and "verifyCode" extras of the hosting activity's intent, which the earlier steps supply. The
 * presenter replies through the RegisterConnector.RegisterPassword callbacks, and each one
 * dismisses the progress dialog first. On success a bus event is posted and the activity closes.
 * On failure the user stays here and can try again.
 */
package com.ch999.user.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.statistics.Statistics;
import com.ch999.user.Presenter.RegisterPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.RegisterConnector;
import com.ch999.util.NewUserData;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

/**
 * Last registration step: the password, twice; the account is made with the checked phone and
 * code and the new user is logged in.
 */
public class RegisterPasswordFragment extends BaseFragment implements View.OnClickListener, RegisterConnector.RegisterPassword, MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private EditText mPassword, mPasswordAgain;
    private Button mRegisterBtn;
    private RegisterPresenter registerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_register_password, null);
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUp();
    }

    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mPassword = inflateView.findViewById(R.id.et_password);
        mPasswordAgain = inflateView.findViewById(R.id.et_pwd_again);
        mRegisterBtn = inflateView.findViewById(R.id.btn_register);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // Like the other steps, the presenter is created in setUp, which runs from
        // onActivityCreated after findView.
        registerPresenter = new RegisterPresenter(this);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("设置密码");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            String pwd = mPassword.getText().toString();
            // Tools.isEmpty is tested before the length. For example, "12345" has 5 characters and
            // gets the minimum-length toast, while "123456" passes on to the match check.
            if (Tools.isEmpty(pwd) || pwd.length() < 6) {
                CustomMsgDialog.showToastDilaog(context, "密码长度至少6位");
            } else if (!pwd.equals(mPasswordAgain.getText().toString())) {
                CustomMsgDialog.showToastDilaog(context, "两次密码不一致");
            } else {
                dialog.show();
                // The extras are passed exactly as read from the intent, so if the activity was
                // started without them, the presenter receives null.
                registerPresenter.registerUser(getActivity(), getActivity().getIntent().getStringExtra("phone"),
                        getActivity().getIntent().getStringExtra("verifyCode"), pwd);
            }
        }
    }

    @Override
    public void showRegisterSuccess(NewUserData newUserData) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(context, "注册成功");
        BusEvent event = new BusEvent();
        // Subscribers on BusProvider that listen for action 3355444 react to a finished
        // registration. The activity finishes right after posting, whether or not anything handles
        // the event.
        event.setAction(3355444);
        BusProvider.getInstance().post(event);
        getActivity().finish();
    }

    @Override
    public void showRegisterFailure(String error) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(context, error);
    }

    @Override
    public void showSafeDialog(String msg) {
        // A message from the server is shown in a dialog through UITools.showMsg, not as a toast,
        // so the user has to dismiss it.
        dialog.dismiss();
        UITools.showMsg(context, msg);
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
        Statistics.getInstance().recordCustomView(getActivity(), "RegisterPasswordFragment");
    }
}
