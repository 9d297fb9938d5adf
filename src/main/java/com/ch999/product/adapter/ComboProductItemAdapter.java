/*
 * Shows the goods of a recommended package in a RecyclerView. Each row gets an image, a name, a
 * formatted price, and a struck-through original price, which is visible only when the reduced
 * amount is positive. Tapping the check icon passes the position and the icon to an optional
 * OnClickListener. Tapping the row opens the product detail page by the item's ppid.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboProductItemAdapter extends RecyclerView.Adapter<ComboProductItemAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> mLists = new ArrayList<>();

    public ComboProductItemAdapter(Context context, List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_combo_product, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Uses the position from bind time. The listener is optional and is skipped when none is
        // set.
        holder.ivCheck.setOnClickListener(v -> {
            if (null !=mOnClickListener){
                mOnClickListener.checkListener(position,holder.ivCheck);
            }
        });
        AsynImageUtil.display(mLists.get(position).getPicUrl(), holder.ivPic);
        holder.comboNameText.setText(mLists.get(position).getName());
        holder.comboPriceText.setText("¥"+ JiujiTools.formatPrice(mLists.get(position).getPrice()));
        // The reduced amount controls whether the original price is shown. The value shown is the
        // price plus that amount.
        double reducePrice = JiujiTools.parsePriceToDouble(mLists.get(position).getReducedPrice());
        if (reducePrice>0) {
            holder.comboOriginPriceText.setVisibility(View.VISIBLE);
        }else {
            holder.comboOriginPriceText.setVisibility(View.GONE);
        }
        // Example: price "99" and reduced "20" give 119.0, and "119.0" is passed to formatPrice to
        // make the struck original price.
        reducePrice+=JiujiTools.parsePriceToDouble(mLists.get(position).getPrice());
        holder.comboOriginPriceText.setText("¥"+JiujiTools.formatPrice(""+reducePrice));
        holder.itemView.setOnClickListener(v -> {
            // Opens the detail page by ppid alone; the remaining arguments are empty strings.
            RoutersUtil.showProductDetail(mContext, String.valueOf(mLists.get(position).getPpid()),"", "","","");
        });
    }

    @Override
    public int getItemCount() {
        return null == mLists ? 0 : mLists.size();
    }

    public interface OnClickListener{
        void checkListener(int position,ImageView ivCheck);
    }
    private OnClickListener mOnClickListener;
    public  void setOnClickListener(OnClickListener listener){
        mOnClickListener=listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private ImageView ivPic;
        private TextView comboNameText;
        private TextView comboPriceText;
        private TextView comboOriginPriceText;
        public ItemViewHolder(View view) {
            super(view);
            ivCheck = view.findViewById(R.id.ivCheck);
            ivPic = view.findViewById(R.id.ivPic);
            comboNameText = view.findViewById(R.id.tv_product_name);
            comboPriceText = view.findViewById(R.id.tv_product_price);
            comboOriginPriceText = view.findViewById(R.id.tv_product_origin_price);
            // Strike-through is set once when the holder is created, so every bound row inherits
            // it without setting it again.
            comboOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            comboNameText.setTypeface(Typeface.DEFAULT);
            ivCheck.setVisibility(View.VISIBLE);
            comboOriginPriceText.setVisibility(View.VISIBLE);
        }
    }
}
