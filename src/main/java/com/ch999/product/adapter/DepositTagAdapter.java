/*
 * Lists deposit tags in a RecyclerView, each row showing the tag's picture, loaded from its URL,
 * beside its text.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class DepositTagAdapter extends RecyclerView.Adapter<DepositTagAdapter.ItemHolder> {
    /**
     * Must not be null: getItemCount reads its size directly, with no null check.
     */
    private List<DetailNoCacheEntity.CityStockBean.DepositTagsBean> mBeanList;
    private Context mContext;
    public DepositTagAdapter(Context mContext,List<DetailNoCacheEntity.CityStockBean.DepositTagsBean> beanList){
        this.mContext = mContext;
        this.mBeanList = beanList;
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent and attachToRoot false, so the layout params on the row's XML
        // root are not applied and the RecyclerView assigns default ones.
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_deposit_tags,null,false));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        AsynImageUtil.display(mBeanList.get(position).getPicUrl(),itemHolder.tagImg);
        itemHolder.tagValue.setText(mBeanList.get(position).getTag());
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }
    class ItemHolder extends RecyclerView.ViewHolder{
        ImageView tagImg;
        TextView tagValue;
        public ItemHolder(View itemView) {
            super(itemView);
            tagImg = itemView.findViewById(R.id.iv_tag_img);
            tagValue = itemView.findViewById(R.id.tv_tag_value);
        }
    }
}
