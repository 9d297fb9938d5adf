/*
 * Shows orders grouped into sections, where each section is a title row holding its own nested
 * list of orders. A pull-down refresh calls MyOrderControl.getOrderList, and so does every resume,
 * through autoRefresh. The cached result and the fresh result can both replace the outer adapter's
 * sections. An empty or null result shows a message and a link back to the main page. Section rows
 * open their more link, order rows open their own url, and order buttons go to
 * OrderBtnClickPresenter, which reports back through the OrderBtnClickView methods here.
 */
package com.ch999.order.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.OrderAllListItemAdapter;
import com.ch999.order.Model.Bean.ButtonsBean;
import com.ch999.order.Model.Bean.MyOrderListEntity;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Request.MyOrderControl;
import com.ch999.order.Presenter.OrderBtnClickPresenter;
import com.ch999.order.R;
import com.ch999.util.FullScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the retry listener for the loading layout and as the view side of the button
 * presenter.
 */
public class MyOrderAllListActivity extends JiujiBaseActivity implements LoadingLayoutConfig.IOnLoadingRepeat, OrderBtnClickPresenter.OrderBtnClickView {

    private MDToolbar mdToolbar;
    private SmartRefreshLayout mSwipeToLoadLayout;
    private MyOrderControl mMyOrderControl;
    LoadingLayout mLoadingLayout;
    RecyclerView mRecyclerView;
    private AllOrderAdapter mAdapter;
    private Context mContext;
    private TextView mGoMainTxt;
    private OrderBtnClickPresenter mBtnClickPresenter;

    @Override
    public void refreshView() {

    }

