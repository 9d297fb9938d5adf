/*
 * Shows a toolbar and a scrollable row of tabs over a ViewPager, with one tab and page per
 * activity entry returned by a presenter. onCreateView runs findView, setUp and loadData in that
 * order. setUp sets mContext, which loadData then passes to the presenter. The presenter answers
 * through onSucc, which builds the tabs and the pager adapter, or through onFail, which shows the
 * message in a toast dialog.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.topic.Adapter.TopicTabAdapter;
import com.ch999.topic.Model.ActData;
import com.ch999.topic.Persenter.TopicJiuJiBuyPersent;
import com.ch999.topic.R;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Tools.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy 活动的陈列页面
 *
 * @link TopicJiuJiBuyPersent
 */
public class TopicJiujiBuyFragment extends BaseFragment implements BaseView, MDToolbar.OnMenuClickListener {

    private Context mContext;
    private View mView;
    private MDToolbar mToolBar;
    private TopicJiuJiBuyPersent mTopicJiuJiBuyPersent;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private TopicTabAdapter mTabAdapter;
    private List<ActData> mActList = new ArrayList<>();
    private String mTitle;

    @Override
    public void findView() {
        mTabLayout = (TabLayout) mView.findViewById(R.id.tab_FindFragment_title);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_FindFragment_pager);
        mToolBar = (MDToolbar) mView.findViewById(R.id.toolbar);
    }

    @Override
    public void loadData() {
        // A new presenter is created on each call, with this fragment as its view, so its reply
        // lands in onSucc or onFail.
        mTopicJiuJiBuyPersent = new TopicJiuJiBuyPersent(this);
        mTopicJiuJiBuyPersent.JiujiBuy(mContext);
    }

    @Override
    public void setUp() {
        // The title is a string resource followed by "Buy". mContext is assigned here, so setUp
        // must run before loadData.
        mTitle = getString(R.string.comp_jiuji_short_name) + "Buy";
        mContext = getActivity();
        mToolBar.setBackIcon(R.mipmap.icon_back_black);
        mToolBar.setBackTitle("");
        mToolBar.setMainTitle(mTitle);
        mToolBar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        // The back icon leads to onBackClick, which finishes the host activity rather than only
        // popping this fragment.
        mToolBar.setOnMenuClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mView = inflater.inflate(R.layout.topic_jiujibuy, null);
        findView();
        setUp();
        loadData();
        return mView;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSucc(Object obj) {
        // The presenter must pass a List of ActData, and each entry supplies one tab name and one
        // page.
        mActList = (List<ActData>) obj;
        for (int i = 0; i < mActList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mActList.get(i).getName()));
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter uses the activity's support fragment manager, not this fragment's child
        // manager. setupWithViewPager then links tab selection to page swipes.
        mTabAdapter = new TopicTabAdapter(getActivity().getSupportFragmentManager(), mActList);
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onFail(String msg) {
        Logs.Debug("==msg==" + msg);
        // The server message is appended to a fixed prefix and shown in a dialog-style toast; the
        // tabs stay empty.
        CustomMsgDialog.showToastWithDilaog(context, "返回错误" + msg);
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }
}
