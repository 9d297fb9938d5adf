/*
 * Base screen for a news item's comments, with a loading layer, a comment list, a bottom input bar
 * and swipe-to-load-more. onCreate builds the views from the IDs supplied by the subclass.
 * initData then either shows data passed in or asks DetailPresenter for page 1. Results come back
 * through onSucc into handleSuccess, which replaces the list on page 1 and appends on later pages.
 * After a like or comment, reloadData fetches every shown comment as one page 1 of size page*5,
 * and onSucc then restores the page counter. startReply records the reply target in the reply
 * fields, onSend reads them, and resetReplyState clears them.
 */
package com.ch999.news.View;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.news.Adapter.NewsCommentsAdapter;
import com.ch999.news.Contract.IBaseNewsView;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.Presenter.DetailPresenter;
import com.ch999.news.Widget.BottomInputView;
import com.ch999.news.Widget.MySwipeToLoadLayout;
import com.ch999.news.Widget.NewsCommentsLayout;
import com.ch999.statistics.Statistics;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.ottoBusProvider.BusEvent;

public abstract class BaseNewsListActivity extends JiujiBaseActivity implements IBaseNewsView, NewsCommentsAdapter.CommentCallback, BottomInputView.BottomInputViewListener {

    protected LoadingLayout mLoading;
    protected CommentsData mDetailData;
    protected NewsCommentsLayout mCommentLayout;
    protected BottomInputView mBottomInputView;
    protected DetailPresenter presenter;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    protected InputMethodManager inputMethodManager;
    /**
     * page is the last loaded comment page, starting at 1; lastPage holds the page saved during a
     * reload and is -1 otherwise; mPosition indexes the comment list and mReplyPosition indexes
     * that comment's hot replies.
     */
    protected int mNewsId = -1, page = 1, lastPage = -1, mPosition = 0, mReplyPosition = 0;
    /**
     * isReplay marks a reply rather than a top-level comment, mReplay marks a reply to a hot
     * reply, and isReload marks that the pending load is a reload.
     */
    protected boolean isReplay = false, mReplay = false, isReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getViewParams is called five times, so it must return at least five IDs, in the same
        // order each time.
        initViewAndParams(getViewParams()[0], getViewParams()[1], getViewParams()[2], getViewParams()[3], getViewParams()[4]);
        findViewById();
        setUp();
        // 根据ID加载或使用传入的NewsData直接填充数据
        initData(getNewsId(), getNewsData());


        // Assigned only here, after initData, so hideKeyboard depends on onCreate having finished.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化页面数据
     *
     * @param newsId     资讯ID，判断上个页面是否传了NewsId
     * @param newsData   资讯数据，判断上个页面是否传递NewsData
     */
    protected void initData(int newsId, CommentsData newsData) {
        // The presenter is created here, so actions that use it work only after initData has run.
        presenter = new DetailPresenter(context, this);
        mLoading.setDisplayViewLayer(0);
        // Passed data is used only if it holds at least one comment, because the news id is read
        // from the first comment; a null or empty list falls through to the newsId check.
        if (newsData != null && newsData.getReviews() != null && !newsData.getReviews().getList().isEmpty()) {
            // 传了数据
            mNewsId = newsData.getReviews().getList().get(0).getNewsId();
            mDetailData = newsData;
            updateWidgetData();
        } else if (newsId > 0) {
            // 传了ID，拉取数据
            mNewsId = newsId;
            // Requests page 1 with the default page size of 5.
            presenter.loadData(mNewsId + "", page);
        } else {
            // 无效的数据
            mLoading.setDisplayViewLayer(1);
        }
    }

    private void updateWidgetData() {

        if (mDetailData != null) {
            mLoading.setDisplayViewLayer(4);
            int review = mDetailData.getReview();
            // The count and comments are shown only when the review count is positive and the list
            // is non-empty; for example, a review count of 3 with an empty list still shows the
            // empty-state title.
            if (review > 0 && mDetailData.getReviews() != null && mDetailData.getReviews().getList() != null && mDetailData.getReviews().getList().size() != 0) {
                mBottomInputView.setHotCount(review);
                mBottomInputView.setHotCountVisibility(View.VISIBLE);
                mCommentLayout.setTitle("热门评论");
                mCommentLayout.setCommentsData(mDetailData.getReviews().getList());
            } else {
                mCommentLayout.setTitle("暂无评论，您可以做第一个...");
                mBottomInputView.setHotCountVisibility(View.INVISIBLE);
            }
            // Praise state is refreshed whichever branch ran.
            mBottomInputView.setPraise(mDetailData.isPraised(), mDetailData.getCountZan());
        }
    }

