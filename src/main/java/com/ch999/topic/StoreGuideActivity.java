/*
 * Wraps StoreGuideFragment in the shared single-container layout; the activity adds no views or
 * logic of its own.
 */
package com.ch999.topic;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.View.fragment.StoreGuideFragment;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Hosts a store's in-store guide pages (StoreGuideFragment); extra shopdetailData. The fragment reads the extras from this activity's intent.
 */
public class StoreGuideActivity extends JiujiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_fragment);
        // Only the first creation adds the fragment; after a configuration change the restored one
        // is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new StoreGuideFragment()).commit();
        }
    }

    /**
     * Required by JiujiBaseActivity and left empty, since the fragment owns the views.
     */
    @Override
    public void findViewById() {

    }

    @Override
    public void setUp() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity once it is destroyed.
        new OkHttpUtils().cancelTag(this);
    }
}
