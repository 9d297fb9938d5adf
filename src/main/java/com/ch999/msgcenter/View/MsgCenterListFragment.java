/*
 * Hosts a pull-to-refresh message list and passes refresh, load-more and scroll events to a
 * MsgCenterListCallback owner. The owner feeds pages of items back through setMsgDetailDataList
 * and addMsgDetailDataList. The root view is inflated once and kept. When the view is recreated,
 * findView rebinds the fields, but setUp runs only the first time, while the adapter is still
 * null. The callback must be set before any refresh, load-more or scroll event arrives, because
 * the listeners call it without a null check.
 */
package com.ch999.msgcenter.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.msgcenter.Adapter.MixtureMessageAdapter;
import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;
import com.ch999.msgcenter.R;
import com.gardevex.mylib.Tools.Logs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MsgCenterListFragment extends BaseFragment {
    private View mRootView;
    private View transparentView;
    private RecyclerView mixtureRecyclerView; //混合消息列表
    private SmartRefreshLayout refreshLayout;
    private MixtureMessageAdapter mixtureMessageAdapter;
    private MsgCenterListCallback centerListCallback;
    /**
     * Starts true, so scrollToPosition does nothing until onHiddenChanged reports the fragment
     * shown. Only show and hide changes update it.
     */
    private boolean hidden = true;

    public void setCenterListCallback(MsgCenterListCallback centerListCallback) {
        this.centerListCallback = centerListCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later call returns the same kept view tree, with its adapter and listeners still
        // attached.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_msgcenterlist, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        // The adapter acts as the once-only flag: setUp creates it, so a recreated view does not
        // wire listeners a second time.
        if (mixtureMessageAdapter == null) {
            setUp();
        }
    }

    @Override
    public void findView() {
        transparentView = mRootView.findViewById(R.id.msg_transparent_view);
        mixtureRecyclerView = mRootView.findViewById(R.id.msg_mixture_recycler_view);
        refreshLayout = (SmartRefreshLayout)mRootView.findViewById(R.id.swipe_load_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUp() {
        initRefreshRule();
        initMixtureRecyclerView();
        initScrollListener();
    }

    @Override
    public void refreshView() {

    }

    private void initMixtureRecyclerView(){
        mixtureMessageAdapter = new MixtureMessageAdapter(context);
        mixtureRecyclerView.setAdapter(mixtureMessageAdapter);
    }

    /**
     * Load-more stays off until the owner calls setLoadMoreEnable(true). Both gestures only
     * forward to the callback, and the indicator keeps running until finishRefresh, finishLoadmore
     * or one of the data setters ends it.
     */
    private void initRefreshRule(){
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                centerListCallback.callbackLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                centerListCallback.callbackRefresh();
            }
        });
    }

    /**
     * Enabling applies at once, but disabling is posted to run 1100 ms later. An enable call made
     * within that window is undone when the delayed disable runs.
     */
    public void setLoadMoreEnable(boolean enable){
        if (enable) {
            refreshLayout.setEnableLoadMore(true);
        }else {
            refreshLayout.postDelayed(() -> refreshLayout.setEnableLoadMore(false), 1100);
        }
    }

    public void finishLoadmore(){
        refreshLayout.finishLoadMore();
    }
    public void finishRefresh(){
        refreshLayout.finishRefresh();
    }

    /**
     * Appends a page and ends the load-more indicator. setMsgDetailDataList below replaces the
     * whole list and ends the refresh indicator instead.
     */
    public void addMsgDetailDataList(List<NewEditionMsgCenterData.MsgItemData> data){
        mixtureMessageAdapter.addMsgDetailDataList(data);
        refreshLayout.finishLoadMore();
    }

    public void setMsgDetailDataList(List<NewEditionMsgCenterData.MsgItemData> data){
        mixtureMessageAdapter.setMsgDetailDataList(data);
        refreshLayout.finishRefresh();
    }

    /**
     * Ignored while hidden. isSmoothTo chooses an animated scroll over an immediate jump to the
     * position.
     */
    public void scrollToPosition(int position, boolean isSmoothTo){
        if (hidden){
            return;
        }
        if (isSmoothTo){
            mixtureRecyclerView.smoothScrollToPosition(position);
        }else {
            mixtureRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Starts a refresh after 100 ms, which reaches onRefresh and so callbackRefresh, the same path
     * as a pull gesture.
     */
    public void autoRefresh(){
        refreshLayout.autoRefresh(100);
    }

    private void initScrollListener(){
        mixtureRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //0代表top
                int topr = 0;
                // topr is the pixel top of the first attached child and becomes negative once that
                // child is partly scrolled off. It stays 0 when no child is attached. For example,
                // scrolling down 12 px with the first row 40 px above the edge reports
                // callbackScrolled(12, -40).
                if (recyclerView != null && recyclerView.getChildCount() != 0){
                    topr = recyclerView.getChildAt(0).getTop();
                }
                Logs.Debug("scroll->dx:" + dx +"  dy:"+dy+"  topr:"+topr);
                centerListCallback.callbackScrolled(dy, topr);

                // Any scroll toward later items shows the transparent view. Scrolling back, or a
                // zero dy, hides it.
                if (dy > 0){
                    transparentView.setVisibility(View.VISIBLE);
                }else {
                    transparentView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Package-private, so only types in this package can implement it and receive the fragment's
     * events.
     */
    interface MsgCenterListCallback{
        void callbackRefresh();
        void callbackLoadMore();
        void callbackScrolled(int dy, int top);
    }
}
