/*
 * Shows the reply thread for one evaluation and lets the user post a new reply. The evaluation id
 * and ppid come from intent extras. mPresenter is assigned only in setPresenter, so the
 * ProductCommentPresenter built in setUp must call it back before the first getCommentList call.
 * Pages arrive in bindEvaluateListData, which either replaces mDatas or appends to it depending on
 * isRefresh. A successfully sent reply is appended to mDatas directly, without reloading the list.
 * The shared dialog stays visible from the moment a reply is sent until one of the send callbacks
 * runs.
 */
package com.ch999.product.View.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Contract.ProductCommentContract;
import com.ch999.product.Data.ProductCommentReplyEntity;
import com.ch999.product.Model.ProductCommentModel;
import com.ch999.product.Presenter.ProductCommentPresenter;
import com.ch999.product.R;
import com.ch999.statistics.Statistics;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CommentDetailActivity extends JiujiBaseActivity implements ProductCommentContract.IProductCommentView, MDToolbar.OnMenuClickListener {

    /**
     * These extra keys are what callers must use to pass the evaluation id and ppid when starting
     * this activity.
     */
    public static final String INTENT_KEY_EVALUATE_ID = "id";
    public static final String INTENT_KEY_PPID = "ppid";

    private MDToolbar mToolbar;

    private SwipeToLoadLayout mSwipeToLoadLayout;

    private RecyclerView mEvaluateList;

    private EditText mEvaluateContent;

    private TextView mSend;

    private InputMethodManager mInputMethodManager;

    private ArrayList<ProductCommentReplyEntity.ReviewReplyBean.ListBean> mDatas;

    private ProductCommentContract.IProductCommentPresenter mPresenter;

    private String mEvaluateId;

    private String mPpid;

    /**
     * Page numbers start at 1. The refresh path resets the page to 1, and load-more increments it
     * before making its request.
     */
    private int mPage = 1;

    /**
     * This flag tells bindEvaluateListData whether the incoming page should replace the list or be
     * appended to it.
     */
    private boolean isRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_detail);

        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.base_toolbar);
        mToolbar.setBackTitle("");
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle("回复");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mToolbar.setOnMenuClickListener(this);

        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        mEvaluateList = (RecyclerView) findViewById(R.id.swipe_target);

        mEvaluateContent = (EditText) findViewById(R.id.content);
        mSend = (TextView) findViewById(R.id.send);
    }

    private void initSwipeEvent() {
        mSwipeToLoadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the refresh spinner is switched on only
                // after the first layout pass, not on every later one.
                mSwipeToLoadLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                isRefresh = true;
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                mPage = 1;
                isRefresh = true;
                mPresenter.getCommentList(context, mEvaluateId, mPage);
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载
                mPage += 1;
                isRefresh = false;
                mPresenter.getCommentList(context, mEvaluateId, mPage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this activity, so their callbacks do not
        // touch views that have been destroyed.
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.cancelTag(this);
    }

    @Override
    public void setUp() {
        initSwipeEvent();
        // The new instance is not stored here; the activity keeps its reference through the
        // setPresenter callback.
        new ProductCommentPresenter(context, this, new ProductCommentModel());

        // This same list instance is mutated in place later, and the adapter's refresh() is then
        // called to redraw it.
        mDatas = new ArrayList<>();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        hideKeyboard();

        mEvaluateId = getIntent().getStringExtra(INTENT_KEY_EVALUATE_ID);
        mPpid = getIntent().getStringExtra(INTENT_KEY_PPID);

        mEvaluateList.setLayoutManager(new LinearLayoutManager(this));
        EvaluateAdapter adapter = new EvaluateAdapter();
        mEvaluateList.setAdapter(adapter);
        adapter.setData(mDatas);

        // Makes the first request for page 1 directly from setUp.
        mPresenter.getCommentList(this, mEvaluateId, mPage);

        mSend.setOnClickListener(view -> {
            // Blank or whitespace-only input is ignored, so no request is made and the dialog is
            // never shown.
            if (TextUtils.isEmpty(mEvaluateContent.getText().toString().trim())) {
                return;
            }

            hideKeyboard();
            String temp = mEvaluateContent.getText().toString().trim();
            // The trimmed text is kept in temp before the field is cleared, so the request sends
            // what the user typed.
            mEvaluateContent.setText("");

            dialog.show();
            mPresenter.sendComment(CommentDetailActivity.this, mEvaluateId, temp);
        });
    }

    @Override
    public void sendCommentFail(String desc) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(CommentDetailActivity.this, desc);
    }

    @Override
    public void sendCommentSuccess(ProductCommentReplyEntity.ReviewReplyBean.ListBean newComment) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(context, "回复成功");
        // The new reply is added at the end of the list, the same place later pages are appended.
        mDatas.add(newComment);
        ((EvaluateAdapter) mEvaluateList.getAdapter()).refresh();
    }

    @Override
    public void bindEvaluateListData(ProductCommentReplyEntity data) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        // On a refresh, a non-empty page replaces the old items. An empty or null page leaves the
        // old items in place and turns off both refresh and load-more. For example, a first page
        // with zero replies disables both swipe gestures for the rest of the screen's life.
        if (isRefresh) {
            if (data.getReviewReply().getList() != null && data.getReviewReply().getList().size() != 0) {
                mDatas.clear();
            } else {
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
                mSwipeToLoadLayout.setRefreshEnabled(false);
            }
        }
        // A page from load-more is always appended, and a null list adds nothing. getReviewReply()
        // itself is dereferenced on the assumption that it is never null.
        if (data.getReviewReply().getList() != null) {
            mDatas.addAll(data.getReviewReply().getList());
        }
        ((EvaluateAdapter) mEvaluateList.getAdapter()).refresh();

        if (!isRefresh) {
            // After load-more, the list scrolls down 100 px so the start of the newly added rows
            // comes into view.
            mEvaluateList.smoothScrollBy(0, 100);
        }
    }

    public void hideKeyboard() {
        // The method returns early when the window's soft input state is already hidden or no view
        // has focus, because hiding the keyboard needs a focused view's window token.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                || getCurrentFocus() == null) {
            return;
        }
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setPresenter(ProductCommentContract.IProductCommentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRigthClick() {
        this.finish();
    }

    private class EvaluateAdapter extends RecyclerViewAdapterCommon<ProductCommentReplyEntity.ReviewReplyBean.ListBean> {

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_comment_reply_list);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, ProductCommentReplyEntity.ReviewReplyBean.ListBean item, int position) {

            CircleImageView headPortrait = (CircleImageView) holder.getComponentView(R.id.head);
            TextView name = (TextView) holder.getComponentView(R.id.name);
            TextView content = (TextView) holder.getComponentView(R.id.content);
            TextView time = (TextView) holder.getComponentView(R.id.time);
            TextView reply = (TextView) holder.getComponentView(R.id.reply);

            // An avatar that is null or empty falls back to the bundled logo image.
            if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                AsynImageUtil.display(item.getAvatar(), headPortrait);
            } else {
                headPortrait.setImageResource(R.mipmap.logo);
            }

            name.setText(item.getUserName());
            content.setText(item.getContent());
            time.setText(item.getAddTime());

            // Every row's reply button targets the same bottom input field: it gives the field
            // focus and opens the keyboard for it with flags 0.
            reply.setOnClickListener(view -> {
                mEvaluateContent.requestFocus();
                mInputMethodManager.showSoftInput(mEvaluateContent, 0);
            });
        }

        /**
         * A string containing "-" is parsed as "yyyy-MM-dd HH:mm" in Locale.CHINA and returned as
         * epoch milliseconds. Any other string is parsed as a plain long, so "1500" returns 1500.
         * Any parse failure, including a null time, returns 0.
         */
        public long getTimeLong(String time) {
            try {
                if (time.contains("-")) {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
                }
                return Long.parseLong(time);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the Statistics singleton that this activity has stopped, after the platform's own
        // onStop has run.
        Statistics.getInstance().onStop(this);
    }

    @Override
    public void refreshView() {

    }
}
