/*
 * Shows a one-tap social login screen for a remembered account. It masks and displays the last
 * known user name, and styles the login button for QQ or WeChat depending on the "type" argument.
 * Taps on the login, other-way and change-account buttons are forwarded to the host activity
 * through QuickLoginInteractionListener, which performs the login or switches screens.
 * Registration and the privacy-policy link are opened directly from here. Views are bound in
 * onCreateView and filled in onActivityCreated, so setUp always finds them in place.
 */
package com.ch999.user.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.baseres.BaseFragment;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.RegisterActivity;
import com.ch999.user.Util.UserUtils;
import com.ch999.util.FullScreenUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import config.PreferencesProcess;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {

    ImageView mBtnClose;
    TextView mTvPhoneNumber;
    TextView mBtnLogin;
    TextView mBtnOther;
    TextView mBtnChangeAccount;
    TextView mBtnRegister;
    TextView mTvLoginAgreement;

    private String mUserName;
    private String mType;
    /**
     * Stays null when the host activity does not implement the interface; the login, other-way and
     * change-account buttons then do nothing when tapped.
     */
    private QuickLoginInteractionListener mInteractionListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuickLoginInteractionListener) {
            mInteractionListener = (QuickLoginInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.activity_quick_login,null);
        FullScreenUtils.setFullScreenDefault(getActivity(),inflateView.findViewById(R.id.fake_status_bar),true);
        // A clickable root consumes touches, so taps on empty areas of this screen do not fall
        // through to views lying beneath the fragment.
        inflateView.setClickable(true);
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
        mBtnClose = (ImageView) inflateView.findViewById(R.id.btn_close);
        mTvPhoneNumber = (TextView) inflateView.findViewById(R.id.tv_phone_number);
        mBtnLogin = (TextView) inflateView.findViewById(R.id.btn_login);
        mBtnOther = (TextView) inflateView.findViewById(R.id.btn_other_login_way);
        mBtnRegister = (TextView) inflateView.findViewById(R.id.btn_user_register);
        mBtnChangeAccount = (TextView) inflateView.findViewById(R.id.btn_change_account);
        mTvLoginAgreement = inflateView.findViewById(R.id.tv_login_agreement);
        mTvLoginAgreement.setText(UserUtils.getPrivatePolicyTitle(context));
        mBtnClose.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnOther.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnChangeAccount.setOnClickListener(this);
        mTvLoginAgreement.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // Requires arguments carrying "type". Any value other than LoginPresenter.QQ, including
        // null, gets the green WeChat style, and the same value is later handed unchanged to
        // doLogin.
        mType = getArguments().getString("type");
        if (LoginPresenter.QQ.equals(mType)){
            mBtnLogin.setBackgroundResource(R.drawable.bg_blue_40_btn);
            mBtnLogin.setText("QQ登录");
        }else {
            mBtnLogin.setBackgroundResource(R.drawable.bg_green_40_btn);
            mBtnLogin.setText("微信登录");
        }
        // The user name is looked up in order: the host intent's "account" extra, then the saved
        // "tempusername" preference, then the stored user mobile. If all three are empty it
        // becomes an empty string.
        if (getActivity().getIntent().hasExtra("account")) {
            mUserName = getActivity().getIntent().getExtras().getString("account");
        } else {
            mUserName = PreferencesProcess.getString("tempusername", "");
        }
        if (Tools.isEmpty(mUserName))
            if (!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserMobile()))
                mUserName = BaseInfo.getInstance(context).getInfo().getUserMobile();
        mUserName = Tools.isEmpty(mUserName) ? "" : mUserName;
        String displayName = mUserName;
        // Only values accepted by Tools.isPhone are masked. The regex keeps the first three and
        // last four digits, so 13812345678 shows as 138****5678.
        if (Tools.isPhone(mUserName)) {
            displayName = mUserName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        mTvPhoneNumber.setText(displayName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            getActivity().finish();
        } else if (id == R.id.btn_other_login_way) {
            // Passing false asks the host for another login way, while the change-account branch
            // below passes true.
            if (mInteractionListener!= null){
                mInteractionListener.changeLogin(false);
            }
        } else if (id == R.id.btn_login) {
            if (mInteractionListener!= null){
                mInteractionListener.doLogin(mType);
            }
        } else if (id == R.id.btn_user_register) {
            // Registration opens on top of this screen with empty "phone" and "fromLogin" extras,
            // without finishing the current activity.
            Intent intent2 = new Intent(context, RegisterActivity.class);
            intent2.putExtra("phone","");
            intent2.putExtra("fromLogin","");
            startActivity(intent2);
        } else if (id == R.id.btn_change_account) {
            if (mInteractionListener!= null){
                mInteractionListener.changeLogin(true);
            }
        } else if (id == R.id.tv_login_agreement) {
            new MDRouters.Builder().build(UserUtils.getPrivatePolicyLink(context)).create(context).go();
        }
    }

    @Override
    public void refreshView() {

    }

    /**
     * Implemented by the host activity. doLogin receives the login type read from the arguments,
     * and changeLogin receives true when the user chose to change account or false for another
     * login way.
     */
    public interface QuickLoginInteractionListener {
        public void doLogin(String type);
        public void changeLogin(boolean methodType);
    }
}