    @Override
    public void findViewById() {
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        mSwipeToLoadLayout = (SmartRefreshLayout) findViewById(R.id.swipe_load_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Shown only with the empty-order message; it opens the main page and finishes this
        // screen, so going back does not land on the empty list.
        mGoMainTxt = findViewById(R.id.tv_go_main);
        mGoMainTxt.setOnClickListener((v) -> {
            new MDRouters.Builder().build(RoutersAction.MAIN)
                    .create(mContext).go();
            finish();
        });
    }

    @Override
    public void setUp() {
        TextView title = (TextView) mdToolbar.findViewById(R.id.title);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("全部订单");
        mdToolbar.setMainTitleColor(this.getResources().getColor(R.color.dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                MyOrderAllListActivity.this.finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // Starts on layer 4, the same layer chosen later whenever the list has sections.
        mLoadingLayout.setDisplayViewLayer(4);
        mMyOrderControl = new MyOrderControl();
        // Created before any row is bound, because order button clicks inside the nested lists
        // call it.
        mBtnClickPresenter = new OrderBtnClickPresenter(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllOrderAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Registers the refresh listener last, after mAdapter exists, because each refresh writes
        // into mAdapter.
        initSwipeEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_all_list);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        // mContext must be set before setUp, which builds the ClassicsHeader from it in
        // initSwipeEvent.
        mContext = this;
        findViewById();
        setUp();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, because autoRefresh fires the listener set in
        // initSwipeEvent, which calls initGetOrderList.
        mSwipeToLoadLayout.autoRefresh();
    }

    public void initSwipeEvent() {
        mSwipeToLoadLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // Only pull-down refresh is enabled; the whole list comes back from a single getOrderList
        // call with no paging.
        mSwipeToLoadLayout.setEnableLoadMore(false);
        mSwipeToLoadLayout.setOnRefreshListener((layout) -> initGetOrderList());
    }

    /**
     * Each result goes through one of three callbacks. onCache replaces the sections only when it
     * gets a non-empty list, and it does not end the refresh header. onSucc always ends the
     * refresh and also handles empty results. onError only shows a toast and switches the layer.
     */
    void initGetOrderList() {
        mMyOrderControl.getOrderList(this, new ResultCallback<MyOrderListEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomMsgDialog.showToastDilaog(MyOrderAllListActivity.this.mContext, e.getMessage());
                // Shows the error text as a toast and switches to layer 2; a retry from that layer
                // comes back through onErrorRepeat or onNoNetworkRepeat.
                mLoadingLayout.setDisplayViewLayer(2);
            }

            @Override
            public void onCache(Object module, int code) {
                super.onCache(module, code);
                // A null or empty cached result changes nothing, so whatever is on screen stays
                // until onSucc arrives.
                if (module != null) {
                    mGoMainTxt.setVisibility(View.GONE);
                    MyOrderListEntity myOrderListEntity = (MyOrderListEntity) module;
                    if (myOrderListEntity.getOrderTypes() != null && myOrderListEntity.getOrderTypes().size() > 0) {
                        mAdapter.setNewData(myOrderListEntity.getOrderTypes());
                        mLoadingLayout.setDisplayViewLayer(4);
                    }
                }
            }

            @Override
            public void onSucc(Object module, String module2, String code, int msg) {
                if (module != null) {
                    mGoMainTxt.setVisibility(View.GONE);
                    MyOrderListEntity myOrderListEntity = (MyOrderListEntity) module;
                    mSwipeToLoadLayout.finishRefresh();
                    // A null or empty orderTypes list is treated the same as a null module: layer
                    // 1 with the no-orders text, and the go-to-main link shown.
                    if (myOrderListEntity.getOrderTypes() != null && myOrderListEntity.getOrderTypes().size() > 0) {
                        mAdapter.setNewData(myOrderListEntity.getOrderTypes());
                        mLoadingLayout.setDisplayViewLayer(4);
                    } else {
                        mLoadingLayout.setDisplayViewLayer(1, "很抱歉，暂无订单，快去买买买吧~", "", Gravity.CENTER);
                        mGoMainTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSwipeToLoadLayout.finishRefresh();
                    mLoadingLayout.setDisplayViewLayer(1, "很抱歉，暂无订单，快去买买买吧~", "", Gravity.CENTER);
                    mGoMainTxt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onErrorRepeat() {
        // Ends any running refresh before reloading so the header does not stay open during the
        // retry.
        mSwipeToLoadLayout.finishRefresh();
        initGetOrderList();
    }

    @Override
    public void onNoNetworkRepeat() {
        mSwipeToLoadLayout.finishRefresh();
        initGetOrderList();
    }

    @Override
    public void showLoading(boolean isShow) {
        // Presenter callbacks can arrive after the screen is finishing, so this method and the
        // three after it return early when isAlive() is false.
        if (!isAlive())
            return;
        if (isShow) {
            SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
        } else {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        if (!isAlive())
            return;
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    @Override
    public void autoRefresh() {
        if (!isAlive())
            return;
        mSwipeToLoadLayout.autoRefresh();
    }

    @Override
    public void finishActivity() {
        if (!isAlive())
            return;
        finish();
    }

    /**
     * Binds one section: its title, its see-more link and a nested RecyclerView that gets a new
     * OrderAllListItemAdapter on every bind.
     */
    public class AllOrderAdapter extends BaseQuickAdapter<MyOrderListEntity.OrderTypesBean, BaseViewHolder> {

        public AllOrderAdapter() {
            super(R.layout.item_all_order_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyOrderListEntity.OrderTypesBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            RecyclerView rv = (RecyclerView) helper.getView(R.id.ll_content);
            // The whole row and tv_watch_more both route to the section's more link and pass the
            // section title under "title".
            helper.getView(R.id.rl_item).setOnClickListener((v) -> {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                new MDRouters.Builder().build(item.getMoreLink()).bind(bundle)
                        .create(MyOrderAllListActivity.this.context).go();
            });
            TextView moreWatch = (TextView) helper.getView(R.id.tv_watch_more);
            // The divider and the see-more text show only when the section has at least one order;
            // a null or empty list hides both.
            if (item.getOrders() != null && item.getOrders().size() > 0) {
                helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                moreWatch.setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_line).setVisibility(View.GONE);
                moreWatch.setVisibility(View.GONE);
            }

            helper.getView(R.id.tv_watch_more).setOnClickListener((v -> {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                new MDRouters.Builder().build(item.getMoreLink()).bind(bundle)
                        .create(MyOrderAllListActivity.this.context).go();
            }));
            rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Turns off nested scrolling so the inner list moves with the outer list instead of
            // scrolling on its own.
            rv.setNestedScrollingEnabled(false);
            OrderAllListItemAdapter adapterOrder;
            NewMyOrderData newMyOrderData = new NewMyOrderData();
            newMyOrderData.setOrderData(item.getOrders());
            // Sections with more than 100 orders are split, while 100 or fewer go to the adapter
            // whole. For example, with 150 orders, indices 0–19 go to the first adapter and 20–149
            // are collected afterwards.
            if (newMyOrderData.getOrderData().size() > 100) {
                // Show the first 20 orders right away, load the rest in the background
                NewMyOrderData buildFirst = new NewMyOrderData();
                List<NewMyOrderData.OrderDataBean> list1 = new ArrayList<>();
                for (int i = 0; i < 20; i++) {
                    list1.add(newMyOrderData.getOrderData().get(i));
                }
                buildFirst.setOrderData(list1);
                adapterOrder = new OrderAllListItemAdapter(mContext, buildFirst);
                List<NewMyOrderData.OrderDataBean> secondList = new ArrayList<>();
                OrderAllListItemAdapter finalAdapterOrder = adapterOrder;
                // Emits the orders from index 20 on the io scheduler and adds them to secondList
                // on the main thread. refreshData runs only once, on completion, with all 130
                // remaining orders in the 150 example. If an error is emitted, refreshData is not
                // called.
                Observable.create(subscriber -> {
                    for (int i = 20; i < newMyOrderData.getOrderData().size(); i++) {
                        subscriber.onNext(newMyOrderData.getOrderData().get(i));
                    }
                    subscriber.onCompleted();
                }).onBackpressureBuffer().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ret -> {
                                    secondList.add((NewMyOrderData.OrderDataBean) ret);
                                },
                                e -> {

                                }, () -> finalAdapterOrder.refreshData(secondList));
            } else {
                adapterOrder = new OrderAllListItemAdapter(mContext, newMyOrderData);
            }
            rv.setAdapter(adapterOrder);
            adapterOrder.setOnItemClickListener((new OrderAllListItemAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, View v, String type) {
                    // position indexes the full item.getOrders() list, not the 20-item first
                    // batch; orders with an empty url do nothing.
                    if (!Tools.isEmpty(item.getOrders().get(position).getUrl())) {
                        new MDRouters.Builder().build(item.getOrders().get(position).getUrl())
                                .create(MyOrderAllListActivity.this.context).go();
                    }
                }

                @Override
                public void onButtonClick(int pos, int buttonPosition) {
                    // Packs the order's id (as a string), trade date and business into extra data
                    // and passes the tapped button to the presenter; a null order entry is
                    // skipped.
                    NewMyOrderData.OrderDataBean orderDataBean = item.getOrders().get(pos);
                    if (orderDataBean != null) {
                        ButtonsBean.OrderExtraData extraData = new ButtonsBean.OrderExtraData(
                                orderDataBean.getId() + "",
                                orderDataBean.getTradeDate(),
                                orderDataBean.getBusiness()
                        );
                        mBtnClickPresenter.handleButtonClick(extraData, orderDataBean.getButtons().get(buttonPosition));
                    }
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttp calls tagged with mContext, so responses that arrive late do not
        // reach a destroyed screen.
        OkHttpUtils mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.cancelTag(mContext);
    }
}
