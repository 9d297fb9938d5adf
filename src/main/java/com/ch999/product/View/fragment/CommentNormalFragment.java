/*
 * The fragment builds its RecyclerView in code and asks the presenter for page 1. Whenever the
 * list is scrolled to its bottom while no request is pending and pages remain, it asks for the
 * next page. Answers come back through getProductEvaluate, which replaces the list on the first
 * page and appends on later ones, then passes the data on to the listener. loading, mCurrentPage
 * and mTotalPage are the state shared between the scroll listener and these callbacks.
 */
package com.ch999.product.View.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.product.Contract.ProductDetailContract;
import com.ch999.product.Data.ProductDetailCommentDataEntity;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.Presenter.ProductDetailCommentPresenter;
import com.ch999.product.adapter.ProductCommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One review tab of AllCommentFragment (all, good, medium, bad): the reviews of the type in its
 * arguments, a page at a time as the list reaches its end; the tab counts go to the listener.
 */
public class CommentNormalFragment extends Fragment implements ProductDetailContract.CommentContract.ICommentView {

    public interface ICommentNormalInteractionListener {
        void onTabUpdate(ProductDetailCommentDataEntity data, boolean onlyHasComment);
    }

    private ICommentNormalInteractionListener mListener;
    private ProductDetailContract.CommentContract.ICommentPresenter mPresenter;
    private final List<CommentDataListBean> mList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    private ProductCommentAdapter mAdapter;
    private boolean onlyHasComment;
    private boolean loading;
    /**
     * Both start at 1 so no further page is asked for before the first answer gives the real
     * numbers; an answer with currentPage 2 and totalPage 5 lets scrolling fetch 3, 4 and 5 in
     * turn.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 1;

    public CommentNormalFragment() {
    }

    public CommentNormalFragment(ICommentNormalInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new ProductCommentAdapter(inflater.getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false only once the list cannot move further down; the
                // loading flag stops repeated scroll events from asking for the same page twice.
                if (!loading && mCurrentPage < mTotalPage && !recyclerView.canScrollVertically(1)) {
                    load(mCurrentPage + 1);
                }
            }
        });
        // The presenter is not stored from this call: load needs mPresenter, which only
        // setPresenter assigns, so it must be set by the time load(1) runs below.
        new ProductDetailCommentPresenter(getContext(), this, new ProductDetailCommentModel(getContext()));
        load(1);
        return mRecyclerView;
    }

    private void load(int page) {
        loading = true;
        // The product id and review type come from the arguments, so the fragment must be given a
        // Bundle holding both AllCommentFragment keys.
        mPresenter.getEvaluate(getArguments().getString(AllCommentFragment.BUNDLE_KEY_PROID),
                getArguments().getString(AllCommentFragment.BUNDLE_KEY_TYPE), onlyHasComment, page);
    }

    /** Shows only reviews with text, or all; a change reloads the first page. */
    public void updateCheckState(boolean onlyHasComment) {
        if (this.onlyHasComment != onlyHasComment) {
            this.onlyHasComment = onlyHasComment;
            // Before onCreateView there is no presenter; the new flag is still stored and the
            // first load there uses it.
            if (mPresenter != null) {
                load(1);
            }
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void getProductEvaluate(ProductDetailCommentDataEntity commentData) {
        loading = false;
        mCurrentPage = commentData.getCurrentPage();
        mTotalPage = commentData.getTotalPage();
        // Page 1 (or a reported 0) starts a fresh list, which is how a filter change through
        // updateCheckState replaces the old reviews instead of adding to them.
        if (mCurrentPage <= 1) {
            mList.clear();
        }
        if (commentData.getList() != null) {
            mList.addAll(commentData.getList());
        }
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onTabUpdate(commentData, onlyHasComment);
        }
    }

    @Override
    public void onFail(String msg) {
        // Only the pending flag is cleared, so the next scroll to the bottom asks for the same
        // page again.
        loading = false;
    }

    @Override
    public void setPresenter(ProductDetailContract.CommentContract.ICommentPresenter presenter) {
        mPresenter = presenter;
    }
}
