/*
 * Shell for the final registration step: setUp places a fresh RegisterPasswordFragment in
 * login_content, and the lifecycle hooks report start and stop to Statistics and cancel this
 * screen's HTTP requests on destroy.
 */
package com.ch999.user;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.View.RegisterPasswordFragment;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Last step of registering: hosts RegisterPasswordFragment, which reads the extras phone and verifyCode.
 */
public class RegisterPasswordActivity extends JiujiBaseActivity {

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
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, new RegisterPasswordFragment()).commit();
    }

    @Override
    public void refreshView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the onStop call below, so the tracker sees each span in which this screen is
        // visible.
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
        new OkHttpUtils().cancelTag(this);
    }
}
