/*
 * Hosts one registration fragment in a shared content layout, picking it from the intent's "tag"
 * extra, and ties the screen to the statistics tracker and to request cancellation over its
 * lifecycle.
 */
package com.ch999.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Util.LoginFragmentFactory;
import com.ch999.user.View.RegisterCodeFragment;
import com.ch999.user.View.RegisterFragment;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Registering: the phone step (RegisterFragment), or with the "tag" extra
 * LoginFragmentFactory.UserCodeRegister the SMS code step (RegisterCodeFragment, extra phone).
 */
public class RegisterActivity extends JiujiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {
        // Calling equals on the constant keeps a missing extra safe: getStringExtra returns null,
        // the test is false and the phone step is shown.
        Fragment fragment = LoginFragmentFactory.UserCodeRegister.equals(getIntent().getStringExtra("tag"))
                ? new RegisterCodeFragment() : new RegisterFragment();
        // replace rather than add, so the login_content container shows only the chosen step.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, fragment).commit();
    }

    @Override
    public void refreshView() {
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
        // Drops pending OkHttp requests tagged with this activity so their callbacks don't land on
        // a destroyed screen.
        new OkHttpUtils().cancelTag(this);
    }
}
