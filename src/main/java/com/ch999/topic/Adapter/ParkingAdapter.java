/*
 * Lists a shop's parking lots. Each row shows a recommended badge, an optional nested list of
 * photos, the name, price, features and details, and a map button that appears only when the lot
 * has coordinates. Tapping the map button opens MapStoresActivity with the whole parking list and
 * the tapped lot. Each bound row that has photos gets a new ParkingImageAdapter for its nested
 * list. refresh replaces the list and redraws.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ch999.topic.Model.ParkingInfoNew;
import com.ch999.topic.R;
import com.ch999.topic.View.page.MapStoresActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ParkingAdapter<T> extends RecyclerView.Adapter {


    /**
     * Points only at the adapter made for the most recently bound row that has photos; each nested
     * RecyclerView keeps a reference to its own adapter.
     */
    ParkingImageAdapter parkingImageAdapter;
    List<ParkingInfoNew.ParkingInfoBean> parkingList;
    Context mcontext;
    int mShopId;
    //数据
    public ParkingAdapter(List<ParkingInfoNew.ParkingInfoBean> detailData, Context context,int shopID) {
        this.parkingList = detailData;
        this.mcontext = context;
        this.mShopId=shopID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(mcontext);
        // A null parent drops the XML root's layout params, so RecyclerView supplies defaults for
        // the row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parkingquidance_recycleview_item, null);
        myViewHolder viewHolders = new myViewHolder(view);
        return viewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParkingInfoNew.ParkingInfoBean parkingInfoBean = parkingList.get(position);
        myViewHolder viewHolder = (myViewHolder) holder;

        // Both branches set visibility because holders are recycled; without the else branch, a
        // reused row would keep the badge of a previous lot.
        if(parkingInfoBean.isRecommend()) {
            viewHolder.parking_tuijian.setVisibility(View.VISIBLE);
        }else {
            viewHolder.parking_tuijian.setVisibility(View.GONE);
        }

        // getParkingImg must return a non-null list. An empty list hides the photo strip and skips
        // creating an adapter.
        if(parkingInfoBean.getParkingImg().size() > 0) {
            viewHolder.image_recycleview.setVisibility(View.VISIBLE);
            viewHolder.image_recycleview.setHasFixedSize(true);
            // Turning off nested scrolling lets the outer list handle the scroll gestures rather
            // than the inner photo list.
            viewHolder.image_recycleview.setNestedScrollingEnabled(false);
            // A one-span vertical staggered grid stacks the photos in a single column, and each
            // photo keeps its own height.
            StaggeredGridLayoutManager stagger = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            viewHolder.image_recycleview.setLayoutManager(stagger);
            parkingImageAdapter = new ParkingImageAdapter(parkingInfoBean.getParkingImg(), mcontext);
            viewHolder.image_recycleview.setAdapter(parkingImageAdapter);
        }else {
            viewHolder.image_recycleview.setVisibility(View.GONE);
        }
        viewHolder.parking_title.setText(parkingInfoBean.getParkingName());
        Logs.Debug("gg==========price==" + parkingInfoBean.getParkingPrice());
        // An empty price is replaced by placeholder text after the same label prefix.
        if(!Tools.isEmpty(parkingInfoBean.getParkingPrice()) && parkingInfoBean.getParkingPrice() != null) {
            viewHolder.parking_price.setText("价格：" + parkingInfoBean.getParkingPrice());
        }else {
            viewHolder.parking_price.setText("价格：" + "暂无信息");
        }
        viewHolder.parking_tedian.setText("特点：" + parkingInfoBean.getFeature());
        viewHolder.parking_xiangxi.setText("详细：" + parkingInfoBean.getDetail());

        // The map button is shown only when both latitude and longitude are non-empty.
        if(!Tools.isEmpty(parkingInfoBean.getLatitude()) && !Tools.isEmpty(parkingInfoBean.getLongitude())) {
            viewHolder.parking_button.setVisibility(View.VISIBLE);
        }else {
            viewHolder.parking_button.setVisibility(View.GONE);
        }
        // Throttling keeps only the first tap in each two-second window, so a quick double tap
        // opens the map once.
        RxView.clicks(viewHolder.parking_button).throttleFirst(2, TimeUnit.SECONDS).subscribe((aVoid) ->

        {
            // The lambda captures the bean bound at this position, so the activity receives the
            // lot from the tapped row along with the full list.
            MapStoresActivity.startActivity(mcontext,parkingList,parkingInfoBean);
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, here or in refresh.
        return parkingList.size();
    }

    public void refresh(List<ParkingInfoNew.ParkingInfoBean> data) {
        parkingList=data;
        notifyDataSetChanged();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        public ImageView parking_button;
        public RecyclerView image_recycleview;
        public TextView parking_price;
        public TextView parking_tedian;
        public TextView parking_title;
        public TextView parking_xiangxi;
        public TextView parking_tuijian;

        public myViewHolder(View itemView) {
            super(itemView);
            parking_button = (ImageView) itemView.findViewById(R.id.parking_button);
            image_recycleview = (RecyclerView) itemView.findViewById(R.id.recycle_parking_image);
            parking_price = (TextView) itemView.findViewById(R.id.parking_price);
            parking_tedian = (TextView) itemView.findViewById(R.id.parking_tedian);
            parking_title = (TextView) itemView.findViewById(R.id.parking_title);
            parking_xiangxi = (TextView) itemView.findViewById(R.id.parking_xiangxi);
            parking_tuijian = (TextView) itemView.findViewById(R.id.parking_tuijian);
        }




    }
}
