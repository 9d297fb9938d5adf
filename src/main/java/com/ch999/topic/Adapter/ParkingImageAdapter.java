/*
 * Shows parking photo URLs, one image per row, loaded asynchronously into the row's ImageView.
 * ParkingAdapter uses it for the nested photo list in each parking row. refresh swaps the list and
 * redraws.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.topic.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class ParkingImageAdapter<T> extends RecyclerView.Adapter {


    /**
     * Must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    List<String> parkingList;
    Context mcontext;
    //数据
    public ParkingImageAdapter(List<String> detailData, Context context) {
        this.parkingList = detailData;
        this.mcontext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(mcontext);
        // Inflating with a null parent drops the XML root's layout params, so the RecyclerView
        // applies defaults from its layout manager.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_recycleview_item, null);
        myViewHolder viewHolders = new myViewHolder(view);
        return viewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder viewHolder = (myViewHolder) holder;
        if(parkingList.size() > 0) {
            // The URL at this position goes straight to AsynImageUtil, with no suffix or fallback
            // image.
            AsynImageUtil.display(parkingList.get(position), viewHolder.image);
        }

    }

    @Override
    public int getItemCount() {
        return parkingList.size();
    }

    public void refresh(List<String> data) {
        parkingList=data;
        // The caller's list reference is kept, not copied.
        notifyDataSetChanged();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public myViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.parking_image);
        }
    }
}
