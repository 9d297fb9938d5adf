/*
 * Shows a paged list of messages of one kind, with kind and title read from the launching intent.
 * Results arrive through the MsgDetailsViewAble methods loadDateSuccess and loadFail. Requests go
 * through MsgDetailsPresenter.mySetAdapter with a page number: pull-to-refresh asks for page 1 and
 * load-more asks for the next page. The page field records which page the next result belongs to.
 * Results are written into mMsgDetailDatas, the same list handed to the adapter, and then the
 * adapter is notified.
 */
package com.ch999.msgcenter.View;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.BaseRecyclerViewDivider;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.msgcenter.Adapter.MsgDetailAdapter;
import com.ch999.msgcenter.Model.Bean.MsgDetailData;
import com.ch999.msgcenter.Presenter.MsgDetailsPresenter;
import com.ch999.msgcenter.R;
import com.ch999.statistics.Statistics;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends JiujiBaseActivity implements MsgDetailsViewAble,MDToolbar.OnMenuClickListener, LoadingLayoutConfig.IOnLoadingRepeat {
    MsgDetailsPresenter mPresenter;
    MDToolbar mdToolbar;
    SwipeToLoadLayout mSwipeToLoadLayout;
    RecyclerView rlv_msg_list;
    String kind,title;
    private MsgDetailAdapter mMsgDetailAdapter;
    private int mNowPage = 1;
    private int mTotalPage = 1;
    private LoadingLayout mLoadingLayout;
    boolean isPush=false;
    /**
     * Page of the latest request. A value of 1 makes the next success replace the list, and a
     * higher value makes it append; loadFail steps it back by one.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        mPresenter=new MsgDetailsPresenter(this, this);
        findViewById();
        // dialog comes from the base activity and is dismissed in both loadDateSuccess and
        // loadFail.
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
        // Requires the launching intent to carry extras. kind and title must be read before the
        // adapter and setUp use them.
        kind=getIntent().getExtras().getString("kind");
        title=getIntent().getExtras().getString("title");
        // mMsgDetailDatas is set by a field initializer, so it already exists here even though it
        // is declared further down. The adapter and loadDateSuccess share this one list.
        mMsgDetailAdapter = new MsgDetailAdapter(context, mMsgDetailDatas,kind);
        rlv_msg_list.setAdapter(mMsgDetailAdapter);
        mLoadingLayout.prepare();
        // Tapping the loading layout reruns setUp, which requests page 1 again.
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUp();
            }
        });
        mLoadingLayout.setOnLoadingRepeatListener(this);
        setUp();
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("isPush")){
            isPush=true;
        }
        Statistics.getInstance().onCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Statistics.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(context);
    }

    @Override
    public void findViewById() {
        mdToolbar=(MDToolbar)findViewById(R.id.toolbar);
        mSwipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipe_load_layout);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rlv_msg_list = (RecyclerView)findViewById(R.id.swipe_target);
        // Declares that adapter changes do not alter the RecyclerView's own size.
        rlv_msg_list.setHasFixedSize(true);
        rlv_msg_list.setNestedScrollingEnabled(true);
        mSwipeToLoadLayout=(SwipeToLoadLayout)findViewById(R.id.swipe_load_layout);
        //设置布局格式
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rlv_msg_list.setLayoutManager(manager);
        rlv_msg_list.addItemDecoration(new BaseRecyclerViewDivider(context, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle(title);
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // The first argument is always "0" in this class, and every setUp call requests page 1.
        mPresenter.mySetAdapter("0",kind,1,rlv_msg_list);
        mdToolbar.setToolbarBackgroud(getResources().getColor(R.color.es_w));
        // Each setUp call registers fresh swipe listeners, replacing the earlier ones.
        initSwipeEvent();
    }

    private void initSwipeEvent(){
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset so the coming success clears the list before adding. The refresh
                // indicator is hidden at once rather than when data arrives.
                mPresenter.mySetAdapter("0",kind,1,rlv_msg_list);
                page=1;
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. loadFail decrements it again, so the next
                // load-more asks for the same page.
                page++;
                mPresenter.mySetAdapter("0",kind,page,rlv_msg_list);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void refreshView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button is handled here, and every item still goes on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    private List<MsgDetailData> mMsgDetailDatas = new ArrayList<>();
    @Override
    public void loadDateSuccess(List<MsgDetailData> moreReturns) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        // A first-page result replaces the list, even when that result is empty.
        if (page==1) {
            mMsgDetailDatas.clear();
        }
        if (moreReturns==null||moreReturns.size()==0){
            // For an empty first page, layer 1 is shown only if the adapter holds nothing. An
            // empty later page only shows a toast saying there are no more messages.
            if (page==1){
                if (mMsgDetailAdapter.getItemCount()==0){
                    mLoadingLayout.setDisplayViewLayer(1);
                }
            }else {
                CustomMsgDialog.showToastWithDilaog(context,"没有更多消息了！");
            }
        }else {
            mLoadingLayout.setDisplayViewLayer(4);
            // Scrolls to the first new row. For example, with 20 rows held and 10 arriving, the
            // view lands at position 20.
            int onScrollPosition = mMsgDetailDatas.size();
            mMsgDetailDatas.addAll(moreReturns);
            mMsgDetailAdapter.notifyDataSetChanged();
            rlv_msg_list.scrollToPosition(onScrollPosition);
        }
    }

    @Override
    public void loadFail() {
        // Undoes the increment from onLoadMore so the failed page is requested again. Page 1 is
        // never lowered.
        if(page>1){
            page=page-1;
        }
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        // Layer 2 is shown only when the adapter has no items, so rows already loaded stay
        // visible.
        if (mMsgDetailAdapter.getItemCount()==0){
            mLoadingLayout.setDisplayViewLayer(2);
        }
    }
}
