/*
 * Renders a row of specification chips for a product, taking them from the SKU value list when it
 * has entries and otherwise from the relation list. getItemCount and onBindViewHolder apply the
 * same precedence, so a position always indexes the list being shown. Each bind first resets the
 * recycled holder, then applies one of three looks (selected, unavailable with strike-through, or
 * normal), shows an optional rank badge and wires the click listener. A listener set through
 * setOnItemClickListener is attached only to holders bound after it is set.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.R;

import java.util.List;

/**
 *商品参数列表
 */
public class ProductSpecItemAdapter extends RecyclerView.Adapter<ProductSpecItemAdapter.ItemHolder> {
    private Context mContext;
    /**
     * Either list may be null or empty; when the SKU list has entries the relation list is ignored
     * entirely.
     */
    private List<ProductSpecEntity.SkuBean.ListBeanX> mSkuBeans;
    private List<ProductSpecEntity.RelationBean> mRelationBeans;
    private OnItemClickListener mOnItemClickListener;

    public ProductSpecItemAdapter(Context mContext, List<ProductSpecEntity.SkuBean.ListBeanX> mSkuBeans, List<ProductSpecEntity.RelationBean> mRelationBeans) {
        this.mContext = mContext;
        this.mSkuBeans = mSkuBeans;
        this.mRelationBeans = mRelationBeans;
    }

    @Override
    public ProductSpecItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tips, null));
    }

    @Override
    public void onBindViewHolder(ProductSpecItemAdapter.ItemHolder holder, final int position) {
        String itemKey = "";
        int rank = 0;
        // Null when the SKU list is empty; the colour block at the end of this method relies on
        // that to fall back to the relation entry at the same position.
        ProductSpecEntity.SkuBean.ListBeanX listBeanX = (mSkuBeans != null && mSkuBeans.size() > 0) ? mSkuBeans.get(position) : null;
        // Holders are reused, so selection, enablement and strike-through left by a previous row
        // are reset before the new state is applied.
        holder.itemView.setSelected(false);
        holder.itemView.setEnabled(true);
        holder.mItemKey.setEnabled(true);
        holder.mItemKey.setPaintFlags(holder.mItemKey.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        //sku的值
        if(mSkuBeans != null && mSkuBeans.size() > 0){
            itemKey = listBeanX.getValue();
            rank = listBeanX.getRank();
            // Selection wins over availability: a selected SKU value is shown red even if it is
            // also marked not enabled.
            if(listBeanX.isSelected()) {
                holder.itemView.setSelected(true);
                holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.es_red1));
                holder.mItemKey.setBackgroundResource(R.drawable.product_spec_selected);
            }else if(!listBeanX.isEnable()){
                holder.itemView.setEnabled(false);
                holder.mItemKey.setEnabled(false);
                holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.es_gr4));
                // Strike-through is added to the existing paint flags and cleared at the start of
                // each bind, so a recycled holder does not keep it.
                holder.mItemKey.setPaintFlags(holder.mItemKey.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mItemKey.setBackgroundResource(R.drawable.product_spec_normal);
            }else{
                holder.itemView.setEnabled(true);
                holder.mItemKey.setEnabled(true);
                holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.font_dark));
                holder.mItemKey.setBackgroundResource(R.drawable.product_spec_normal);
            }
        }else if(mRelationBeans != null && mRelationBeans.size() > 0){
            itemKey = mRelationBeans.get(position).getValue();
            rank = mRelationBeans.get(position).getRank();
            if(mRelationBeans.get(position).isSelected()) {
                holder.itemView.setSelected(true);
                holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.es_red1));
                holder.mItemKey.setBackgroundResource(R.drawable.product_spec_selected);
            }else if(!mRelationBeans.get(position).isEnable()){
                holder.itemView.setEnabled(false);
                holder.mItemKey.setEnabled(false);
                holder.mItemKey.setPaintFlags(holder.mItemKey.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mItemKey.setBackgroundResource(R.drawable.product_spec_normal);
            }
        }
        holder.mItemKey.setText(itemKey);
        // A rank of 0 means no badge; rank 3 shows "No.3". INVISIBLE rather than GONE keeps the
        // badge's space in the layout.
        if(rank != 0){
            holder.mItemRank.setVisibility(View.VISIBLE);
            holder.mItemRank.setText("No."+rank);
        }else{
            holder.mItemRank.setVisibility(View.INVISIBLE);
        }

        // The listener receives the position captured at bind time together with this holder's
        // title and background views.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position,holder.mItemKey,holder.mRankBackground);
                }
            });
        }

        // Recomputes the text colour from the final state so both branches end with the same
        // three-way colouring; with the SKU list empty, listBeanX is null and the relation entry
        // decides, and with both lists empty getItemCount is 0 so this never runs.
        if(holder.itemView.isSelected()){
            holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.es_red1));
        }else if(listBeanX != null ? !listBeanX.isEnable() : !mRelationBeans.get(position).isEnable()){
            holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.es_gr4));
        }else{
            holder.mItemKey.setTextColor(mContext.getResources().getColor(R.color.font_dark));
        }

    }

    @Override
    public int getItemCount() {
        // Mirrors the precedence in onBindViewHolder: 4 SKU values and 7 relations give 4, a null
        // or empty SKU list with 7 relations gives 7, and both empty gives 0.
        int count = 0;
        if(mSkuBeans != null && mSkuBeans.size() > 0 ){
            count = mSkuBeans.size();
        }else if(mRelationBeans != null && mRelationBeans.size() > 0){
            count = mRelationBeans.size();
        }
        return count;
    }

    /**
     * Caches the title, rank and background text views found in the item_tips layout.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView mItemKey,mItemRank,mRankBackground;
        FrameLayout mRankLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            mItemKey = (TextView) itemView.findViewById(R.id.tv_item_title);
            mItemRank = (TextView) itemView.findViewById(R.id.tv_item_rank);
            mRankLayout = (FrameLayout) itemView.findViewById(R.id.fl_item_rank);
            mRankBackground = (TextView) itemView.findViewById(R.id.tv_background);
        }

    }

    /**
     * Callback for a chip tap; receives the bound position and the tapped holder's title and
     * background views.
     */
    public interface OnItemClickListener{
        void onClick(int position,TextView mTextView,TextView mBackground);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){

        this.mOnItemClickListener = mOnItemClickListener;

    }
}
