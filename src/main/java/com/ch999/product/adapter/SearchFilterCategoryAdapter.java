/*
 * Shows a row of category tiles, each with an image and a name, where at most one tile is marked
 * selected and each tile gets a quarter of the RecyclerView's measured width. setModelListBeans
 * replaces the data and redraws. onAttachedToRecyclerView keeps the RecyclerView so
 * onBindViewHolder can measure it. Clicking an unselected tile reports its position to the
 * listener, clears every bean's selected flag, sets its own flag and redraws the whole list.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCategoryAdapter extends RecyclerView.Adapter<SearchFilterCategoryAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before data arrives. setModelListBeans keeps the caller's
     * list by reference, so selection flags are written into the caller's own beans.
     */
    private List<ProducListSearchEntity.ModelListBean> modelListBeans = new ArrayList<>();
    private ItemCkeckedListener itemCkeckedListener;
    /**
     * Assigned only in onAttachedToRecyclerView, and onBindViewHolder reads its width, so the
     * adapter must be attached before binding.
     */
    private RecyclerView mRecylerView;//通过它获取recycler的宽度
    /**
     * Computed once and cached. It stays 0 while the RecyclerView is unmeasured, so later binds
     * try again.
     */
    private int mItemWidth;//每个item的宽度
    /**
     * Divisor for the item width.
     */
    private int mScreenCount = 4;//一个屏幕区显示的item个数

    public SearchFilterCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setModelListBeans(List<ProducListSearchEntity.ModelListBean> modelListBeans) {
        this.modelListBeans = modelListBeans;
        notifyDataSetChanged();
    }

    public void setItemCkeckedListener(ItemCkeckedListener itemCkeckedListener) {
        this.itemCkeckedListener = itemCkeckedListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchfilter_category, viewGroup, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecylerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        ProducListSearchEntity.ModelListBean entity = modelListBeans.get(position);
        // Example: a measured width of 1080 px gives 1080 / 4 = 270 px per tile; integer division
        // drops any remainder.
        if (mItemWidth <= 0) {
            mItemWidth = mRecylerView.getMeasuredWidth() / mScreenCount;//计算item的宽度
        }
        // While the width is still 0, the item keeps the width from its inflated layout.
        if (mItemWidth > 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) myViewHolder.itemView.getLayoutParams();
            lp.width = mItemWidth;//千万要设置LayoutParams的width属性，否则看不到显示的item
        }

        myViewHolder.tv.setText(entity.getCategoryName());
        AsynImageUtil.display(entity.getPic(), myViewHolder.iv);
        if (entity.isSelected()) {
            myViewHolder.tv.setTextColor(context.getResources().getColor(R.color.es_r));
            myViewHolder.rl.setBackgroundResource(R.drawable.bg_searchfilter_model_select);
        } else {
            myViewHolder.tv.setTextColor(context.getResources().getColor(R.color.es_b));
            myViewHolder.rl.setBackgroundResource(R.drawable.bg_searchfilter_model_unselect);
        }

        myViewHolder.itemView.setOnClickListener(v -> {
            // Clicking the tile that is already selected does nothing, so the selection can't be
            // cleared here. The listener fires before the flags change, with the position captured
            // at bind time.
            if (!entity.isSelected()) {
                if (itemCkeckedListener != null) itemCkeckedListener.ItemChecked(position);
                for (ProducListSearchEntity.ModelListBean entity1 : modelListBeans) {
                    entity1.setSelected(false);
                }
                entity.setSelected(true);
                // A full refresh rebinds the previously selected tile as well, so its colors and
                // background revert to unselected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelListBeans.size();
    }

    public interface ItemCkeckedListener {
        void ItemChecked(int pos);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl;
        ImageView iv;
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            iv = (ImageView) itemView.findViewById(R.id.img);
            tv = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
