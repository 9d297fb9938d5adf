/*
 * Lists every customer comment for a store under a toolbar titled for all comments.
 * onActivityCreated runs findView, which styles the toolbar and registers this fragment for its
 * clicks. It then runs setUp, which reads the serialized ShopdetailData from the host intent and
 * asks ParkingPersent for comments by area code. The presenter answers through onSucc or onFail.
 * onSucc stores the returned comment bean on shopdetailData and either installs a
 * ShopEvaluateAdapter or shows the empty-state panel. getScrollableView lets the enclosing
 * scrollable layout decide whether the list or the container takes an upward scroll.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseView;
import com.ch999.topic.Adapter.ShopEvaluateAdapter;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Persenter.ParkingPersent;
import com.ch999.topic.R;

public class ShopPositionCustomerEvaluationFragment extends ScrollAbleFragment implements BaseView, MDToolbar.OnMenuClickListener {
    private View fragmentView;
    private RecyclerView recycle_evaluation;
    private ParkingPersent mParkingPersent;
    private ShopdetailData shopdetailData;
    private Context context;
    private ShopEvaluateAdapter introuduceAdapter;
    private LinearLayout mNothing;
    private TextView mTvText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_shoppositioncustomerevalution, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setUp();
    }

    @Override
    public void findView() {
        MDToolbar mdToolbar = (MDToolbar) fragmentView.findViewById(R.id.toolbar);
        recycle_evaluation = (RecyclerView) fragmentView.findViewById(R.id.recycle_evaluation);
        mNothing = (LinearLayout) fragmentView.findViewById(R.id.nothing);
        mTvText = (TextView) fragmentView.findViewById(R.id.tv_text);
        // The title TextView is looked up inside the toolbar so it can be enlarged to 18 and drawn
        // in bold.
        TextView textView = mdToolbar.findViewById(R.id.title);
        textView.setTextSize(18);
        textView.getPaint().setFakeBoldText(true);
        mdToolbar.setBackTitle(" ");
        mdToolbar.setBackTitleColor(getResources().getColor(R.color.dark));
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("全部评论");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        mdToolbar.setRightTitle("");
        // Registering this fragment routes the toolbar's back click to onBackClick, which finishes
        // the host activity.
        mdToolbar.setOnMenuClickListener(this);
        mdToolbar.setToolbarBackgroud(getResources().getColor(R.color.es_w));
    }

    @Override
    public void setUp() {
        context = getContext();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycle_evaluation.setLayoutManager(layoutManager);
        mParkingPersent = new ParkingPersent(context, this);
        // If the intent has no "shopdetailData" extra, this is null and the next line throws
        // NullPointerException.
        shopdetailData = (ShopdetailData) getActivity().getIntent().getSerializableExtra("shopdetailData");
        mParkingPersent.getShopComment(context, shopdetailData.getAreaCode());
    }

    @Override
    public void onSucc(Object result) {
        // The fetched comment bean replaces the one carried in the intent's copy of the store data
        // before the list is checked.
        shopdetailData.setShopComment((ShopdetailData.ShopCommentBean) result);
        // With zero comments, the empty-state panel is shown over the list rather than setting an
        // empty adapter.
        if (shopdetailData.getShopComment().getComment().size() > 0) {
            introuduceAdapter = new ShopEvaluateAdapter(context, shopdetailData.getShopComment().getComment());
            recycle_evaluation.setAdapter(introuduceAdapter);
        } else {
            mNothing.setVisibility(View.VISIBLE);
            mTvText.setText("暂无数据");
        }
    }

    @Override
    public void onFail(String str) {
        // On failure the list keeps its visibility and only the empty-state panel with its text is
        // shown.
        mNothing.setVisibility(View.VISIBLE);
        mTvText.setText("暂无数据");
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public View getScrollableView() {
        if (!recycle_evaluation.canScrollVertically(-1)) {
            //不能再向上滑动，即代表 view 已经滑动到了最顶部，此时应返回 null，代表 view 自身无法滑动
            return null;
        } else {
            return recycle_evaluation;
        }
    }
}
