/*
 * Lists the user's invoice titles in a pull-to-refresh list that loads in pages. Each row can be
 * set as default, edited or deleted, and when the screen was opened with a "getTitle" extra a
 * tapped row is returned to the caller. onCreate binds the views and builds the presenter and
 * adapter, then onResume requests page 1, so the list reloads every time the screen comes back to
 * the front, for example after the edit screen closes. InvoicePresenter answers through onSucc or
 * onFail with a type code, and loadData and those callbacks share isRefresh and page to decide
 * whether a result replaces or extends the list.
 */
package com.ch999.order.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.InvoiceRiseAdapter;
import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.Presenter.InvoicePresenter;
import com.ch999.order.R;
import com.ch999.order.View.BaseView.IInvoiceView;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.Serializable;
import java.util.List;

public class InvoiceRiseActivity extends JiujiBaseActivity implements View.OnClickListener,IInvoiceView {

    private ImageView mBackImg;
    private LinearLayout addTitle;
    protected SmartRefreshLayout mSwipeLoadLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView rv;
    private MDToolbar mdToolbar;
    private InvoicePresenter invoicePresenter;
    private InvoiceRiseAdapter riseAdapter;
    /**
     * True when the pending list request is for page 1 and its result must replace the list; false
     * for a load-more whose result is appended. Each trigger sets it just before calling loadData.
     */
    private boolean isRefresh;
    private int page = 1;
    /**
     * Null until the first non-empty page-1 result arrives. The row callbacks index into it by
     * adapter position, so it must hold the same items the adapter shows.
     */
    private List<InvoiceRiseData> riseDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicerise);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        // This no-argument findViewById is the class's own view-binding method; it must run before
        // setUp, which uses the toolbar, loadingLayout and rv it assigns.
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mBackImg = (ImageView) findViewById(R.id.back);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rv = (RecyclerView) findViewById(R.id.rv);
        addTitle = findViewById(R.id.addTitle);
        mSwipeLoadLayout = (SmartRefreshLayout) findViewById(R.id.swipe_load_layout);
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        initSwipeEvent();
        addTitle.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
    }

    private void initSwipeEvent() {
        mSwipeLoadLayout.setRefreshHeader(new ClassicsHeader(context));
        mSwipeLoadLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            loadData();

        });
        // With auto load-more off, the next page is requested only when the user pulls up.
        mSwipeLoadLayout.setEnableAutoLoadMore(false);
        mSwipeLoadLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            loadData();
        });
    }


    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setMainTitle("发票抬头");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                InvoiceRiseActivity.this.finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        loadingLayout.prepare();
        invoicePresenter = new InvoicePresenter(this);
        // riseDataList is still null here; the adapter gets real rows through updateData once the
        // first list result arrives.
        riseAdapter = new InvoiceRiseAdapter(riseDataList,context);
        rv.setAdapter(riseAdapter);
        riseAdapter.setListerner(new InvoiceRiseAdapter.ClickListerner() {
            @Override
            public void setDefault(int position) {
                // Tapping the row that is already default does nothing, so no dialog is shown and
                // no request is made.
                if(riseDataList.get(position).isIsdefaut()){
                    return;
                }
                UITools.showMsgAndClick(context, "温馨提示", "设置为默认抬头","是", "否", false, (d, which) -> {
                    // After the server replies, onSucc type 2 reloads the list from page 1.
                    invoicePresenter.setDefault(context,riseDataList.get(position).getId()+"");
                    d.dismiss();
                },(d, which) ->{
                    d.dismiss();});
            }

            @Override
            public void edit(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("invoiceId", riseDataList.get(position).getId()+"");
                // Opens the edit screen by route name, passing the id as a string; any change made
                // there shows up through the page-1 reload in onResume.
                new MDRouters.Builder().build("invoiceEdit").bind(bundle).create(context).go();
            }

            @Override
            public void delete(int position) {
                UITools.showMsgAndClick(context, "温馨提示", "删除发票抬头","是", "否", false, (d, which) -> {
                    invoicePresenter.deleteTitle(context,riseDataList.get(position).getId()+"");
                    d.dismiss();
                },(d, which) ->{
                    d.dismiss();});
            }

            @Override
            public void itemClick(int position) {
                // Without the "getTitle" extra a row tap does nothing. With it, the tapped item is
                // sent back as a Serializable under "titleName" and the screen closes.
                if(getIntent().hasExtra("getTitle")) {
                    Intent intent = new Intent();
                    intent.putExtra("titleName", (Serializable) riseDataList.get(position));
                    setResult(InvoiceActivity.RETURE_INVOICE_TITLE, intent);
                    finish();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading layer is reset before each reload. isRefresh must be true before loadData
        // runs so that page goes back to 1.
        loadingLayout.setDisplayViewLayer(0);
        isRefresh = true;
        loadData();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void loadData() {
        // Example: after a refresh page is 1; one pull-up makes it 2 and requests page 2; if that
        // request fails, page is back to 1 for the next pull-up.
        if(isRefresh){
            page = 1;
        }else {
            // page advances before the request. onFail rolls it back, but an empty result leaves
            // it advanced.
            page += 1;
        }
        invoicePresenter.getTitleList(context,page);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.addTitle) {
            // Without a bundle, the edit screen opens for a new title.
            new MDRouters.Builder().build("invoiceEdit").create(context).go();
        }
    }

    @Override
    public void onSucc(int type, Object data) {
        // 1: title list, 2: set default, 5: delete
        if(type == InvoicePresenter.GET_TITLE_LIST){
            mSwipeLoadLayout.finishRefresh();
            mSwipeLoadLayout.finishLoadMore();
            List<InvoiceRiseData> getData = (List<InvoiceRiseData>) data;
            // An empty or null page leaves riseDataList and the adapter unchanged. On refresh only
            // the layer with "暂无发票" is shown; on load-more a "no more data" toast appears.
            if(getData != null && getData.size() > 0){
                if(isRefresh){
                    loadingLayout.setDisplayViewLayer(4);
                    riseDataList = getData;
                    riseAdapter.updateData(getData);
                }else {
                    // Appending relies on an earlier page-1 result having set riseDataList.
                    riseDataList.addAll(getData);
                    riseAdapter.updateData(riseDataList);
                }


            }else {
                if(isRefresh){
                    loadingLayout.setDisplayViewLayer(1,"暂无发票","", Gravity.CENTER);
                }else {
                    CustomMsgDialog.showToastWithDilaog(context,"没有更多数据");
                }

            }
        }else if(type == InvoicePresenter.SET_TITLE_DEFAULT){
            CustomMsgDialog.showToastWithDilaog(context, (String) data);
            isRefresh = true;
            loadData();
        }else if(type == InvoicePresenter.DELETE_TITLE){
            // A confirmed delete also reloads from page 1, so the removed row is dropped by
            // reading the list back from the server.
            CustomMsgDialog.showToastWithDilaog(context, (String) data);
            isRefresh = true;
            loadData();
        }

    }

    @Override
    public void onFail(int type, String msg) {
        if(type == InvoicePresenter.GET_TITLE_LIST){
            mSwipeLoadLayout.finishRefresh();
            mSwipeLoadLayout.finishLoadMore();
            // A failed first page switches the whole screen to layer 2, while a failed extra page
            // keeps the current rows and only shows the message.
            if(isRefresh){
                loadingLayout.setDisplayViewLayer(2);
            }else {
                page -= 1;
                CustomMsgDialog.showToastDilaog(context, msg);
            }

        }else if(type == InvoicePresenter.SET_TITLE_DEFAULT){
            CustomMsgDialog.showToastDilaog(context, msg);
        }else if(type == InvoicePresenter.DELETE_TITLE){
            CustomMsgDialog.showToastDilaog(context, msg);
        }
    }
}
