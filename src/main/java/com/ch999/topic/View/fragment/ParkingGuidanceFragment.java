/*
 * Shows a store's parking information as a vertical list inside a scrollable container. Once the
 * activity is created, findView looks up the views and setUp reads the store id from the host
 * activity's intent, then asks TopicStorePersent to load parking data. The presenter answers
 * through the BaseView callbacks: onSucc fills the address and installs a ParkingAdapter, while
 * onFail replaces the list with an empty-state panel. getScrollableView tells the enclosing
 * scrollable layout whether the list itself can still scroll up.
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
import com.ch999.topic.Adapter.ParkingAdapter;
import com.ch999.topic.Model.ParkingData;
import com.ch999.topic.Model.ParkingInfoNew;
import com.ch999.topic.Persenter.TopicStorePersent;
import com.ch999.topic.R;

import java.util.List;

public class ParkingGuidanceFragment extends ScrollAbleFragment implements BaseView {
    View fragmentView;
    MDToolbar mdToolbar;
    RecyclerView recyclerView;
    TextView title_address;
    View line;
    TopicStorePersent topicStorePersent;
    ParkingAdapter parkingAdapter;
    ParkingData parkingData;
    int shopId = 0;
    Context context;
    String parkingTitle = "";
    String storeName = "";
    private LinearLayout mNothing;
    private TextView mTvText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.parkingguidance_activity, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView must run first because setUp writes to title_address, recyclerView and the
        // other views it assigns.
        findView();
        setUp();
    }


    @Override
    public void findView() {
        title_address = (TextView) fragmentView.findViewById(R.id.title_address);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycle_parking);
        mdToolbar = (MDToolbar) fragmentView.findViewById(R.id.toolbar);
        line = fragmentView.findViewById(R.id.line);
        mNothing = (LinearLayout) fragmentView.findViewById(R.id.nothing);
        mTvText = (TextView) fragmentView.findViewById(R.id.tv_text);
    }


    @Override
    public void setUp() {
        context = getContext();
        parkingData = new ParkingData();
        // A staggered grid with one span lays the items out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        topicStorePersent = new TopicStorePersent(this);
        // An "id" extra wins over "shopId". In that case parkingTitle and storeName keep their
        // empty defaults.
        if (getActivity().getIntent().hasExtra("id")) {
            shopId = Integer.parseInt(getActivity().getIntent().getStringExtra("id"));
        } else {
            // If the "shopId" extra is missing or not numeric, parsing throws
            // NumberFormatException.
            shopId = Integer.valueOf(getActivity().getIntent().getStringExtra("shopId"));
            parkingTitle = getActivity().getIntent().getStringExtra("parkingTitle");
            storeName = getActivity().getIntent().getStringExtra("shopName");
        }
        title_address.setText("地址：" + parkingTitle);
        title_address.setVisibility(View.GONE);
        mdToolbar.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // With the default shopId of 0 no request is made, so neither the list nor the empty-state
        // panel ever appears.
        if (shopId != 0) {
            topicStorePersent.getParkingData(context, shopId);
        }

    }


    @Override
    public void onSucc(Object result) {
        // The cast assumes the presenter always delivers a ParkingInfoNew to this callback.
        ParkingInfoNew parkingInfoNew = (ParkingInfoNew) result;
        title_address.setText("地址：" + parkingInfoNew.getShopAddress());
        List<ParkingInfoNew.ParkingInfoBean> arrayList = parkingInfoNew.getParkingInfo();
        // An empty list sets no adapter and does not show the empty-state panel, so the screen
        // just stays blank.
        if (arrayList.size() > 0) {
            parkingAdapter = new ParkingAdapter<ParkingInfoNew.ParkingInfoBean>(arrayList, context,shopId);
            recyclerView.setAdapter(parkingAdapter);
        }
    }

    @Override
    public void onFail(String str) {
        recyclerView.setVisibility(View.GONE);
        mNothing.setVisibility(View.VISIBLE);
        mTvText.setText("暂无数据");
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public View getScrollableView() {
        // canScrollVertically(-1) is false when the list is at its top. Returning null then lets
        // the outer layout take the upward scroll.
        if (!recyclerView.canScrollVertically(-1)) {
            return null;
        } else {
            return recyclerView;
        }

    }
}
