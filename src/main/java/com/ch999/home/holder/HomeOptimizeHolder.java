/*
 * Shows a horizontally scrolling row of products through an OptimizeAdapter in the RecyclerView
 * inside the holder's LinearLayout. initViews attaches the adapter with an empty list, so the row
 * exists before any data arrives. fillData sets the top padding and the floor background. It then
 * hands a non-empty product list to the adapter, or collapses the holder to 0x0 when there is
 * nothing to show.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.OptimizeAdapter;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeOptimizeHolder extends BaseHolder<HomeStyleBean> implements View.OnClickListener {
    private LinearLayout mLinearLayout;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private OptimizeAdapter mOptimizeAdapter;

    public HomeOptimizeHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        mLinearLayout = (LinearLayout) view;
        // mContext is taken from the view here, and fillData uses it for the dp conversion.
        mContext = view.getContext();
        mRecyclerView =  view.findViewById(R.id.recycler_view);
        ArrayList<CommonProductBean> emptyList = new ArrayList<>();
        mOptimizeAdapter = new OptimizeAdapter(mContext, emptyList);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mOptimizeAdapter);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // When hasInterval is true, the top gap is 10dp in pixels; otherwise it is 0. The padding
        // is written only when it differs from the current value.
        int topPadding = data.hasInterval ? UITools.dip2px(mContext,10) : 0;
        if (mLinearLayout.getPaddingTop() != topPadding) {
            mLinearLayout.setPadding(0, topPadding, 0, 0);
        }
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);
        // Any exception in this block is swallowed, such as a ClassCastException when data.object
        // is not a List. In that case the previous size and adapter data remain.
        try {
            // A null or empty list collapses the holder so it takes no space.
            if (data.object != null && ((List<CommonProductBean>) data.object).size() > 0) {
                mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                List<CommonProductBean> list = (List<CommonProductBean>) data.object;
                // A non-empty list goes to the adapter through setNewData, and the size is
                // restored to full width first.
                mOptimizeAdapter.setNewData(list);
            } else {
                mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {

    }
}
