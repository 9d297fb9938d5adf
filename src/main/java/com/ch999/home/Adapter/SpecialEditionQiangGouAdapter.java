/*
 * Binds one session's flash-sale products to cards; setProducts swaps the list and redraws every
 * card. Each bind hands the picture address to AsynImageUtil and prints both prices after a "¥"
 * sign, with the original price struck through. It also installs a click listener that first
 * records a click statistic and then routes to the product link. A null list shows no cards.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.R;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards of one flash-sale session for the gallery floor: picture, name, sale and struck-out
 * original price, and the session state; a tap opens the product.
 */
public class SpecialEditionQiangGouAdapter extends RecyclerView.Adapter<SpecialEditionQiangGouAdapter.CardHolder> {
    private final Context mContext;
    private List<QiangGouProductBean> mProducts;

    public SpecialEditionQiangGouAdapter(Context context) {
        mContext = context;
    }

    public void setProducts(List<QiangGouProductBean> products) {
        mProducts = products;
        // The list is kept by reference and fully refreshed; later changes made by the caller show
        // only after another notify.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_special_qianggou, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        QiangGouProductBean bean = mProducts.get(position);
        AsynImageUtil.display(bean.getImagePath(), holder.ivCover);
        holder.tvName.setText(bean.getName());
        // Plain string concatenation, so a price of "99.00" shows as "¥99.00".
        holder.tvPrice.setText("¥" + bean.getPrice());
        holder.tvOriginalPrice.setText("¥" + bean.getOriginalPrice());
        // setFlags replaces all paint flags, leaving only strike-through and anti-alias. It runs
        // on every bind because a holder may be reused.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tvStatus.setText(bean.getStatusName());
        holder.itemView.setOnClickListener(v -> {
            // Builds the tracking entry: a fixed tag and name, with the product id as the value.
            // It is recorded even when the url turns out empty.
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("tag", "homeAD");
            trackParams.put("name", "首页广告");
            trackParams.put("value", String.valueOf(bean.getId()));
            Statistics.getInstance().recordClickView(mContext, bean.getUrl(), trackParams);
            // An empty url ends the tap after the statistic is recorded, so no page is opened.
            if (Tools.isEmpty(bean.getUrl())) {
                return;
            }
            new MDRouters.Builder().build(bean.getUrl()).create(mContext).go();
        });
    }

    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Looks up the five views once per inflated card, so binds only set their content.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName, tvPrice, tvOriginalPrice, tvStatus;

        CardHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_special_cover);
            tvName = itemView.findViewById(R.id.tv_special_name);
            tvPrice = itemView.findViewById(R.id.tv_special_price);
            tvOriginalPrice = itemView.findViewById(R.id.tv_special_original_price);
            tvStatus = itemView.findViewById(R.id.tv_special_status);
        }
    }
}
