/*
 * Shows the app version on a full-screen page whose toolbar only goes back; the version is read
 * for this app's own package name and prefixed with "版本 ".
 */
package com.ch999.user;

import android.os.Bundle;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.FullScreenUtils;
import com.gardevex.mylib.Tools.Tools;

/**
 * "关于我们" screen opened from the settings list: the app name and the installed version.
 */
public class UserAboutUsActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {

    MDToolbar mdToolbar;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about_us);
        // Made full-screen, with the fake_status_bar view standing in for the system bar.
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
        tvVersion = findViewById(R.id.tv_about_version);
    }

    @Override
    public void setUp() {
        // The back title and right title are blanked, so only the back icon and the main title
        // show.
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("关于我们");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // Tools.currentVersion reads this package's version string, so a version of 2.1.0 shows as
        // "版本 2.1.0".
        tvVersion.setText("版本 " + Tools.currentVersion(this, getPackageName()));
    }

    @Override
    public void refreshView() {}

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }
}
