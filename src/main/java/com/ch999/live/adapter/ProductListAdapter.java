/*
 * Renders a live room's product list in a RecyclerView, with one row per ProductListBean held in
 * an internal list. The owner fills that list through the constructor or through setData, which
 * also writes the item count into a header TextView and refreshes every row. onBindViewHolder then
 * builds each row from its bean: sold state, row number, name, savings badge and price. Tapping a
 * row routes to the product's link. The adapter copies the items into its own list, so later
 * changes to the caller's list are not seen until setData is called again.
 */
package com.ch999.live.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.live.R;
import com.ch999.live.bean.LiveProductListBean;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Never null: the constructors and setData only clear and refill it, so getItemCount and
     * getFirstData can read it without checks.
     */
    private List<LiveProductListBean.ProductListBean> data = new ArrayList<>();
    private Context context;

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list leaves the adapter empty; otherwise the items are copied into the
     * internal list.
     */
    public ProductListAdapter(Context context,List<LiveProductListBean.ProductListBean> data) {
        this.context = context;

        if (data != null && !data.isEmpty()) {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Sold rows hide the buy button and show the sold badge. Unsold rows show the button, and
        // only the row at position 0 also shows the ic_live_explain_ing badge. Every branch sets
        // the badge visibility explicitly because a recycled holder keeps the previous row's
        // state.
        final LiveProductListBean.ProductListBean product = data.get(position);
        if (product.isAlreadySold()) {
            holder.btnByIt.setVisibility(View.GONE);
            holder.ivAlreadySold.setVisibility(View.VISIBLE);
            holder.ivAlreadySold.setImageResource(R.mipmap.ic_live_already_sold);
        } else {
            if (position == 0) {
                holder.ivAlreadySold.setVisibility(View.VISIBLE);
                holder.ivAlreadySold.setImageResource(R.mipmap.ic_live_explain_ing);
            } else {
                holder.ivAlreadySold.setVisibility(View.GONE);
            }
            holder.btnByIt.setVisibility(View.VISIBLE);
            holder.btnByIt.setBackgroundResource(R.drawable.bg_button_buy_it);
            holder.btnByIt.setText("买它");
        }
        holder.btnByIt.setEnabled(!product.isAlreadySold());
        // Row numbers are 1-based, so position 0 shows "1".
        holder.tvPPID.setText(position + 1 + "");
        String tag = product.getTag();
        String gleavel = product.getGleavel();

        // The name is the tag and the gleavel, each followed by a space when present, then the
        // name and the spec joined with no separator between them.
        StringBuilder productName = new StringBuilder();
        productName.append(TextUtils.isEmpty(tag)?"":tag+" ");
        productName.append(TextUtils.isEmpty(gleavel)?"":gleavel + " ");
        productName.append(product.getName());
        productName.append(product.getSpec());

        if (product.isAlreadySold() || (TextUtils.isEmpty(tag) && TextUtils.isEmpty(gleavel))) {
            holder.tvProductName.setText(productName.toString());
        }else{
            // The highlight length covers the prefix and its spaces. For example, tag "Hot" and
            // gleavel "A" give "Hot A ..." and lenggth 4 + 2 = 6, so the range 0 to 6 is passed to
            // changeTextColor with es_red1. Sold items, and items with neither tag nor gleavel,
            // take the plain branch above.
            int lenggth = (TextUtils.isEmpty(tag)?0:tag.length()+1) + (TextUtils.isEmpty(gleavel)?0:gleavel.length()+1);
            holder.tvProductName.setText(JiujiUITools.changeTextColor(productName.toString(), ContextCompat.getColor(context, R.color.es_red1), 0, lenggth));
        }

        AsynImageUtil.display(product.getPic(), holder.ivProduct);
        LiveProductListBean.ProductListBean.SaveMoneyTagBean saveMoneyTag = product.getSaveMoneyTag();
        // The savings badge is shown only when both prefix and text are non-empty, in gray for
        // sold items and red otherwise. In every other case it is set to GONE, so a recycled row
        // does not keep an old badge.
        if (saveMoneyTag != null && !TextUtils.isEmpty(saveMoneyTag.getPrefix()) && !TextUtils.isEmpty(saveMoneyTag.getText())) {
            holder.tvSaveMoneyLeft.setText(saveMoneyTag.getPrefix());
            holder.tvSaveMoneyRight.setText(saveMoneyTag.getText());
            holder.llSaveMoney.setVisibility(View.VISIBLE);
            if (product.isAlreadySold()) {
                holder.llSaveMoney.setBackgroundResource(R.drawable.cornerbg_gray);
                holder.tvSaveMoneyLeft.setBackgroundColor(context.getResources().getColor(R.color.es_gr));
                holder.tvSaveMoneyRight.setTextColor(context.getResources().getColor(R.color.es_gr));
            } else {
                holder.llSaveMoney.setBackgroundResource(R.drawable.cornerbg_red);
                holder.tvSaveMoneyLeft.setBackgroundColor(context.getResources().getColor(R.color.es_r));
                holder.tvSaveMoneyRight.setTextColor(context.getResources().getColor(R.color.es_r));
            }

        } else {
            holder.llSaveMoney.setVisibility(View.GONE);
        }

        // When the parsed price equals 1234567, the row shows "¥待发布" instead of a number;
        // otherwise "¥" is put in front of the raw getLastPrice string.
        double price = JiujiTools.parsePriceToDouble(product.getLastPrice());
        String priceStr = price == 1234567 ? "¥待发布" : "¥" + product.getLastPrice();
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
        priceBuilder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvPrice.setText(priceBuilder.toString());


        // The listener captures this row's product, so rebinding the holder replaces it with the
        // new item's link.
        holder.itemView.setOnClickListener(v -> {
            new MDRouters.Builder().build(product.getLink()).create(context).go();
        });
    }

    /**
     * Replaces all items, and a null list clears the adapter. If a header view is given, it shows
     * "全部商品(n)" with the new count; then every row is rebound.
     */
    public void setData(List<LiveProductListBean.ProductListBean> data, TextView product) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (product != null) {
            product.setText("全部商品(" + this.data.size() + ")");
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the item at position 0, which is the row shown with the ic_live_explain_ing badge
     * when it is unsold, or null when the list is empty.
     */
    public LiveProductListBean.ProductListBean getFirstData() {
        if (data.isEmpty()) {
            return null;
        }
        return data.get(0);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding reuses the same
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        ImageView ivAlreadySold;
        TextView tvProductName;
        LinearLayout llSaveMoney;
        TextView tvPPID;
        TextView tvSaveMoneyLeft;
        TextView tvSaveMoneyRight;
        TextView tvPrice;
        Button btnByIt;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.iv_product);
            ivAlreadySold = itemView.findViewById(R.id.iv_already_sold);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            llSaveMoney = itemView.findViewById(R.id.ll_save_money);
            tvPPID = itemView.findViewById(R.id.tv_ppid);
            tvSaveMoneyLeft = itemView.findViewById(R.id.tv_save_money_left);
            tvSaveMoneyRight = itemView.findViewById(R.id.tv_save_money_right);
            tvPrice = itemView.findViewById(R.id.tv_price);
            btnByIt = itemView.findViewById(R.id.btn_buy_it);
        }
    }
}
