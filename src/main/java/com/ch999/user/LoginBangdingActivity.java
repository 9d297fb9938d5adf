/*
 * Hosts a single NewLoginBangdingFragment in fl_register and keeps the weixinInfo string from the
 * starting intent, which the fragment can read through getWenxinInfo. The back press goes to the
 * fragment. HTTP requests tagged with this activity are cancelled on destroy.
 */
package com.ch999.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Util.LoginFragmentFactory;
import com.ch999.user.View.NewLoginBangdingFragment;
import com.gardevex.baselib.http.OkHttpUtils;

public class LoginBangdingActivity extends JiujiBaseActivity {
    NewLoginBangdingFragment mBangdingFragment;
    FragmentManager manager;
    FrameLayout layout_2;
    /**
     * Starts empty and is overwritten with the "weixinInfo" extra, which can be null when the
     * extra is absent.
     */
    private String mWeixinInfo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        manager = getSupportFragmentManager();
        // Reads the intent before setUp creates the fragment, so the value is already set when the
        // fragment is attached.
        getIntentData();
        findViewById();
        setUp();
    }


    public void getIntentData(){
        Intent intent=getIntent();
        if (intent!=null){
            mWeixinInfo=intent.getStringExtra("weixinInfo");
        }
    }

    public String getWenxinInfo(){
        return mWeixinInfo;
    }

    @Override
    public void findViewById() {
        layout_2 = (FrameLayout) findViewById(R.id.fl_register);

    }


    @Override
    public void setUp() {
        mBangdingFragment = new NewLoginBangdingFragment();
        // replace rather than add, so only one binding fragment sits in the container.
        manager.beginTransaction().replace(R.id.fl_register, mBangdingFragment).commit();

    }

    @Override
    public void onBackPressed() {
        // The fragment handles back navigation; the default behaviour runs only when no fragment
        // has been created.
        if (mBangdingFragment != null) {
            mBangdingFragment.onBackPress();
        }else{
            super.onBackPressed();
        }

    }
    @Override
    public void refreshView() {

    }

    /**
     * The weixinInfo parameter is put into the intent, so an activity started this way gets it
     * from getWenxinInfo.
     */
    public static void startActivity(Context context, String weixinInfo) {
        Intent intent = new Intent(context, LoginBangdingActivity.class);
        intent.putExtra("tag", LoginFragmentFactory.BangDing);
        intent.putExtra("weixinInfo", weixinInfo);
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

        // Cancels pending HTTP requests tagged with this activity so their callbacks do not reach
        // a destroyed screen.
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.cancelTag(this);
    }
}
