/*
 * Hosts the city picker fragment under a toolbar titled 选择城市 and passes the launching intent's
 * extras to it as its arguments. The back button finishes the screen, and destroying the screen
 * cancels network calls tagged with it.
 */
package com.ch999.topic.View.fragment;

import android.os.Bundle;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.R;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * The city picker (TopicAllCityFragment). The extras become the fragment's arguments: "key" 1
 * hands the pick back (result 101), 9 makes the located city current.
 */
public class AllCityActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_toolbar_fragment);
        findViewById();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment with its arguments, and adding another would stack a
        // second one.
        if (savedInstanceState == null) {
            TopicAllCityFragment fragment = new TopicAllCityFragment();
            Bundle args = getIntent().getExtras();
            // An empty bundle is used when no extras were passed, so the fragment always has
            // arguments to read.
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("选择城市");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }
}