    /**
     * @param params0 layoutId
     * @param params1 loadingId
     * @param params2 commentLayoutId
     * @param params3 bottomLayoutId
     * @param params4 swipeLayoutId
     */
    protected void initViewAndParams(int params0, int params1, int params2, int params3, int params4) {
        setContentView(params0);
        mLoading = findViewById(params1);
        mLoading.prepare();
        mCommentLayout = findViewById(params2);
        mCommentLayout.setCommentsCallback(this);
        mBottomInputView = findViewById(params3);
        mBottomInputView.setListener(this);
        mSwipeToLoadLayout = findViewById(params4);
        // Reaching the bottom triggers loadMoreData, which either requests the next page or turns
        // load-more off.
        mSwipeToLoadLayout.setOnLoadMoreListener(this::loadMoreData);
        // The custom layout is given the comment layout so it can decide when the list has
        // scrolled to its bottom.
        if (mSwipeToLoadLayout instanceof MySwipeToLoadLayout) {
            ((MySwipeToLoadLayout) mSwipeToLoadLayout).setRvScrollBottomJudge(mCommentLayout);
        }
    }

    /**
     * @return resId[5]
     * <p>
     * int[0] = layoutId;
     * int[1] = loadingId;
     * int[2] = commentLayoutId;
     * int[3] = bottomLayoutId;
     * int[4] = swipeLayoutId;
     */
    abstract int[] getViewParams();

    abstract int getNewsId();

    abstract CommentsData getNewsData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP calls tagged with this activity.
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void onClickHeader() {
    }

    @Override
    public void onClickCart() {
        // 查看商品详情
        if (mDetailData != null)
            RoutersUtil.showProductDetail(context, mDetailData.getPpid() + "", "", "", "", "");
    }

    @Override
    public void onClickTitle() {
        // 回复状态，在点击标题栏取消
        resetReplyState();
    }

    @Override
    public void onItemClick(int position) {
        // 回复状态，在点击其他Item取消
        resetReplyState();
    }

    @Override
    public void onItemPraised(String id, int position) {
        // 点赞
        presenter.postZan(id, mNewsId + "", position + "");
    }

    @Override
    public void onItemReplied(int position) {
        //回复
        startReply(position, true, 0, false);
    }

