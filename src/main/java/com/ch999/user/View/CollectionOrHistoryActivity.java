/*
 * Base for the two record lists: a subclass only says which one through isCollection, and every
 * call to the view model branches on it. Results come back through ICollectionOrHistoryCallback:
 * the first page replaces the adapter's list and later pages append, while deletes and clears
 * reset to page 1 and reload. The adapter's RecordItemListener forwards delete and add-to-cart
 * taps, and the toolbar's right title clears the list.
 */
package com.ch999.user.View;

import android.graphics.Point;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.aacBase.BaseAACActivity;
import com.ch999.user.AACViewCallback.ICollectionOrHistoryCallback;
import com.ch999.user.Adapter.CollectionOrHistoryAdapter;
import com.ch999.user.Model.CollectionsOrHistoriesData;
import com.ch999.user.R;
import com.ch999.user.viewModel.CollectionsOrHistoriesViewModel;

/**
 * The favourites (isCollection) or the browsing history: a page of records, delete one, clear all.
 */
public abstract class CollectionOrHistoryActivity extends BaseAACActivity<CollectionsOrHistoriesViewModel> implements ICollectionOrHistoryCallback,
        CollectionOrHistoryAdapter.RecordItemListener, MDToolbar.OnMenuClickListener {
    private static final int PAGE_SIZE = 20;
    private MDToolbar mToolbar;
    private RecyclerView mRecordsRv;
    private CollectionOrHistoryAdapter mAdapter;
    /**
     * One-based page number; while it is 1, the next result replaces the list instead of appending
     * to it.
     */
    private int mPage = 1;

    /**
     * Returns true for favourites and false for history; it picks the title, the adapter mode and
     * every view-model call.
     */
    protected abstract boolean isCollection();

    @Override
    public Class<CollectionsOrHistoriesViewModel> getViewModelClass() {
        return CollectionsOrHistoriesViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_or_history);
        findViewById();
        setUp();
        // Comes after setUp because onGetRecordsResult writes to mAdapter, which setUp creates.
        loadData();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        mRecordsRv = findViewById(R.id.rv_records);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle(isCollection() ? "我的收藏" : "浏览记录");
        mToolbar.setRightTitle("清空");
        mToolbar.setOnMenuClickListener(this);
        mAdapter = new CollectionOrHistoryAdapter(this, isCollection(), this);
        mRecordsRv.setLayoutManager(new LinearLayoutManager(this));
        mRecordsRv.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        if (isCollection()) {
            mViewModel.getCollections(this, mPage, PAGE_SIZE);
        } else {
            mViewModel.getBrowsingHistory(this, mPage, PAGE_SIZE);
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onGetRecordsResult(BaseObserverData<CollectionsOrHistoriesData> data) {
        // On failure the list is left as it is and only the error is shown.
        if (!data.isSucc()) {
            data.toastErrorMsg(this);
        } else if (mPage == 1) {
            mAdapter.setData(data.getData().getRecords());
        } else {
            mAdapter.addData(data.getData().getRecords());
        }
    }

    @Override
    public void onDeleteItemResult(BaseObserverData<Boolean> data) {
        // The list reloads from page 1 whether or not the delete succeeded.
        if (!data.isSucc()) data.toastErrorMsg(this);
        mPage = 1;
        loadData();
    }

    @Override
    public void onClearResult(BaseObserverData<Boolean> data) {
        // A clear is handled like a delete: errors are toasted, then page 1 is reloaded.
        onDeleteItemResult(data);
    }

    @Override
    public void onAddCartResult(BaseObserverData<Boolean> data) {
        if (data.isSucc()) {
            CustomMsgDialog.showToastDilaog(this, "已加入购物车");
        } else {
            data.toastErrorMsg(this);
        }
    }

    @Override
    public void onGetCartCountResult(BaseObserverData<Integer> data) {
    }

    @Override
    public void onItemCheckChanged(boolean isChecked, int chosenCount) {
    }

    @Override
    public void onDelete(String content) {
        // content is passed unchanged to the matching delete call of the view model.
        if (isCollection()) {
            mViewModel.deleteCollection(this, content);
        } else {
            mViewModel.deleteBrowsingHistory(this, content);
        }
    }

    @Override
    public void onAddCart(int pid, String imageUrl, Point startPoint, Point endPoint) {
        // Adds quantity 1 of pid; the image and the two points are not used here.
        mViewModel.addCart(this, pid, 1);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
        // The clear runs straight away, with no confirmation step.
        if (isCollection()) {
            mViewModel.clearCollection(this);
        } else {
            mViewModel.clearBrowsingHistory(this);
        }
    }
}
