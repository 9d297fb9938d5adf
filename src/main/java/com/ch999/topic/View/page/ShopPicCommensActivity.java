/*
 * Pages through a store's photo reviews. setUp sizes the grid cells and requests page 1, and the
 * scroll listener asks for the next page whenever the list can no longer scroll down. mLoading and
 * mEnd gate that listener, so only one request runs at a time and none follow an empty page. Each
 * answer's photos are flattened across its reviews and appended, with the reviews, to the adapter.
 */
package com.ch999.topic.View.page;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.Adapter.PhotoAlbumAdapter;
import com.ch999.topic.Model.ShopPicCommentsBean;
import com.ch999.topic.Persenter.ShopPositionPresenter;
import com.ch999.topic.R;
import com.ch999.topic.Request.ShopPositionConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's whole buyer album (extra "shopId"), three photos a row, the next page on reaching the
 * end.
 */
public class ShopPicCommensActivity extends JiujiBaseActivity implements ShopPositionConnector, MDToolbar.OnMenuClickListener {
    private RecyclerView mRecyclerView;
    private PhotoAlbumAdapter mAdapter;
    private ShopPositionPresenter mPresenter;
    private String mShopId;
    /**
     * Holds the page of the latest request; it is set when the request is sent, not when the
     * answer arrives.
     */
    private int mPage = 1;
    /**
     * True from sending a request until onSucc or onFail, so repeated scroll events at the bottom
     * do not send duplicate requests.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back empty or null. Nothing resets it, so paging stops for good on
     * this screen.
     */
    private boolean mEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pic_comments);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("买家实拍");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void setUp() {
        mShopId = getIntent().getStringExtra("shopId");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PhotoAlbumAdapter(this, null, new ArrayList<>());
        // Three cells share the screen width minus 20dp. For example, a 1080px-wide screen at
        // density 3 gives (1080 - 60) / 3 = 340px square cells, each with a 5dp right and bottom
        // margin.
        int side = (getResources().getDisplayMetrics().widthPixels - UITools.dip2px(this, 20)) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
        params.rightMargin = UITools.dip2px(this, 5);
        params.bottomMargin = UITools.dip2px(this, 5);
        mAdapter.setItemLayoutParams(params);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returns false once the bottom is reached.
                if (!recyclerView.canScrollVertically(1) && !mLoading && !mEnd) {
                    load(mPage + 1);
                }
            }
        });
        mPresenter = new ShopPositionPresenter(this);
        load(1);
    }

    private void load(int page) {
        mLoading = true;
        mPage = page;
        mPresenter.shopPicComments(this, mShopId, page);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object object) {
        mLoading = false;
        List<CommentDataListBean> comments = ((ShopPicCommentsBean) object).getPicComments();
        mEnd = comments == null || comments.isEmpty();
        if (mEnd) {
            return;
        }
        List<FilesBean> files = new ArrayList<>();
        for (CommentDataListBean comment : comments) {
            // Photos keep the order of their reviews, then their order within each review.
            files.addAll(comment.getFiles());
        }
        mAdapter.addData(files, comments);
    }

    @Override
    public void sendCouponCodeSucc(Object object) {

    }

    @Override
    public void onFail(String msg) {
        mLoading = false;
        CustomMsgDialog.showToastWithDilaog(this, msg);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }
}
