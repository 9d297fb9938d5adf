/*
 * Shows one news category as a pull-to-refresh, load-more list and opens a tapped item in the
 * detail screen that matches its type. setUp reads the category and a target item id from the
 * arguments, builds the NewsPresenter and requests the first page. Results arrive through onSucc,
 * which replaces the rows and header, or onSuccMore, which appends a page. newsData holds the last
 * full response and is shared by the click handler and onSuccMore, so both need onSucc to have run
 * first. topData decides whether a header row shifts every list position by one.
 */
package com.ch999.news.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.news.Adapter.NewsRecyclerAdapter;
import com.ch999.news.Contract.INewsView;
import com.ch999.news.Model.HNewsData;
import com.ch999.news.Presenter.NewsPresenter;
import com.ch999.news.R;
import com.ch999.statistics.Statistics;

import java.util.List;

import rx.Subscriber;

public class NewsFragment extends BaseFragment implements INewsView {
    View inflateView;
    private RecyclerView mRecycler;
    private SwipeToLoadLayout mSwipeToLoadLayout;

    Context context;
    NewsRecyclerAdapter newsAdapter;
    /**
     * Last page number that returned items, reset to 0 on reload; loadMoreData asks for the page
     * after it and onSuccMore advances it only when that page had items.
     */
    int page = 0;
    NewsPresenter presenter;
    List<HNewsData.PagelistEntity.ListEntity> list;
    /**
     * Top items shown as the header row; while non-empty, adapter position 0 is the header and
     * list rows start at 1. onSucc replaces it only with a non-empty top list, so a later response
     * with no top items leaves the previous header and offset in place.
     */
    List<HNewsData.ToplistEntity> topData;
    /**
     * Category id from the "cid" argument, sent with every list request.
     */
    int cid = 0;
    /**
     * Item id from the "id" argument; onSucc scrolls to the row whose id equals it.
     */
    int new_id = 0;
    MDCoustomDialog coustomDialog;
    public Subscriber subscriber;
    int type=0;
    boolean resumedOnce = false;
    /**
     * Last response from onSucc; onSuccMore extends its page list in place and the click listener
     * indexes into it.
     */
    HNewsData newsData;
    private RelativeLayout loading;