    @Override
    public void onSend(String content) {
        // 主评论 || 回复
        if (TextUtils.isEmpty(content)) {
            CustomMsgDialog.showToastWithDilaog(context, "内容不能为空...");
            // Re-enabled so the user can try again after the empty-content toast.
            mBottomInputView.setBtnSendEnable(true);
        } else {
            mLoading.setDisplayViewLayer(0);
            if (!isReplay) {
                // A top-level comment goes to mNewsId; the content is read again from the input
                // view rather than taken from the argument.
                presenter.sendMsg(mBottomInputView.getContentText(), mNewsId);
            } else {
                // The reply flags are cleared before the request, so a failed send leaves no reply
                // target.
                isReplay = false;
                if (mReplay) {
                    // isReplay = true; mReplay = true 回复 下的 回复
                    mReplay = false;
                    // A reply to a hot reply sends that reply's id as replyId, with the news id
                    // taken from the parent comment at mPosition.
                    presenter.postReplay(context, mCommentLayout.getCommentsData().get(mPosition).getNewsId() + "",
                            mCommentLayout.getCommentsData().get(mPosition).getHotReply().get(mReplyPosition).getReplyId(), mBottomInputView.getContentText(), mPosition);
                } else {
                    // isReplay = true; mReplay = false 主评论 下的 回复
                    presenter.postReplay(context, mCommentLayout.getCommentsData().get(mPosition).getNewsId() + "", mCommentLayout.getCommentsData().get(mPosition).getId(), mBottomInputView.getContentText(), mPosition);
                }
            }
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onPraise() {
        // 文章点赞
        presenter.postEssayZan(context, String.valueOf(mNewsId));
    }

    @Override
    public void onClickHot() {
        // 回复状态，在点击热评角标取消
        resetReplyState();
    }

    @Override
    public void onEtFocusChanged(boolean hasFocus) {
        // 回复状态，在点击EditView失去焦点取消
        if (!hasFocus) {
            resetReplyState();
        }
    }

    /**
     * Event content is comma-separated. For 10042 it is "commentPosition,replyPosition", and a
     * malformed value throws out of this method. For 10043 the first field is the like id and the
     * rest is the position: "12,3" calls postZan("12", newsId, "3").
     */
    protected void handleReplyComments(BusEvent event) {
        switch (event.getAction()) {
            case 10042:
                // 回复 下的 回复
                isReplay = true;
                mReplay = true;
                String[] rep = event.getContent().split(",");
                startReply(Integer.valueOf(rep[0]), true, Integer.valueOf(rep[1]), true);

                break;
            case 10043:
                // 点赞
                try {
                    String content = event.getContent();
                    String[] temLists = content.split(",");
                    // Everything after the first comma is kept as the position, commas included.
                    int startindex = content.indexOf(",");
                    presenter.postZan(temLists[0], mNewsId + "", content.substring(startindex + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 100433:
                // 取消回复状态
                resetReplyState();

                break;
        }
    }

    private void startReply(int position, boolean isReplay, int replyPosition, boolean mReplay) {
        this.isReplay = isReplay;
        this.mReplay = mReplay;
        this.mPosition = position;
        this.mReplyPosition = replyPosition;

        String author = "";
        // position must be a valid index into the shown comments.
        CommentsData.ReviewsBean.ListBean commentsData = mCommentLayout.getCommentsData().get(position);
        if (this.mReplay) {
            // A replyPosition out of range leaves author empty, so the hint keeps its current
            // text.
            if (replyPosition < commentsData.getHotReply().size()) {
                CommentsData.ReviewsBean.ListBean.HotReplyBean bean = commentsData.getHotReply().get(replyPosition);
                author = bean.getUserName();
            }
        } else {
            author = commentsData.getUserName();
        }

        if (!TextUtils.isEmpty(author)) {
            mBottomInputView.setContentHint("回复 @" + author + ":");
        }

        mBottomInputView.prepareReply();
    }

    protected void loadMoreData() {
        // 加载更多
        if (page < mDetailData.getReviews().getTotalPage()) {
            page++;
            presenter.loadData(mNewsId + "", page);
        } else {
            mCommentLayout.setNoMoreData(true);
            mSwipeToLoadLayout.setLoadingMore(false);
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onSucc(Object obj) {
        CommentsData commentsData = (CommentsData) obj;
        // A reload fetches all shown comments as page 1, which replaces the data. Restoring
        // lastPage after it lets the next load-more continue after them, still counting pages of 5.
        if (isReload) {
            commentsData.getReviews().setTotalPage(Math.max(commentsData.getReviews().getTotalPage(),
                    mDetailData.getReviews().getTotalPage()));
        }

        handleSuccess(commentsData);

        if (isReload) {
            page = lastPage;
            lastPage = -1;
            isReload = false;
        }
    }

    private void handleSuccess(CommentsData commentsData) {

        // The spinner is stopped before the data is applied, on reload and normal loads alike.
        if (mSwipeToLoadLayout.isLoadingMore())
            mSwipeToLoadLayout.setLoadingMore(false);

        // Page 1 replaces the data, including on a reload, which sets page to 1; later pages
        // append their comments to the existing list.
        if (page == 1) {
            mDetailData = commentsData;
            // A ppid of 0 hides the cart entry; onClickCart uses this ppid.
            if (commentsData.getPpid() != 0) {
                mCommentLayout.setCartVisibility(View.VISIBLE);
            } else {
                mCommentLayout.setCartVisibility(View.INVISIBLE);
            }
        } else {
            mDetailData.getReviews().getList().addAll(commentsData.getReviews().getList());
        }

        updateWidgetData();
    }

    @Override
    public void onSuccZan(int tag, String position) {
        // 点赞成功，重新加载已显示的评论
        hideKeyboard();
        // Example: with page 3 loaded, 15 comments are refetched as a single page.
        reloadData(page * 5);
    }

    protected void reloadData(int size) {
        // 刷新视图
        mBottomInputView.setContent("");
        if (mDetailData.getReviews().getList() != null) {
            // The list is cleared before the request; the reloaded page 1 then replaces it.
            mDetailData.getReviews().getList().clear();
        }
        hideKeyboard();
        // lastPage must be saved before page is reset, and isReload must be set before the
        // request, so that onSucc can restore the page when the reply arrives.
        lastPage = page;
        page = 1;
        isReload = true;
        presenter.loadData(mNewsId + "", page, size);

        mLoading.setDisplayViewLayer(4);
    }

    @Override
    public void onSuccComment(int tag, int position) {
        // 评论成功
        reloadData(page * 5);
        // Re-enabled after the reload has been requested, so the user can send again.
        mBottomInputView.setBtnSendEnable(true);
    }

    @Override
    public void onFail(String error) {
        mLoading.setDisplayViewLayer(4);

        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }

        // Dismisses the dialog field that this class inherits from its base activity.
        dialog.dismiss();

        // An empty message gets a generic toast only on page 1; on later pages the error text is
        // shown as it is.
        if (page == 1 && TextUtils.isEmpty(error)) {
            CustomMsgDialog.showToastWithDilaog(context, "操作失败，请稍后再试");
        } else {
            CustomMsgDialog.showToastWithDilaog(context, error);
        }

        mBottomInputView.setBtnSendEnable(true);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Does nothing when the window's soft input mode is set to hidden or when nothing has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void resetReplyState() {
        isReplay = false;
        mReplay = false;
        mPosition = 0;
        mReplyPosition = 0;
        hideKeyboard();
        // Clears the typed text and puts back the default hint replaced by startReply.
        mBottomInputView.setContent("");
        mBottomInputView.setContentHint("我有话说 ...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen's start and stop to Statistics.
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
