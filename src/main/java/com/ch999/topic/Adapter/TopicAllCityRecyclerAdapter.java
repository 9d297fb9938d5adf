/*
 * RecyclerView version of the region grid, using the same mNum, mItem and mIndex path to pick the
 * level shown. It also draws in red the entry whose id matches the user's saved region: pid at
 * level 1, zid at level 2 and cityId at level 3. Clicks are passed by position to an optional
 * listener. The setters swap the data and indices and call notifyDataSetChanged, which lets one
 * adapter instance move between levels. The layout and colours come from the jiujibase module's
 * resources.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonModel.ProvinceData;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.data.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicAllCityRecyclerAdapter extends RecyclerView.Adapter<TopicAllCityRecyclerAdapter.AllCityViewHolder> {
    private List<ProvinceData> countyDatas=new ArrayList<>();
    /**
     * Level selector: 1, 2, or anything else for the third level; every lookup in this class
     * branches on it.
     */
    int mNum=0;
    int mItem=0;
    int mIndex=0;
    Context mContext;

    public TopicAllCityRecyclerAdapter(List<ProvinceData> countyDatas, Context context,int mNum) {
        this.countyDatas = countyDatas;
        this.mContext = context;
        this.mNum=mNum;
    }

    public TopicAllCityRecyclerAdapter(List<ProvinceData> countyDatas, Context context,int mNum , int mItem) {
        this.countyDatas = countyDatas;
        this.mContext = context;
        this.mItem = mItem;
        this.mNum=mNum;
    }

    public TopicAllCityRecyclerAdapter(List<ProvinceData> countyDatas, Context context,int mNum , int mItem,int mIndex) {
        this.countyDatas = countyDatas;
        this.mContext = context;
        this.mNum=mNum;
        this.mItem = mItem;
        this.mIndex=mIndex;
    }

    /**
     * Replaces the data, the level and both indices, then redraws every row.
     */
    public void setTopicAllCityRecyclerAdapter(List<ProvinceData> countyDatas, Context context, int mNum , int mItem,int mIndex) {
        this.countyDatas = countyDatas;
        this.mContext = context;
        this.mNum=mNum;
        this.mItem = mItem;
        this.mIndex=mIndex;
        notifyDataSetChanged();
    }

    /**
     * Leaves mIndex at its previous value. That is harmless at levels 1 and 2, but at level 3 the
     * old index is still used.
     */
    public void setTopicAllCityRecyclerAdapter(List<ProvinceData> countyDatas, Context context,int mNum , int mItem) {
        this.countyDatas = countyDatas;
        this.mContext = context;
        this.mItem = mItem;
        this.mNum=mNum;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public AllCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AllCityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gridview_item_style_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllCityViewHolder holder, int position) {
        // The colour is reset to dark first, because a recycled holder may still carry the red
        // highlight from another row.
        holder.tvCityTitle.setTextColor(mContext.getResources().getColor(R.color.dark));
        if(mNum==1){
            // Compares the saved pid from BaseInfo with this top-level entry's id.
            if(BaseInfo.getInstance(mContext).getInfo().getPid()==countyDatas.get(position).getId()){
                holder.tvCityTitle.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            }
            holder.tvCityTitle.setText(countyDatas.get(position).getName());
            if (countyDatas.get(position).isHasShop()) {
                holder.imgShop.setVisibility(View.VISIBLE);
            } else {
                holder.imgShop.setVisibility(View.GONE);
            }
        }else if(mNum==2){
            // At level 2, the saved zid is compared with the id of the child at this position
            // under entry mItem.
            if(BaseInfo.getInstance(mContext).getInfo().getZid()==countyDatas.get(mItem).getChildren().get(position).getId()){
                holder.tvCityTitle.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            }
            holder.tvCityTitle.setText(countyDatas.get(mItem).getChildren().get(position).getName());
            if (countyDatas.get(mItem).getChildren().get(position).isHasShop()) {
                holder.imgShop.setVisibility(View.VISIBLE);
            } else {
                holder.imgShop.setVisibility(View.GONE);
            }
        }else{
            // At level 3, the saved cityId is compared with the id of the grandchild at this
            // position.
            if(BaseInfo.getInstance(mContext).getInfo().getCityId()==countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position).getId()){
                holder.tvCityTitle.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            }
            holder.tvCityTitle.setText(countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position).getName());
            if (countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position).isHasShop()) {
                holder.imgShop.setVisibility(View.VISIBLE);
            } else {
                holder.imgShop.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind, and it reports the position captured at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnCityItemClickListener!=null){
                    mOnCityItemClickListener.onClickItemListener(position);
                }
            }
        });
    }

    /**
     * Uses the same path as getItemCount, so a listener can turn a clicked position back into its
     * region entry.
     */
    public Object getItem(int position) {
        return mNum==1?countyDatas.get(position):
                mNum==2?countyDatas.get(mItem).getChildren().get(position):
                        countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position);
    }

    @Override
    public int getItemCount() {
        // For example, with mNum 2 and mItem 0, the count is the number of children of the first
        // entry.
        return  mNum==1?countyDatas.size():mNum==2?countyDatas.get(mItem).getChildren().size():countyDatas.get(mItem).getChildren().get(mIndex).getChildren().size();

    }

    /**
     * Receives the adapter position of a tapped cell.
     */
    public interface  OnCityItemClickListener{
        void onClickItemListener(int position);
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    OnCityItemClickListener mOnCityItemClickListener;

    public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
        mOnCityItemClickListener = onCityItemClickListener;
    }

    public class AllCityViewHolder extends RecyclerView.ViewHolder{
        TextView tvCityTitle;
        ImageView imgShop;
        public AllCityViewHolder(View v) {
            super(v);
            tvCityTitle= v.findViewById(R.id.city_title);
            imgShop= v.findViewById(R.id.shop);
        }
    }
}
