/*
 * Lists the user's frequent stores. setUp builds the adapter, registers this screen as its row
 * callback and asks the presenter to load; the presenter then drives the loading layout through
 * the show methods and hands the list to getAlwaysStoreSuccess. The loaded list is kept in mStores
 * so the map action can show every store, with the tapped one passed separately. Each row action
 * either opens a dialog or starts another screen with the store's id, name and address.
 */
package com.ch999.topic.View.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.Adapter.AlwaysStoreAdapter;
import com.ch999.topic.Model.AlwaysStoreData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Model.iterface.AlwaysStoreInterface;
import com.ch999.topic.ParkingGuidanceActivity;
import com.ch999.topic.Persenter.AlwaysStorePresenter;
import com.ch999.topic.R;
import com.ch999.topic.View.page.MapStoresActivity;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores the user bought at (常去门店): call, map, parking and the store's page per row.
 */
public class AlwaysStoreActivity extends JiujiBaseActivity implements AlwaysStoreInterface.IAlwaysStoreView,
        AlwaysStoreAdapter.AlwaysStoreCallBack, MDToolbar.OnMenuClickListener {
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private AlwaysStoreAdapter mAdapter;
    private AlwaysStorePresenter mPresenter;
    /**
     * Starts empty, so a map tap before loading passes an empty list rather than null. Each load
     * replaces it with the presenter's list, which is not copied.
     */
    private List<AlwaysStoreData> mStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_always_store);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("常去门店");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mAdapter = new AlwaysStoreAdapter(this);
        mAdapter.setCallBack(this);
        mRecyclerView.setAdapter(mAdapter);
        // The presenter is created after the adapter, so the first answer always finds an adapter
        // to fill.
        mPresenter = new AlwaysStorePresenter(this, this);
        showLoading();
        mPresenter.requestAlwaysStore();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void showLoading() {
        // The layer numbers follow the show methods: 0 for loading, 1 for empty, 2 for error and 4
        // for content.
        mLoadingLayout.setDisplayViewLayer(0);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void getAlwaysStoreSuccess(List<AlwaysStoreData> datas) {
        // mStores and the adapter hold the same list reference.
        mStores = datas;
        mAdapter.setAlwaysStoreDataList(datas);
    }

    @Override
    public void showContentView() {
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void showErrorView() {
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void showEmptyView() {
        mLoadingLayout.setDisplayViewLayer(1);
    }

    @Override
    public void callBackPhone(AlwaysStoreData store) {
        UITools.showCallDialog(this, "温馨提示", store.getPhone(), "确定", "取消");
    }

    @Override
    public void callBackMap(AlwaysStoreData store) {
        // Copying into a list of StoreData2 compiles only because AlwaysStoreData is a StoreData2
        // subtype. The tapped store is passed as a separate argument.
        MapStoresActivity.startActivity(this, new ArrayList<StoreData2>(mStores), store);
    }

    @Override
    public void callBackPark(AlwaysStoreData store) {
        Intent intent = new Intent(this, ParkingGuidanceActivity.class);
        // The id is sent as a string, and ParkingGuidanceActivity receives the address under the
        // key parkingTitle.
        intent.putExtra("shopId", String.valueOf(store.getId()));
        intent.putExtra("parkingTitle", store.getAddress());
        intent.putExtra("shopName", store.getName());
        startActivity(intent);
    }

    @Override
    public void callBackContent(AlwaysStoreData store) {
        Bundle bundle = new Bundle();
        // Uses the same three values and keys as the parking screen, but the store page is reached
        // through MDRouters by the STORESHOPDETAIL action instead of an explicit class.
        bundle.putString("shopId", String.valueOf(store.getId()));
        bundle.putString("shopName", store.getName());
        bundle.putString("parkingTitle", store.getAddress());
        new MDRouters.Builder().bind(bundle).build(RoutersAction.STORESHOPDETAIL).create(this).go();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this screen; the presenter was attached in setUp
        // through its constructor.
        mPresenter.detachView();
    }
}
