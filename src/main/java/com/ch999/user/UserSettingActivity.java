/*
 * Hosts the settings screen by placing a UserSettingFragment into the shared activity_user_center
 * container. onCreate applies the full-screen setup with the fake status bar view, then takes the
 * fragment manager, finds views and commits the fragment, in that order. Lifecycle hooks report
 * start and stop to Statistics, and onDestroy cancels network work tagged with this activity.
 */
package com.ch999.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Util.UserFragmentFactory;
import com.ch999.user.View.UserSettingFragment;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;

public class UserSettingActivity extends JiujiBaseActivity{

    FragmentManager manager;
    String tag;
    FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Runs right after setContentView, because fake_status_bar must exist in the inflated
        // layout.
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar), true);
        manager = getSupportFragmentManager();

        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        content = findViewById(R.id.fl_user_center);
    }

    @Override
    public void setUp() {
        manager.beginTransaction().replace(R.id.fl_user_center,
                new UserSettingFragment()).commit();
    }

    @Override
    public void refreshView() {}

    /**
     * The tag argument is not read, and "tag" is always UserFragmentFactory.Setting. The user data
     * travels as the "userData" extra for the settings screen to read.
     */
    public static void startActivity(Context context, String tag, NewUserCenterData.UserBean userData) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        intent.putExtra("tag", UserFragmentFactory.Setting);
        intent.putExtra("userData", userData);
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
        // Cancels OkHttpUtils requests tagged with this activity, so their responses are not
        // delivered after it is destroyed.
        new OkHttpUtils().cancelTag(this);
    }
}
