/*
 * Hosts the pay-password flow in one frame and shows PayPwdSetAFragment as the first step. The
 * starting intent's extras supply isBaitiao and flag, stored in public fields. Later steps are
 * swapped in through onAddFragment. Statistics start and stop calls are paired with the activity's
 * own onStart and onStop.
 */
package com.ch999.finance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ch999.finance.R;
import com.ch999.finance.view.PayPwdSetAFragment;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;

public class PayPasswordActivity extends JiujiBaseActivity {
    public boolean isBaitiao;
    public int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfiybaseinfo);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        findViewById();
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {
        // The intent must carry extras: getExtras returns null when there are none, and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        isBaitiao = bundle.getBoolean("isBaitiao", false);
        flag = bundle.getInt("flag", 0);
        PayPwdSetAFragment fragmentB = new PayPwdSetAFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Uses add, not replace, and no back stack entry, so pressing back on the first step
        // leaves the activity.
        ft.add(R.id.verifyBaseInfo_frame, fragmentB);
        ft.commit();
    }

    @Override
    public void loadData() {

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

    public void onAddFragment(Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Each later step replaces the frame's content and goes on the back stack under "tag", so
        // back returns to the previous step.
        ft.replace(R.id.verifyBaseInfo_frame, fragment, "tag");
        //加入返回
        ft.addToBackStack("tag");

        ft.commit();
    }
}
