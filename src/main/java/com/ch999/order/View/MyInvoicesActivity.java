/*
 * Shows the user's invoice history as a pull-to-refresh list loaded in pages. onCreate binds the
 * views and creates the presenter and adapter, and each onResume asks for page 1 again. Here
 * refreshView builds the request, reading isRefresh to choose the page. InvoicePresenter answers
 * through onSucc and onFail, and a result replaces the list on page 1 and is appended otherwise.
 */
package com.ch999.order.View;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.InvoiceAdapter;
import com.ch999.order.Model.Bean.InvoiceData;
import com.ch999.order.Model.Bean.InvoiceHistory;
import com.ch999.order.Presenter.InvoicePresenter;
import com.ch999.order.R;
import com.ch999.order.View.BaseView.IInvoiceView;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

public class MyInvoicesActivity extends JiujiBaseActivity implements View.OnClickListener,IInvoiceView {

    private ImageView mBackImg;
    protected SmartRefreshLayout mSwipeLoadLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView rv;
    private MDToolbar mdToolbar;
    private InvoicePresenter invoicePresenter;
    private Context mContext;
    /**
     * Each trigger sets it before calling refreshView: true means the result replaces invoiceData,
     * false means it is appended.
     */
    private boolean isRefresh;
    private int page = 1;
    /**
     * Null until the first non-empty page-1 result arrives. Both the load-more check and appending
     * read it.
     */
    private List<InvoiceData> invoiceData;
    private InvoiceAdapter invoiceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        mContext = this;
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mBackImg = (ImageView) findViewById(R.id.back);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rv = (RecyclerView) findViewById(R.id.rv);
        mSwipeLoadLayout = (SmartRefreshLayout) findViewById(R.id.swipe_load_layout);
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        initSwipeEvent();
        mBackImg.setOnClickListener(this);
    }

    private void initSwipeEvent() {
        mSwipeLoadLayout.setRefreshHeader(new ClassicsHeader(context));
        mSwipeLoadLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            refreshView();
        });
        // Pull-up stays possible even when the rows do not fill the screen, so the size check
        // below is what keeps short lists from requesting another page.
        mSwipeLoadLayout.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeLoadLayout.setEnableAutoLoadMore(false);
        mSwipeLoadLayout.setOnLoadMoreListener(refreshLayout -> {
            // Counts all rows loaded so far, not just the last page. With 7 rows a pull-up ends at
            // once with "no more data" and sends no request; with 10 or more, page goes up and the
            // next page is requested.
            if(invoiceData == null || invoiceData.size() < 10){
                CustomMsgDialog.showToastWithDilaog(context,"没有更多数据");
                mSwipeLoadLayout.finishLoadMore();
                return;
            }
            isRefresh = false;
            refreshView();
        });
    }


    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setMainTitle("我的发票");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                MyInvoicesActivity.this.finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        loadingLayout.prepare();
        invoicePresenter = new InvoicePresenter(this);
        // invoiceData is still null here; rows arrive later through updateData.
        invoiceAdapter = new InvoiceAdapter(invoiceData,context);
        rv.setAdapter(invoiceAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRefresh must be true before refreshView runs so that page returns to 1 on every
        // resume.
        loadingLayout.setDisplayViewLayer(0);
        isRefresh = true;
        refreshView();
    }

    @Override
    public void refreshView() {
        if(isRefresh){
            page = 1;
        }else {
            // Example: page is 1 after a refresh; one allowed pull-up requests page 2 and a second
            // requests page 3.
            page += 1;
        }
        invoicePresenter.getMyInvoiceHistory(context,page);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onSucc(int type, Object data) {
        if(type == InvoicePresenter.GET_INVOICE_HISTORY){
            mSwipeLoadLayout.finishRefresh();
            mSwipeLoadLayout.finishLoadMore();
            InvoiceHistory history = (InvoiceHistory) data;
            // Only the records list of the returned InvoiceHistory is used.
            List<InvoiceData> getData = history.getRecords();
            // An empty or null page on refresh keeps the old rows in invoiceData and the adapter
            // and shows the layer with "暂无发票"; on load-more only a toast appears.
            if(getData!=null && getData.size()>0){
                if(isRefresh){
                    loadingLayout.setDisplayViewLayer(4);
                    invoiceData = getData;
                    invoiceAdapter.updateData(getData);
                }else {
                    invoiceData.addAll(getData);
                    invoiceAdapter.updateData(invoiceData);
                }
            }else {
                if(isRefresh){
                    loadingLayout.setDisplayViewLayer(1,"暂无发票","", Gravity.CENTER);
                }else {
                    CustomMsgDialog.showToastWithDilaog(context,"没有更多数据");
                }
            }
        }
    }

    @Override
    public void onFail(int type, String msg) {
        // Only failures reported with the GET_PIAO_RECORD type are handled. For those, the refresh
        // and load-more indicators stop, and a failure while refreshing switches the screen to
        // layer 2.
        if(type == InvoicePresenter.GET_PIAO_RECORD){
            mSwipeLoadLayout.finishRefresh();
            mSwipeLoadLayout.finishLoadMore();
            if(isRefresh){
                loadingLayout.setDisplayViewLayer(2);
            }else {
                CustomMsgDialog.showToastDilaog(context, msg);
            }
        }
    }
}
