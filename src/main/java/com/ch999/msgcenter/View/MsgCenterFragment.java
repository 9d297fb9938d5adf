/*
 * Connects a toolbar, a row of kind icons and a child list fragment to MsgCenterPresenter. setUp
 * builds the toolbar, creates the presenter and attaches the list, then loadData asks for page 1.
 * Answers come back through the view callbacks: refreshHeader rebuilds the title and icons, while
 * refreshData replaces the list and loadMoreData appends to it; both record the current and total
 * page that paging depends on. The list reports refresh and load-more through
 * MsgCenterListCallback, and the toolbar's right item marks everything read.
 */
package com.ch999.msgcenter.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;
import com.ch999.msgcenter.Presenter.MsgCenterPresenter;
import com.ch999.msgcenter.R;
import com.ch999.msgcenter.contract.MsgCenterContract;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * The message centre: the unread count in the title, a header icon per message kind with its
 * unread count (a tap lists that kind), "mark all read", and the messages of all kinds in a
 * MsgCenterListFragment that refreshes and pages. The "flag" argument 0 means it fills its own
 * screen, whose back key closes it.
 */
public class MsgCenterFragment extends BaseFragment implements MsgCenterContract.IMsgCenterView,
        MsgCenterListFragment.MsgCenterListCallback, MDToolbar.OnMenuClickListener {
    private MDToolbar mToolbar;
    private LinearLayout mIconLayout;
    private TextView mEmptyView;
    private MsgCenterListFragment mListFragment;
    private MsgCenterPresenter mPresenter;
    /**
     * Page numbers from the last response; both start at 1, so loading more stays off until data
     * arrives.
     */
    private int mPage = 1, mTotalPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the layout id is in place before the view is created.
        rootView = R.layout.fragment_msgcenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setUp();
    }

    @Override
    protected void findView() {
        mToolbar = inflateView.findViewById(R.id.toolbar);
        mIconLayout = inflateView.findViewById(R.id.ll_msg_icons);
        mEmptyView = inflateView.findViewById(R.id.tv_msg_empty);
    }

    @Override
    protected void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        // The back arrow shows only when arguments exist and flag is 0; with arguments but no flag
        // key, getInt gives 0, so it shows then too.
        mToolbar.setBackVisibility(getArguments() != null && getArguments().getInt("flag") == 0 ? View.VISIBLE : View.GONE);
        mToolbar.setMainTitle("消息中心");
        mToolbar.setRightTitle("全部已读");
        mToolbar.setOnMenuClickListener(this);
        mPresenter = new MsgCenterPresenter(context, this);
        // A list restored with the saved state is reused instead of adding a second one on top.
        mListFragment = (MsgCenterListFragment) getChildFragmentManager().findFragmentById(R.id.frame_msg_list);
        if (mListFragment == null) {
            mListFragment = new MsgCenterListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.frame_msg_list, mListFragment).commit();
        }
        mListFragment.setCenterListCallback(this);
        loadData();
    }

    @Override
    public void loadData() {
        String userId = BaseInfo.getInstance(context).getInfo().getUserId();
        // Two page-1 requests, one with the second argument true and one with it false; a refresh
        // repeats both.
        mPresenter.getMsgCenterData(userId, true, 1);
        mPresenter.getMsgCenterData(userId, false, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The null check covers a destroy that happens before setUp created the presenter.
            mPresenter.detachView(context);
        }
    }

    @Override
    public void callbackRefresh() {
        loadData();
    }

    @Override
    public void callbackLoadMore() {
        // Asks for the page after the last one received, e.g. 2 after page 1; mPage changes only
        // when loadMoreData runs, so a second load-more before the answer arrives requests the
        // same page again.
        mPresenter.getMsgCenterData(BaseInfo.getInstance(context).getInfo().getUserId(), false, mPage + 1);
    }

    @Override
    public void callbackScrolled(int dy, int top) {
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {
        mPresenter.clearUnreadMsg();
    }

    @Override
    public boolean loadMoreEnable() {
        // E.g. page 3 of 3 gives false and turns the list's load-more off.
        boolean more = mPage < mTotalPage;
        mListFragment.setLoadMoreEnable(more);
        return more;
    }

    @Override
    public void showMessage(String message) {
        CustomMsgDialog.showToastWithDilaog(context, message);
    }

    @Override
    public void showLoading() {
        dialog.show();
    }

    @Override
    public void hideLoading() {
        dialog.dismiss();
    }

    @Override
    public void stateError() {
        // Stops the list's refresh indicator so a failed load does not leave it spinning.
        mListFragment.finishRefresh();
        showMessage("消息加载失败，请下拉重试");
    }

    @Override
    public void stateEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stateContent() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void refreshData(NewEditionMsgCenterData data) {
        mPage = data.getCurrentPage();
        mTotalPage = data.getTotalPage();
        // Replaces the rows; the empty view then follows the new list, with null counting as
        // empty.
        mListFragment.setMsgDetailDataList(data.getList());
        if (data.getList() == null || data.getList().isEmpty()) {
            stateEmpty();
        } else {
            stateContent();
        }
    }

    @Override
    public void loadMoreData(NewEditionMsgCenterData data) {
        mPage = data.getCurrentPage();
        mTotalPage = data.getTotalPage();
        // Appends without touching the empty view.
        mListFragment.addMsgDetailDataList(data.getList());
    }

    @Override
    public void refreshHeader(int unreadMsgFlag, List<NewEditionMsgCenterData.MsgTopIconData> data) {
        // E.g. 5 unread gives 消息中心(5); 0 or less gives the plain title.
        mToolbar.setMainTitle(unreadMsgFlag > 0 ? "消息中心(" + unreadMsgFlag + ")" : "消息中心");
        // Old icons are removed first so repeated refreshes do not stack them; a null list leaves
        // the header empty.
        mIconLayout.removeAllViews();
        if (data == null) {
            return;
        }
        for (NewEditionMsgCenterData.MsgTopIconData icon : data) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_msg_top_icon, mIconLayout, false);
            AsynImageUtil.display(icon.getIcon(), (ImageView) item.findViewById(R.id.iv_icon));
            ((TextView) item.findViewById(R.id.tv_icon_title)).setText(icon.getTitle());
            TextView count = item.findViewById(R.id.tv_icon_count);
            count.setText(String.valueOf(icon.getCount()));
            count.setVisibility(icon.getCount() > 0 ? View.VISIBLE : View.GONE);
            // Opens MsgListActivity for this kind, passing its kind and title as extras.
            item.setOnClickListener(v -> {
                Intent intent = new Intent(context, MsgListActivity.class);
                intent.putExtra("kind", icon.getKind());
                intent.putExtra("title", icon.getTitle());
                startActivity(intent);
            });
            mIconLayout.addView(item);
        }
    }

    @Override
    public void cleanMsgSuccess() {
        showMessage("消息已全部标为已读");
        // After clearing, only the page-1 request with false is sent again, not the one with true.
        mPresenter.getMsgCenterData(BaseInfo.getInstance(context).getInfo().getUserId(), false, 1);
    }
}
