/*
 * First registration step: reads a phone number, checks it with Tools.isMobile and asks
 * RegisterPresenter to send the SMS code, showing the inherited progress dialog while waiting. The
 * presenter answers through the RegisterConnector.RegisterPhone callbacks. showCodePage and
 * securitySuccess both open the code step, and askFailure and securityFailure both show the error.
 * Views are bound in onCreateView, but setUp runs only in onActivityCreated, so the presenter and
 * toolbar are not ready before then. A successful request replaces this screen with a new
 * RegisterActivity instead of returning to it.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.Presenter.RegisterPresenter;
import com.ch999.user.R;
import com.ch999.user.RegisterActivity;
import com.ch999.user.Request.RegisterConnector;
import com.ch999.user.Util.LoginFragmentFactory;
import com.gardevex.mylib.Tools.Tools;

/**
 * First registration step: the phone number gets an SMS code, then the code step opens.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterConnector.RegisterPhone, MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private EditText mInputPhone;
    private Button mNextBtn;
    private RegisterPresenter registerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView is the inherited field that findView reads, so it must be assigned before
        // findView runs.
        inflateView = inflater.inflate(R.layout.fragment_register, null);
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp configures mdToolbar and mInputPhone, which exist only after findView has assigned
        // them in onCreateView.
        setUp();
    }

    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mInputPhone = inflateView.findViewById(R.id.et_phone);
        mNextBtn = inflateView.findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        registerPresenter = new RegisterPresenter(this);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("注册");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // A phone passed in by the launching screen is prefilled only when it passes
        // Tools.isMobile; a missing or malformed value leaves the field empty.
        String phone = getActivity().getIntent().getStringExtra("phone");
        if (Tools.isMobile(phone)) {
            mInputPhone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            String phone = mInputPhone.getText().toString();
            // An invalid number stops here with a toast, before the dialog is shown or any request
            // is made.
            if (!Tools.isMobile(phone)) {
                CustomMsgDialog.showToastDilaog(context, "请输入正确的手机号码");
                return;
            }
            // Every presenter outcome dismisses this dialog, in showCodePage or in askFailure.
            dialog.show();
            registerPresenter.registerCode(context, phone, "");
        }
    }

    @Override
    public void showCodePage(Object object) {
        dialog.dismiss();
        // The phone is read from the field again at callback time and handed to the code step as
        // the "phone" extra, next to the UserCodeRegister tag.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("tag", LoginFragmentFactory.UserCodeRegister);
        intent.putExtra("phone", mInputPhone.getText().toString());
        startActivity(intent);
        // Finishing means Back from the code step does not return to this screen.
        getActivity().finish();
    }

    @Override
    public void askFailure(String error) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(context, error);
    }

    @Override
    public void securitySuccess() {
        showCodePage(null);
    }

    @Override
    public void securityFailure(String error) {
        askFailure(error);
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    /**
     * The right title is set to empty in setUp, so there is no right-menu action.
     */
    @Override
    public void onRigthClick() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "RegisterFragment");
    }
}
