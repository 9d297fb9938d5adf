/*
 * Shows a paged, pull-to-refresh list of orders, or the evaluation list when the isEvaluate
 * argument is set. setUp reads the arguments, builds both presenters and the adapter, and starts a
 * refresh. askData asks MyorderPresenter for page mPage. Results come back in onSucc, which may
 * receive a cached copy and a network copy of the same request, with mResponseFlag recording which
 * arrived first. Scrolling near the end calls loadMoreData while isNeedAutoRefresh is set. Item
 * buttons go to OrderBtnClickPresenter, which reports back through showLoading, showToastMsg,
 * autoRefresh and finishActivity.
 */
package com.ch999.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.NullFooter;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.AutoLoadRecyclerView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.order.Adapter.NewOrderListAdapter;
import com.ch999.order.Model.Bean.ButtonsBean;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Interface.MyOrderConnector;
import com.ch999.order.Model.Request.MyOrderControl;
import com.ch999.order.Presenter.MyorderPresenter;
import com.ch999.order.Presenter.OrderBtnClickPresenter;
import com.ch999.order.R;
import com.ch999.statistics.Statistics;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MyOrderFragment extends BaseFragment implements MyOrderConnector.MyOrderView, LoadingLayoutConfig.IOnLoadingRepeat, OrderBtnClickPresenter.OrderBtnClickView {

    public static final String TAG = "tag.MyOrderFragment";
    private SmartRefreshLayout mSwipeToLoadLayout;
    private AutoLoadRecyclerView mRecycler;
    private NewOrderListAdapter mAdapter;
    private MyorderPresenter mPresenter;
    private OrderBtnClickPresenter mBtnPresenter;
    private MyOrderControl mControl;
    private NewMyOrderData mOrderData;
    /**
     * One-based page number of the latest request; reset to 1 by refresh and resume.
     */
    private int mPage=1;
    /**
     * Position of the last clicked item, scrolled back to when page 1 is reloaded.
     */
    private int mIndex=0;
    /**
     * Size sent with each request; refresh and resume set it to mCount so page 1 covers everything
     * already shown, e.g. 60 after three loaded pages of 20.
     */
    private int mPageSize = 20;
    private int mCount = 20;

    private boolean isEvaluate = false;
    private LoadingLayout mLoadingLayout;
    private int mTypeId;
    private String mBusiness;
    /**
     * Gates loading more: set only after a success with a non-empty list, and cleared when a load
     * starts so further scrolling sends no duplicate request.
     */
    private boolean isNeedAutoRefresh = false;
    private NullFooter footer;
    /**
     * 0 means no response since the last askData, 1 means cached data came first or was dropped,
     * and 2 means network data came first.
     */
    private int mResponseFlag = 0;



    @Subscribe         //接收event回传事件
    public void onPostEvent(BusEvent event) {
        switch (event.getAction()){
            // Either bus action reloads the list through the refresh listener.
            case 10044:
            case 111456789:
                mSwipeToLoadLayout.autoRefresh();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_myorder, null);
        context = getActivity();
        findView();
        return inflateView;
    }

    @Override
    public void onDestroy() {

        // Cancels pending HTTP requests tagged with this context and stops bus delivery, which
        // starts in onActivityCreated.
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.cancelTag(getContext());
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BusProvider.getInstance().register(this);
        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, with the page size covering the items already shown, so
        // returning from a detail screen keeps the list length.
        mPageSize=mCount;
        mPage = 1;
        askData();
    }

    @Override
    public void findView() {
        mSwipeToLoadLayout = inflateView.findViewById(R.id.refresh_layout);
        mRecycler = inflateView.findViewById(R.id.swipe_target);
        mLoadingLayout = inflateView.findViewById(R.id.loading_layout);
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        mLoadingLayout.setOnClickListener(view->{
            mSwipeToLoadLayout.autoRefresh();
        });
        // Layer 4 is set again after each success; empty results without emptyData use layer 1,
        // and failures use layer 2.
        mLoadingLayout.setDisplayViewLayer(4);
        // The arguments bundle must be present; a missing int key reads as 0 and a missing string
        // key reads as null.
        mTypeId = getArguments().getInt("orderType");
        mBusiness = getArguments().getString("business");
        isEvaluate = getArguments().getBoolean("isEvaluate", false);
        mPresenter = new MyorderPresenter(this);
        mBtnPresenter = new OrderBtnClickPresenter(getActivity(), this);
        mControl = new MyOrderControl();
        mSwipeToLoadLayout.autoRefresh();
        initSwipeEvent();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(linearLayoutManager);
        // mOrderData is still null here; onSucc later passes real data through changeData.
        mAdapter = new NewOrderListAdapter(context, mOrderData);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener());
    }


    public void initSwipeEvent(){
        /**
         * 配置刷新header
         */
        ClassicsHeader classicsHeader = new ClassicsHeader(context);
        classicsHeader.setBackgroundColor(Color.WHITE);
        mSwipeToLoadLayout.setRefreshHeader(classicsHeader);
        footer = new NullFooter(context);
        // Footer text stays blank until loadMoreData finds no further page.
        footer.mTitleText.setText("");
        mSwipeToLoadLayout.setRefreshFooter(footer);
        /**
         * 下拉刷新
         */
        mSwipeToLoadLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            mIndex=0;
            mPageSize = mCount;
            askData();
        });

        //上拉加载出发
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    //此处还可以加上数据是否全部加载完毕的判断
                    if (lastPosition+5 > mOrderData.getOrderData().size() && mRecycler.isMoveDown() && isNeedAutoRefresh) {
                        //加载更多
                        loadMoreData();
                    }
                }
            }
        });
    }

    private void loadMoreData() {
        isNeedAutoRefresh = false;
        // Requests the next page only while the server reports more pages; otherwise it shows the
        // end text and isNeedAutoRefresh stays false until a later success.
        if (mOrderData != null && mPage < mOrderData.getTotalPage()) {
            mPage++;
            askData();
        } else {
            footer.mTitleText.setText("没有更多了");
            mSwipeToLoadLayout.finishLoadMore();
        }
    }

    private void askData() {
        // Each request starts with no response recorded, so the first callback decides the
        // ordering.
        mResponseFlag = 0;
        if(!isEvaluate){
            mPresenter.newOrderListPort(context, mBusiness, mTypeId, mPage, mPageSize);
        }else{

            mPresenter.getEvaluateCenter(context, mTypeId, mPage, mPageSize);
        }
    }

    @Override
    public void onSucc(Object object, Boolean isCacheData) {
        // Network data has already been applied, so a late cached copy is ignored rather than
        // overwriting fresher rows.
        if (isCacheData && mResponseFlag == 2) {
            mResponseFlag = 1;
            return;
        }
        if (mResponseFlag == 0) {
            mResponseFlag = isCacheData ? 1 : 2;
        }
        NewMyOrderData result = (NewMyOrderData) object;
        mLoadingLayout.setDisplayViewLayer(4);
        // Page 1 replaces the list with cached or network data; later pages append only network
        // results, so a cached page is never added twice.
        if (mPage == 1) {
            if (!isCacheData){
                mSwipeToLoadLayout.finishRefresh();//结束刷新
            }
            mOrderData = result;
        } else {
            if (!isCacheData) {
                mSwipeToLoadLayout.finishRefresh();//结束刷新
                mSwipeToLoadLayout.finishLoadMore();
                mOrderData.getOrderData().addAll(result.getOrderData());
            }
        }
        if (null != mOrderData && null != mOrderData.getOrderData() && mOrderData.getOrderData().size()>0) {
            if (mAdapter == null) {
                mAdapter = new NewOrderListAdapter(context, mOrderData);
                mRecycler.setAdapter(mAdapter);
            } else {
                mAdapter.changeData(mOrderData);
            }
            // Remembers how many items are shown so the next refresh or resume requests that many
            // in one page.
            mCount=mAdapter.getItemCount();
            if(mIndex!=0 && mPage == 1){
                mRecycler.scrollToPosition(mIndex);
            }
            isNeedAutoRefresh = true;
        } else {
            // Only a network response shows the empty state, so an empty cached copy does not hide
            // a list that may still arrive.
            if (!isCacheData) {
                NewMyOrderData.EmptyDataBean emptyData = mOrderData.getEmptyData();
                if (emptyData != null) {
                    String leftButtonText, rightButtonText, leftLink = "", rightLink = "";
                    List<NewMyOrderData.EmptyDataBean.ButtonsBean> buttons = emptyData.getButtons();
                    // The first two server buttons map to left and right; a missing button gets
                    // empty text and an empty link, so its click does nothing.
                    leftButtonText = buttons != null && buttons.size() > 0 ? buttons.get(0).getText() : "";
                    rightButtonText = buttons != null && buttons.size() > 1 ? buttons.get(1).getText() : "";
                    leftLink = buttons != null && buttons.size() > 0 ? buttons.get(0).getLink() : "";
                    rightLink = buttons != null && buttons.size() > 1 ? buttons.get(1).getLink() : "";
                    // Copies are needed because leftLink and rightLink are reassigned and so
                    // cannot be captured by the lambdas.
                    String finalLeftLink = leftLink;
                    String finalRightLink = rightLink;
                    mLoadingLayout.setDisplayViewEmptyAndBtn(emptyData.getTitle(),-1, leftButtonText, view -> {
                        if (!Tools.isEmpty(finalLeftLink)) {
                            new MDRouters.Builder().build(finalLeftLink).create(context).go();
                        }
                    }, rightButtonText, view -> {
                        if (!Tools.isEmpty(finalRightLink)) {
                            new MDRouters.Builder().build(finalRightLink).create(context).go();
                        }
                    });
                } else {
                    mLoadingLayout.setDisplayViewLayer(1);
                }
            }
            isNeedAutoRefresh = false;
        }
    }

    @Override
    public void onFail(String msg) {
        // Stops both refresh and load-more indicators, since the failed request may have been
        // either one.
        mSwipeToLoadLayout.finishRefresh();//结束刷新
        mSwipeToLoadLayout.finishLoadMore();//结束加载
        CustomMsgDialog.showToastDilaog(context, msg);
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void onLoading(String msg, boolean isshow) {
        // When isshow is true the message appears as a toast and the list reloads; otherwise it
        // appears in a one-button dialog that only closes.
        if(isshow){
            CustomMsgDialog.showToastWithDilaog(context, msg);
            mSwipeToLoadLayout.autoRefresh();
        }else{
            UITools.showMsgAndClick_one(context, "温馨提示", msg, "知道了", false, (dialog, which) -> {
                dialog.dismiss();
            });
        }
    }

    @Override
    public void showLoading(boolean isshow) {
        if(!isAlive()) return;
        // dialog comes from the base class; when it is null, showing and hiding do nothing.
        if (dialog != null) {
            if (isshow) {
                SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
                } else {
					SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
                }
        }
    }

    @Override
    public void showToastMsg(String msg) {
        if(!isAlive()) {
            return;
        }
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    @Override
    public void autoRefresh() {
        if(!isAlive()) {
            return;
        }
        mSwipeToLoadLayout.autoRefresh();
    }

    @Override
    public void finishActivity() {
        if(!isAlive()) {
            return;
        }
        getActivity().finish();
    }

    class MyItemClickListener implements NewOrderListAdapter.OnItemClickListener {
        @Override
        public void onClick(int position, View view, String extraValue) {
            // The position is remembered even when the item has no URL, so a later page-1 reload
            // still scrolls back to it.
            mIndex=position;
            if (null != mOrderData
                    && null != mOrderData.getOrderData()
                    && mOrderData.getOrderData().size() > 0
                    && !Tools.isEmpty(mOrderData.getOrderData().get(position).getUrl())) {
                new MDRouters.Builder().build(mOrderData.getOrderData().get(position).getUrl()).create(context).go();
            }
        }

        @Override
        public void onButtonClick(int position, int index) {
            if (null != mOrderData
                    && null != mOrderData.getOrderData()
                    && mOrderData.getOrderData().size() > 0) {
                NewMyOrderData.OrderDataBean value = mOrderData.getOrderData().get(position);
                // Wraps the order id, trade date and business with the chosen button for the
                // presenter, which handles the action and reports back through this fragment's
                // view methods.
                ButtonsBean.OrderExtraData model = new ButtonsBean.OrderExtraData(value.getId()+"", value.getTradeDate(), value.getBusiness());
                mBtnPresenter.handleButtonClick(model, value.getButtons().get(index));
            }
        }
    }
    /**
     * Retry callbacks from the loading layout do nothing; retries go through the layout's click
     * listener set in setUp.
     */
    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a view under a fixed name on every start, so returning to the screen counts
        // again.
        Statistics.getInstance().recordCustomView(getActivity(),"MyOrderFragment");
    }
}
