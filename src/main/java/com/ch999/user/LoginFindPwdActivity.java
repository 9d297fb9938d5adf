/*
 * Shell screen that puts LoginFindPwdFragment into login_content, reports its start and stop to
 * Statistics, and cancels its tagged network calls when destroyed.
 */
package com.ch999.user;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.View.LoginFindPwdFragment;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Forgotten password: hosts LoginFindPwdFragment, which reads this screen's extras (phone, action, str, stats).
 */
public class LoginFindPwdActivity extends JiujiBaseActivity {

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
        // savedInstanceState is not checked, so every onCreate replaces whatever login_content
        // holds with a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, new LoginFindPwdFragment()).commit();
    }

    @Override
    public void refreshView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so Statistics sees each span of time this screen is visible.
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
        // Cancels the OkHttpUtils calls tagged with this activity.
        new OkHttpUtils().cancelTag(this);
    }
}
