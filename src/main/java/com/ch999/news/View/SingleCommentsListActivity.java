/*
 * Fills in the hooks BaseNewsListActivity calls: layout and view ids, news id and data, and the
 * view lookup and toolbar setup. The list and input behaviour come from the base class. The
 * activity stays registered on the Otto bus from onCreate to onDestroy, so reply events posted in
 * that time reach handleReplyComments.
 */
package com.ch999.news.View;

import android.os.Bundle;

import com.ch999.View.MDToolbar;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

/**
 * Comments of a picture news, with the input bar: filled from the CommentsData that PicNewsActivity
 * passes as JSON in the "data" extra.
 */
public class SingleCommentsListActivity extends BaseNewsListActivity implements MDToolbar.OnMenuClickListener {

    private MDToolbar mdToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus holds this activity only while it
        // exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    int[] getViewParams() {
        // Reuses the article detail layout and its loading, list, input-bar and swipe-refresh
        // views.
        return new int[]{R.layout.activity_news_detail, R.id.loading_layout, R.id.swipe_target, R.id.bottom_input_view, R.id.swipe_load_layout};
    }

    /**
     * No id is passed; the news id comes from the passed comments.
     */
    @Override
    int getNewsId() {
        return 0;
    }

    @Override
    CommentsData getNewsData() {
        // Parses the extra again on every call; a missing extra makes getStringExtra return null,
        // and Gson then returns null.
        return new Gson().fromJson(getIntent().getStringExtra("data"), CommentsData.class);
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        // Empty back and right titles; the right-side click is also left empty.
        mdToolbar.setBackTitle("");
        mdToolbar.setMainTitle("评论");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }

    /**
     * Otto delivers every BusEvent posted while the activity is registered; any filtering of those
     * events is left to handleReplyComments.
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        handleReplyComments(event);
    }
}
