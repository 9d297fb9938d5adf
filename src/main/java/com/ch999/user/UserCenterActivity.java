/*
 * Hosts the user-centre screen by placing a NewUserCenterFragment into the fl_user_center
 * container. onCreate sets the layout and takes the fragment manager before findViewById and setUp
 * run, since setUp needs the manager. onStart and onStop report the activity's visibility to
 * Statistics.
 */
package com.ch999.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Util.UserFragmentFactory;
import com.ch999.user.View.NewUserCenterFragment;
import com.gardevex.mylib.Tools.Logs;

public class UserCenterActivity extends JiujiBaseActivity {
    FragmentManager manager;
    String tag;
    FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        manager = getSupportFragmentManager();

        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        Logs.Debug("findViewById");
        content = findViewById(R.id.fl_user_center);
    }

    @Override
    public void setUp() {
        // Uses replace rather than add, so the container always holds one NewUserCenterFragment.
        manager.beginTransaction().replace(R.id.fl_user_center,
                new NewUserCenterFragment()).commit();
    }

    @Override
    public void refreshView() {}

    /**
     * The tag argument is not read. The intent always carries UserFragmentFactory.UserCenter under
     * "tag".
     */
    public static void startActivity(Context context, String tag) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("tag", UserFragmentFactory.UserCenter);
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
}
