/*
 * Hosts the login screens in login_content, picking the password login fragment or the quick
 * third-party login fragment based on the stored last login type. A fresh start builds the
 * fragments in setUp. A recreated activity only reattaches its fields to the fragments the
 * FragmentManager restored, so nothing is added twice. QuickLoginFragment calls back through
 * changeLogin and doLogin. A bus event with action 10054 brings back the login fragment in
 * phone-login mode.
 */
package com.ch999.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.Util.LoginFragmentFactory;
import com.ch999.user.View.NewLoginFragment;
import com.ch999.user.View.QuickLoginFragment;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.SharePrefUtil;
import com.squareup.otto.Subscribe;

public class LoginActivity extends JiujiBaseActivity implements QuickLoginFragment.QuickLoginInteractionListener {
    /**
     * Always added in setUp, so it is non-null after a fresh start; after recreation it is set
     * only if the FragmentManager restored it.
     */
    NewLoginFragment mLoginFragment;
    /**
     * Always created in setUp but added only for QQ or WeChat last logins, so after recreation it
     * may stay null.
     */
    QuickLoginFragment mQuickLoginFragment;
    private FragmentManager manager;
    private FrameLayout content;
    private String mRedirect="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        manager = getSupportFragmentManager();
        // Needed for onPostEvent; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        findViewById();

        // mRedirect is read before setUp runs, so the login fragment's "redirect" argument
        // carries the intent extra (or the initial empty string when there is none).
        if (getIntent().getStringExtra("redirect") != null) {
            mRedirect=getIntent().getStringExtra("redirect");
        }
        // A null state means a first launch, so setUp builds the fragments; otherwise the
        // framework has restored them and only the fields are reattached.
        if (savedInstanceState == null) {
            setUp();
        } else {
            for (Fragment f : manager.getFragments()) {
                if (f instanceof NewLoginFragment) {
                    mLoginFragment = (NewLoginFragment) f;
                } else if (f instanceof QuickLoginFragment) {
                    mQuickLoginFragment = (QuickLoginFragment) f;
                }
            }
        }
    }

    @Override
    public void findViewById() {
        Logs.Debug("findViewById");
        content = (FrameLayout) findViewById(R.id.login_content);
    }

    @Override
    public void setUp() {
        // Written elsewhere; an absent or other value leaves the password login fragment in front.
        String lastLoginType= SharePrefUtil.getString("last_login_type");

        FragmentTransaction transaction = manager.beginTransaction();
        mLoginFragment= new NewLoginFragment();
        Bundle bundle=new Bundle();
        bundle.putString("redirect",mRedirect);
        mLoginFragment.setArguments(bundle);
        transaction.add(R.id.login_content, mLoginFragment);

        mQuickLoginFragment = new QuickLoginFragment();
        Bundle bundleType = new Bundle();
        bundleType.putString("type", lastLoginType);
        // The quick fragment receives the last login type as its "type" argument.
        mQuickLoginFragment.setArguments(bundleType);

        // When the last login was QQ or WeChat, the quick fragment is added on top of the login
        // fragment in the same container and shown; otherwise only the login fragment is shown.
        if (LoginPresenter.QQ.equals(lastLoginType) || LoginPresenter.WEICHAT.equals(lastLoginType)) {
            transaction.add(R.id.login_content, mQuickLoginFragment);
            transaction.show(mQuickLoginFragment);
        } else {
            transaction.show(mLoginFragment);
        }

        try {
            // commitAllowingStateLoss lets the commit go through even after state is saved, and
            // any exception it throws is ignored.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){

        }

    }

    /**
     * Opens this screen with the UserLogin tag extra.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tag", LoginFragmentFactory.UserLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.cancelTag(this);
    }


    /**
     * Hides both fragments and shows the login fragment; when switching to another login method,
     * its inputs are cleared first.
     */
    @Override
    public void changeLogin(boolean isOtherLogin) {
        if (mLoginFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            hideFragment(transaction);
            transaction.show(mLoginFragment);
            if (isOtherLogin)
                mLoginFragment.clearInput();
            try {
                transaction.commitAllowingStateLoss();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void doLogin(String type) {
        // Delegates the quick login of the given type to the login fragment, which must already
        // exist.
        if (mLoginFragment != null) {
            mLoginFragment.doQuickLogin(type);
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mLoginFragment != null) {
            transaction.hide(mLoginFragment);
        }
        if (mQuickLoginFragment != null) {
            transaction.hide(mQuickLoginFragment);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshView() {

    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Action 10054 hides both fragments, shows the login fragment and switches it to phone
        // login with the event content.
        if (event.getAction() == 10054 && mLoginFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            hideFragment(transaction);
            transaction.show(mLoginFragment);
            try {
                transaction.commitAllowingStateLoss();
            }catch (Exception e){

            }
            mLoginFragment.switchToPhoneLogin(event.getContent());
        }
    }
}
