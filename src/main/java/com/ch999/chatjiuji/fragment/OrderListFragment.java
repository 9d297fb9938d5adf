/*
 * Lists the user's orders of the type given in the "type" argument, with pull-to-refresh only.
 * onCreateView runs findView and then setUp, which starts the request through
 * ConversationPresenter; the presenter answers through getUserOrderByTypeSucc or
 * getUserOrderByTypeFail. The success callback stores the list in myOrderData, which the item
 * click listener later indexes. Tapping an order posts it on the event bus to the chat screen,
 * saves it with OrderDataRealmOperation and finishes the activity.
 */
package com.ch999.chatjiuji.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.activity.ChatActivity;
import com.ch999.chatjiuji.adapter.OrderListAdapter;
import com.ch999.chatjiuji.database.OrderDataBean;
import com.ch999.chatjiuji.model.OrderDataListBean;
import com.ch999.chatjiuji.operation.OrderDataRealmOperation;
import com.ch999.chatjiuji.presenter.ConversationPresenter;
import com.ch999.commonUI.BaseRecyclerViewDivider;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.statistics.Statistics;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends com.ch999.baseres.BaseFragment implements ConversationPresenter.IOLView {
    private View mView;
    private Context context;
    private SwipeToLoadLayout mSwipeToLoadLayout;//刷新加载父控件
    private RecyclerView mRecyclerView;//刷新加载子控件
    private OrderListAdapter mAdapter;//订单消息列表适配器
    /**
     * Null until the first successful load; the success callback replaces it with each new list.
     */
    private List<OrderDataBean> myOrderData;//数据源
    private ConversationPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化OrderListFragment布局
        mView = inflater.inflate(R.layout.fragment_order_list, null);
        context = getActivity();
        findView();//初始化控件
        setUp();//初始化数据
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a statistics entry, with an empty map, on every resume.
        Statistics.getInstance().recordOrderProcess(getClass(),new HashMap<>());
    }

    @Override
    public void findView() {
        mSwipeToLoadLayout = mView.findViewById(R.id.swipe_load_layout);//初始化刷新加载父控件
        // Load-more is turned off; its listener below still ends any load at once.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);//设置不允许加载功能，只允许刷新功能
        mRecyclerView = mView.findViewById(R.id.swipe_target);//初始化刷新加载子控件
    }

    @Override
    public void setUp() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);//初始化LinearLayoutManager
        mRecyclerView.setLayoutManager(linearLayoutManager);//初始化RecycleView的管理者
        mRecyclerView.addItemDecoration(new BaseRecyclerViewDivider(context, LinearLayoutManager.VERTICAL));//初始化RecycleView的条目分割线
        // myOrderData is still null here, so the adapter starts empty and later loads go through
        // chagngeData.
        mAdapter = new OrderListAdapter(context, myOrderData);//初始化RecycleViewAdapter
        mRecyclerView.setAdapter(mAdapter);//给RecycleView设置适配器
        mAdapter.setOnItemClickListener(new MyItemClickListener());//设置条目的点击事件监听器
        presenter = new ConversationPresenter(context, this);//初始化presenter
        refreshView();//联网获取数据源数据
        // The dialog field comes from the base class and stays up until either presenter callback
        // closes it.
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);//显示加载动画
        initSwipe();//初始化刷新加载监听事件
    }

    /**
     * 初始化刷新加载监听事件
     */
    private void initSwipe() {
        //设置刷新监听
        mSwipeToLoadLayout.setOnRefreshListener(() -> {
            refreshView();
        });
        //设置load监听，直接结束加载
        mSwipeToLoadLayout.setOnLoadMoreListener(() -> {
            // Ends a load-more immediately, because there are no further pages.
            mSwipeToLoadLayout.setLoadingMore(false);
        });
    }

    @Override
    public void refreshView() {
        // Needs arguments with a "type" string; with no arguments getArguments() returns null and
        // this call throws.
        presenter.getUserOrderByType(getArguments().getString("type"));//联网获取数据源数据
    }

    @Override
    public void getUserOrderByTypeSucc(OrderDataListBean data) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);//关闭加载动画
        mSwipeToLoadLayout.setLoadingMore(false);//加载功能设置为false
        mSwipeToLoadLayout.setRefreshing(false);//刷新功能设置为false
        // The adapter is handed the new list object rather than a copy of it.
        myOrderData = data.getList();//更新数据源
        if (mAdapter == null) {//如果RecyclerView的适配器为空，则设置适配器
            mAdapter = new OrderListAdapter(context, myOrderData);
            mRecyclerView.setAdapter(mAdapter);
        } else {//适配器不为空，则更新适配器数据源
            mAdapter.chagngeData(myOrderData);
        }
    }

    @Override
    public void getUserOrderByTypeFail(String msg) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);//关闭加载动画
        // The list shown before the failure stays on screen; only the error message is added.
        mSwipeToLoadLayout.setRefreshing(false);//刷新功能设置为false
        CustomMsgDialog.showToastWithDilaog(context, msg);//显示错误信息
    }

    //RecyclerView的条目的点击事件
    class MyItemClickListener implements OrderListAdapter.OnItemClickListener {

        @Override
        public void onClick(int position) {
            // 点击某对象后，发出广播给处理发送消息模块，设置其中的消息中订单信息
            BusEvent sendOrderDataTo = new BusEvent();
            sendOrderDataTo.setAction(ChatActivity.POST_MESSAGE_ORDER);// 发送订单数据的事件
            // The position indexes the latest myOrderData, which is the same list the adapter was
            // last given.
            sendOrderDataTo.setObject(myOrderData.get(position));
            BusProvider.getInstance().post(sendOrderDataTo);
            // 插入或者更新用户选择信息订单信息
            OrderDataRealmOperation.getInstance().insertOrUpdate(myOrderData.get(position));
            // 返回到发送信息模块
            getActivity().finish();
        }
    }
}
