/*
 * Wraps a vertical RecyclerView of news comments with a NewsCommentsAdapter. The header, title,
 * footer, data and per-item praise updates are all passed through to the adapter. It also serves
 * as the bottom judge for MySwipeToLoadLayout by comparing the last fully visible row with the
 * adapter's last index. A styleable flag controls whether the no-more-data footer can appear at
 * all.
 */
package com.ch999.news.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.news.Adapter.NewsCommentsAdapter;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;

import java.util.List;

public class NewsCommentsLayout extends LinearLayout implements RvScrollBottomJudge {

    private NewsCommentsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private boolean bShowFooterView;

    public NewsCommentsLayout(Context context) {
        this(context, null);
    }

    public NewsCommentsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_news_comments, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NewsCommentsLayout);
        // Defaults to true when the attribute is absent or attrs is null.
        bShowFooterView = array.getBoolean(R.styleable.NewsCommentsLayout_showFooterView, true);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is only created when none exists, so an existing adapter and its data are
        // kept if inflation finishes again.
        if (mAdapter == null) {
            mAdapter = new NewsCommentsAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean isScrollToBottom() {
        // With an empty adapter both sides are -1, since RecyclerView.NO_POSITION is -1, so an
        // empty list counts as scrolled to the bottom.
        return mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount()-1;
    }

    public void scrollToPosition(int position) {
        // Negative positions are ignored, and positions past the end are clamped: with 10 items,
        // position 15 scrolls to 9 with its top at offset 0.
        if(position < 0) {
            return;
        }
        if (position >= mAdapter.getItemCount()){
            position = mAdapter.getItemCount()-1;
        }
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public int getFirstPosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public void setHeader(View header) {
        if (mAdapter != null) {
            mAdapter.setHeaderView(header);
        }
    }

    public void setTitle(String title) {
        if (mAdapter != null) {
            mAdapter.setTitleText(title);
        }
    }

    public void setCartVisibility(int visibility) {
        if (mAdapter != null) {
            mAdapter.setCartVisibility(visibility);
        }
    }

    public void setNoMoreData(boolean boo) {
        if (mAdapter != null) {
            // The footer needs both the styleable flag and the caller's flag, so a layout
            // configured without a footer never shows one.
            mAdapter.setShowFooter(bShowFooterView && boo);
        }
    }

    public void setCommentsData(List<CommentsData.ReviewsBean.ListBean> list) {
        mAdapter.refreshData(list);
    }

    public List<CommentsData.ReviewsBean.ListBean> getCommentsData() {
        return mAdapter.getData();
    }

    public void setItemPraised(String ids) {
        // "12,34" is passed as 12 and 34, and a single id "12" as 12 and -1; a non-numeric part
        // throws NumberFormatException.
        if (ids.contains(",")) {
            String[] idArr = ids.split(",");
            mAdapter.setItemPraised(Integer.parseInt(idArr[0]), Integer.parseInt(idArr[1]));
        } else {
            mAdapter.setItemPraised(Integer.parseInt(ids), -1);
        }
    }

    public void setCommentsCallback(NewsCommentsAdapter.CommentCallback callback) {
        if (mAdapter != null) {
            mAdapter.setCallback(callback);
        }
    }
}
