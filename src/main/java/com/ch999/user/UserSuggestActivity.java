/*
 * Hosts the feedback screen by placing a UserSuggestFragment into the fl_suggest container of
 * activity_suggest. onCreate takes the fragment manager before setUp commits the fragment, then
 * calls the empty refreshView. Statistics follows onStart and onStop, and onDestroy cancels
 * OkHttpUtils requests tagged with this activity.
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
import com.ch999.user.View.UserSuggestFragment;
import com.gardevex.baselib.http.OkHttpUtils;

public class UserSuggestActivity extends JiujiBaseActivity {

    FragmentManager manager;
    FrameLayout layout_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        manager = getSupportFragmentManager();
        findViewById();
        setUp();
        refreshView();
    }

    @Override
    public void findViewById() {
        layout_2 = findViewById(R.id.fl_suggest);
    }

    @Override
    public void setUp() {
        // replace keeps a single UserSuggestFragment in the container.
        manager.beginTransaction().replace(R.id.fl_suggest, new UserSuggestFragment())
                .commit();
    }

    @Override
    public void refreshView() {}

    /**
     * The json argument is not read. The intent only carries UserFragmentFactory.Feedback under
     * "tag".
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, UserSuggestActivity.class);
        intent.putExtra("tag", UserFragmentFactory.Feedback);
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
        // Cancels OkHttpUtils requests tagged with this activity once it is destroyed, so late
        // responses are not delivered to it.
        new OkHttpUtils().cancelTag(this);
    }
}
