/*
 * Shows one activity's product grid with pull-to-refresh and load-more paging. Every start sets up
 * a two-column grid, attaches the swipe listeners and starts a refresh. A refresh resets to page 1
 * and asks TopicActDetailPersent for that page of the ActData passed under "data". onSucc builds a
 * new adapter for the first page or appends products for later pages, and onFail stops the
 * spinners and steps the page back after a failed load-more.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.topic.Adapter.TopicDetailAdapter;
import com.ch999.topic.Model.ActData;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.Persenter.TopicActDetailPersent;
import com.ch999.topic.R;
import com.gardevex.mylib.Tools.FinalActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicActFragment extends BaseFragment implements BaseView {


    private View mView;
    private RecyclerView mRecycler;
    private GridLayoutManager mGridLayoutManager;
    private TopicActDetailsData mActDetailsData;
    private TopicActDetailPersent mPersent;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * One-based page number: load-more raises it, refresh resets it to 1, and a failed load-more
     * lowers it again.
     */
    private int mPage = 1;
    private ActData mActData;
    private List<TopicActDetailsData.Moreproduct.ProductEntity> mProList = new ArrayList<>();
    /**
     * The list the adapter shows. On the first page it becomes the response's own product list
     * object, and later pages are appended to it.
     */
    private List<TopicActDetailsData.Moreproduct.ProductEntity> mProList2 = new ArrayList<>();
    private List<TopicActDetailsData.IndexEntity> mIndexList = new ArrayList<>();
    private TopicDetailAdapter mAdapter;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.topic_fragment_act, null);
        FinalActivity.initInjectedView(this, mView);
        findView();

        return mView;

    }


    @Override
    public void findView() {
        mContext = getActivity();
        mRecycler = (RecyclerView) mView.findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipe_load_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the layout manager and listeners are rebuilt and a fresh refresh
        // begins each time the fragment becomes visible.
        setUp();
        initSwipeEvent();
        // Only turns on the refresh indicator; the data request itself is made from the refresh
        // listener set up just above.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void initSwipeEvent() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // The old products are cleared and the adapter notified, so stale rows disappear
                // while page 1 reloads.
                mProList2.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                initData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                initData();
            }
        });
    }

    private void initData() {
        // The arguments must hold a Serializable ActData under "data"; it is read again on every
        // request.
        mActData = (ActData) getArguments().getSerializable("data");
        mPersent = new TopicActDetailPersent(this);
        mPersent.getDetails(mContext, mPage, mActData.getId() + "");
    }

    @Override
    public void setUp() {
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows fill both columns and product cells take one. Rows are laid out only
                // once onSucc has attached mAdapter.
                return mAdapter.isHeadView(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mRecycler.setLayoutManager(mGridLayoutManager);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object o) {
        // Stops whichever indicator is running, because the same callback answers both refresh and
        // load-more.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
        mActDetailsData = (TopicActDetailsData) o;
        mIndexList = mActDetailsData.getIndex();
        mProList = mActDetailsData.getMoreproduct().getProduct();
        // Page 1, or a missing adapter, builds a new adapter. For example, page 3 arriving with an
        // adapter already attached appends instead.
        if (mPage < 2 || mAdapter == null) {
            mProList2 = mProList;
            mAdapter = new TopicDetailAdapter(mActDetailsData, mProList2, mContext);
            mRecycler.setAdapter(mAdapter);
        } else {
            mProList2.addAll(mProList);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFail(String msg) {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
            // Steps the page back after a failed load-more, so the next attempt asks for the same
            // page again. For example, page 3 fails, mPage goes back to 2, and the retry asks for
            // 3.
            if (mPage > 1) {
                mPage--;
            }
        }
    }

    @Override
    public void onLoading() {

    }
}
