/*
 * Shows group-buy products as cards in a RecyclerView, one card per HotListBean. setData replaces
 * the list and redraws everything, and onBindViewHolder fills the cover image, the title, the
 * group price and the struck-through original price. It also sets a tap handler that opens the
 * item's link through MDRouters. Until setData is called the list reports zero items.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class PintuanOrderPayStateAdapter extends RecyclerView.Adapter<PintuanOrderPayStateAdapter.PintuanProductViewHolder> {

    private Context mContext;
    /**
     * Null until setData is first called, and getItemCount treats null as empty. The list passed
     * in is stored as given.
     */
    private List<OrderPayStateEntity.RegimentalInfo.HotListBean> mDataList;

    public PintuanOrderPayStateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public PintuanProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_recommend_product_item,
                parent, false);
        return new PintuanProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PintuanProductViewHolder holder, int position) {

        // The item is captured by the click lambda below, so a tap always routes to the product
        // bound at that moment.
        OrderPayStateEntity.RegimentalInfo.HotListBean item = mDataList.get(position);
        AsynImageUtil.display(item.getImagePath(), holder.iv_cover);
        holder.tv_title.setText(item.getProductName());
        holder.tv_price.setText(item.getRaPrice()); //团购价
        holder.tv_price_before.setText(item.getPrice());//原价
        // Set on every bind because holders are recycled, so each reused price view is struck
        // through again.
        holder.tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.itemView.setOnClickListener(v -> {
            // When Tools.isEmpty reports the link empty, the tap does nothing, so products without
            // a link are not clickable targets.
            if (!Tools.isEmpty(item.getLink())) {
                new MDRouters.Builder().build(item.getLink()).create(mContext).go();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(List<OrderPayStateEntity.RegimentalInfo.HotListBean> list) {
        mDataList = list;
        // A full refresh, because the new list may differ in size and content at every position.
        notifyDataSetChanged();
    }

    class PintuanProductViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tag;
        TextView tv_title;
        TextView tv_price;
        TextView tv_price_before;
        ImageView iv_cover;
        ImageView iv_addcart;

        public PintuanProductViewHolder(View itemView) {
            super(itemView);

            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_price_before = itemView.findViewById(R.id.tv_price_before);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_addcart = itemView.findViewById(R.id.iv_addcart);

            // The shared item layout is adjusted once, at creation. The tag is always shown and
            // the add-to-cart icon is always hidden, and binding never changes either.
            tv_tag.setVisibility(View.VISIBLE);
            iv_addcart.setVisibility(View.GONE);

        }
    }

}
