/*
 * Shows a horizontal row of redeemable goods, each with an image, a name, a cost line and an
 * action button. setDataList supplies the goods together with one isStarting flag. That flag sets
 * the label and background of every row's button alike. A tap on a row opens the item's link
 * through the router when it is not empty.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：会员兑换尚品Adapter
 */
public class VipRedemptionAdapter extends RecyclerView.Adapter<VipRedemptionAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Starts as an empty list so getItemCount works before setDataList runs. setDataList replaces
     * it, and getItemCount reads it without a null check, so that call must not pass null.
     */
    private List<VipClubBean.GoodsBean> mGoodsList = new ArrayList<>();
    /**
     * A single flag for the whole list; individual goods cannot differ in button state.
     */
    private boolean isStarting;

    public VipRedemptionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_redemption_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VipClubBean.GoodsBean goodsBean = mGoodsList.get(position);
        holder.tvName.setText(goodsBean.getName());

        // Builds the cost from points and price. With 200 points and a positive price it yields
        // "200积分", a line break, "+ ¥" and the formatted price. Points alone give "200积分", and a
        // price alone gives "¥" and the price with no plus. If neither is positive the text is
        // empty.
        StringBuilder sb = new StringBuilder();
        if (goodsBean.getPoint()>0) {
            sb.append(goodsBean.getPoint() + "积分");
        }
        if(JiujiTools.parsePriceToDouble(goodsBean.getPrice())>0){
            sb.append(sb.length()>0? "\n+ " :"");
            sb.append("¥"+ JiujiTools.formatPrice(goodsBean.getPrice()));
        }
        // Both branches set label and background, since a recycled holder would otherwise keep the
        // previous state.
        if(isStarting ){
            holder.btnExchange.setText("兑换ta");
            holder.btnExchange.setBackgroundResource(R.drawable.bg_vipclub_redemption_starting);
        }else{
            holder.btnExchange.setText("去看看");
            holder.btnExchange.setBackgroundResource(R.drawable.bg_vipclub_redemption_nostart);
        }
        holder.tvCost.setText(sb.toString());
        AsynImageUtil.display(goodsBean.getImagePath(), holder.productImg);

        // A tap with an empty link does nothing, whatever the isStarting state.
        holder.itemView.setOnClickListener((View view) -> {
            if (!Tools.isEmpty(goodsBean.getLink())) {
                new MDRouters.Builder().build(goodsBean.getLink()).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public void setDataList(List<VipClubBean.GoodsBean> goodsList , boolean isStarting) {
        this.mGoodsList = goodsList;
        this.isStarting = isStarting;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCost;
        ImageView productImg;
        TextView btnExchange;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvCost = itemView.findViewById(R.id.tv_product_cost);
            productImg = itemView.findViewById(R.id.iv_product_img);
            btnExchange = itemView.findViewById(R.id.btn_exchange);

        }
    }
}
