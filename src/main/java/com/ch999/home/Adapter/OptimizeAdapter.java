/*
 * Renders a horizontal strip of product cards, each with a square cover sized from the screen
 * width so about 2.5 covers fit across. Margins depend on position, so the first and last cards
 * get the wider outer edge. The final item in the data becomes a text-only "load more" tile unless
 * its type is 8. Type 8 items show a unit suffix after the price in small, recolored text. Tapping
 * any card logs a click statistic and then routes to the item's link if it has one.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.transition.Transition;
import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.R;
import com.ch999.statistics.Statistics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener, but the click handling used by the cards is set per item inside
 * convert.
 */
public class OptimizeAdapter  extends BaseQuickAdapter<CommonProductBean, OptimizeAdapter.ViewHolder>  implements View.OnClickListener {
    private Context mContext;
    private int margin3;
    private int margin14;
    private int mCoverSize;
    public OptimizeAdapter(Context context,List<CommonProductBean> data) {

        super(R.layout.item_optimize_layout,data);
        mContext = context;
        // margin3 is the narrow gap between neighbouring cards, and margin14 is the wider outer
        // edge of the strip.
        margin3 = UITools.dip2px(context,2.5f);
        margin14 = UITools.dip2px(context,12);
        // 适配大图
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Subtracts one outer edge and two card gaps from the screen width, then divides by 2.5.
        // For example, a 1080px screen with margin14 of 36 and margin3 of 8 gives (1080 - 36 - 16)
        // / 2.5 = 411.2, which truncates to 411px.
        double mCoverWidth = dm.widthPixels - margin14 - margin3*2;
        double coverHeight =2.5;
        mCoverSize = (int) (mCoverWidth/coverHeight);
    };

    @Override
    public void onClick(View v) {
    }
    /**
     * Inner, non-static class, so it can read mCoverSize from the adapter that creates it.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView imageProduct;
        TextView tvTitle,tvAbstract,tvPrice;
        TextView tvLoadMroe;
        CardView cvOptimize;
        LinearLayout optimizeProductLayout;
        public ViewHolder(View view) {
            super(view);
            cvOptimize = view.findViewById(R.id.cv_optimize);
            imageProduct = view.findViewById(R.id.img_product);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAbstract = view.findViewById(R.id.tv_abstract);
            tvPrice = view.findViewById(R.id.tv_price);
            tvLoadMroe = view.findViewById(R.id.tv_loadmore);
            optimizeProductLayout= view.findViewById(R.id.optimize_product_area);

            // Forces the cover to an mCoverSize square, set once per holder rather than on every
            // bind.
            imageProduct.getLayoutParams().height = mCoverSize;
            imageProduct.getLayoutParams().width = mCoverSize;
        }
    }
    @Override
    protected void convert(ViewHolder helper, CommonProductBean item) {
        final int position = helper.getAdapterPosition();
        // The cast assumes the card's parent in item_optimize_layout is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) helper.cvOptimize.getLayoutParams();
        // A single-item list takes the first branch, so its lone card gets the wide margin on the
        // left only.
        if (position==0) {
            layoutParams.setMargins(margin14,0,margin3,0);
        }else if (position==getItemCount()-1){
            layoutParams.setMargins(margin3,0,margin14,0);
        }else {
            layoutParams.setMargins(margin3,0,margin3,0);
        }
        // Reassigning the params is needed so the margin change triggers a new layout pass.
        helper.cvOptimize.setLayoutParams(layoutParams);


        // Compares by reference, so only the exact last object counts. For it, the title is shown
        // as a load-more label, while the product area is made INVISIBLE (still taking space) and
        // its texts are cleared. A recycled holder does not carry over the old product text.
        if (mData != null && mData.size()>0  &&  mData.get(mData.size() -1) == item  && item.getType() != 8) {
            helper.tvLoadMroe.setText(item.getTitle());
            helper.tvLoadMroe.setVisibility(View.VISIBLE);
            helper.optimizeProductLayout.setVisibility(View.INVISIBLE);
            helper.tvTitle.setText("");
            helper.tvAbstract.setText("");
            helper.tvPrice.setText("");
        }else {
            // Resets to the placeholder with CENTER_INSIDE because the holder may have been
            // recycled. The scale type changes to FIT_XY only once the real image loads.
            helper.imageProduct.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            helper.imageProduct.setImageResource(R.mipmap.default_log);

            AsynImageUtil.display(item.getImagePath(), helper.imageProduct,new AsynImageUtil.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    helper.imageProduct.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
            helper.tvLoadMroe.setVisibility(View.GONE);
            helper.optimizeProductLayout.setVisibility(View.VISIBLE);
            helper.tvTitle.setText(item.getTitle());
            helper.tvAbstract.setText(item.getSellingPoint());
            // For example, a type 8 item priced 99 with unit "/day" gives "¥99/day", which is
            // seven characters.
            String priceText = "¥" + item.getPrice();
            if (item.getType() == 8) {
                priceText += item.getUnit();
            }
            SpannableString spannableString = new SpannableString(priceText);
            // The currency sign at index 0 is drawn at 11dp, since the true flag means the size is
            // in density-independent units.
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The unit spans run from the text length minus the unit length to the end. With
            // "¥99/day" that is indices 3 to 7, which makes "/day" 11dp and colored es_b.
            if (item.getType() == 8 && !Tools.isEmpty(item.getUnit())) {
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), priceText.length() - item.getUnit().length(), priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_b)), priceText.length() - item.getUnit().length(), priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            helper.tvPrice.setText(spannableString);
        }

        // The click statistic is recorded before the link check, so taps on cards with an empty
        // link are still logged but do not navigate.
        helper. itemView.setOnClickListener(v -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("tag", "homeAD");
                    map.put("name", "首页广告");
                    map.put("value", String.valueOf(item.getId()));
                    Statistics.getInstance().recordClickView(mContext,item.getLink(), map);
                    if (Tools.isEmpty(item.getLink())) {
                        return;
                    }
                    new MDRouters.Builder().build(item.getLink()).create(v.getContext()).go();
                }
        );

    }
}