    public NewsFragment() {
        // the list loads in setUp; the pager makes the tab visible before it is attached, when
        // BaseFragment's first-visible load would find no presenter yet
        isLoadOnce = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_news, null);
        context = getActivity();
        coustomDialog = new MDCoustomDialog(getActivity());
        findView();
        // list and topData are still null at this point; onSucc later fills the adapter through
        // refresh and changeTopData.
        newsAdapter = new NewsRecyclerAdapter(context, list, topData);
        mRecycler.setAdapter(newsAdapter);
        return inflateView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUp already loads on the first start; later resumes reload from the first page.
        if (resumedOnce) {
            loadData();
        }
        resumedOnce = true;

    }
    private void initSwipeEvent() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    @Override
    public void findView() {
        mRecycler = (RecyclerView) inflateView.findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) inflateView.findViewById(R.id.swipe_load_layout);
        loading = (RelativeLayout) inflateView.findViewById(R.id.loading);
    }

    @Override
    public void setUp() {
        // The presenter must exist before loadData below calls it. setUp runs from
        // onActivityCreated, after onCreateView has found the views. A missing "cid" or "id" key
        // reads as 0.
        presenter = new NewsPresenter(getActivity(), this);
        cid = getArguments().getInt("cid");
        new_id=getArguments().getInt("id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        loadData();
        initSwipeEvent();
        // The listener goes on the adapter built in onCreateView, the same instance onSucc
        // refreshes.
        newsAdapter.setOnItemClickListener(new MyItemClickListener());
    }

    class MyItemClickListener implements NewsRecyclerAdapter.OnItemClickListener {




        @Override
        public void onClick(int position) {
            if (topData != null && topData.size() > 0) {
                intentDetail(newsData.getPagelist().getList().get(position - 1));
            } else {
                intentDetail(newsData.getPagelist().getList().get(position));
            }
        }

    }

    private void intentDetail(HNewsData.PagelistEntity.ListEntity data) {
        // Type 1 opens the article screen, 2 the picture screen and 3 the video screen; any other
        // type opens nothing.
        int type = data.getType();
        // getReview() plus getZan(): for example 10 and 5 give 15, which is sent as the string
        // "15".
        int readNumber = data.getReview() + data.getZan();
        switch (type) {
            case 1:
                Intent intent1 = new Intent(getActivity(), NewsDetailActivity.class);
                intent1.putExtra("id", data.getId());
                intent1.putExtra("author", data.getAuthor());
                intent1.putExtra("readNum", readNumber + "");
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), PicNewsActivity.class);
                intent2.putExtra("id", data.getId());
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), VideoNewsActivity.class);
                intent3.putExtra("id", data.getId());
                intent3.putExtra("author", data.getAuthor());
                intent3.putExtra("readNum", readNumber + "");
                startActivity(intent3);
                break;
        }
    }

    private void loadMoreData() {
        // After a reload page is 0, so this moves it to 1 and requests page 2. If page 2 has
        // items, onSuccMore sets page to 2 and the next load-more requests page 3.
        if(page==0){
            page=1;
        }
        presenter.getNewsList(cid, page + 1);
    }

    @Override
    public void loadData() {
        // Resets paging so the next load-more counts again from the start.
        page = 0;
        presenter.getNewsList(cid, 0);
    }

    @Override
    public void onSucc(HNewsData newsData) {
        if(mSwipeToLoadLayout.isRefreshing()){
            mSwipeToLoadLayout.setRefreshing(false);
        }
        this.newsData=newsData;
        if (newsAdapter == null) {
            // Only reached if no adapter exists; onCreateView normally builds one first, so the
            // else branch is the usual path.
            newsAdapter = new NewsRecyclerAdapter(context, list, newsData.getToplist());
            mRecycler.setAdapter(newsAdapter);
        } else {
            if(newsData.getToplist()!=null && this.newsData.getToplist().size()>0){
                topData=this.newsData.getToplist();
                newsAdapter.changeTopData(topData);
            }
            // Replaces the rows with this response's page list, which later load-more pages are
            // appended to.
            newsAdapter.refresh(this.newsData.getPagelist().getList());
        }
        // scroll to the requested news item, shifted by one when the top header is shown
        for(int i = 0 ; i<this.newsData.getPagelist().getList().size() ; i++){
            // Every row is compared, so if several rows share the id, the last match decides the
            // scroll.
            if(new_id==(this.newsData.getPagelist().getList().get(i).getId())){
                // Uses the top list the header is currently showing.
                if(topData!=null && topData.size()>0){
                    mRecycler.scrollToPosition(i+1);
                }else{
                    mRecycler.scrollToPosition(i);
                }

            }
        }
        // Hides the loading overlay once a response is shown; later loads leave it hidden.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onSuccMore(HNewsData data) {
        if(mSwipeToLoadLayout.isLoadingMore()){
            mSwipeToLoadLayout.setLoadingMore(false);
        }

        if(data.getPagelist().getList().size()>0){
            // Appends to the list held in newsData, so the click listener's indexes also cover
            // appended pages; newsData must already hold a response from onSucc.
            newsData.getPagelist().getList().addAll(data.getPagelist().getList());
            page++;
        }else{
            // An empty page leaves page unchanged, so the next load-more asks for the same page
            // again.
            CustomMsgDialog.showToastWithDilaog(context,"没有更多消息啦！");
        }

        newsAdapter.refresh(newsData.getPagelist().getList());
        // Sends the current header list again along with the rows; topData is still null if no
        // response has had top items.
        newsAdapter.changeTopData(topData);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Logs a view under the name "NewsFragment" on every start, including returns from a
        // detail screen.
        Statistics.getInstance().recordCustomView(getActivity(),"NewsFragment");
    }
}
