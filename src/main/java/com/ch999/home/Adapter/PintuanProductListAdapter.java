/*
 * Binds product beans into list rows. Each row shows an image, a title with an optional outlined
 * tag prefix, SKU text, a sale price with enlarged digits, a struck-through original price, sales
 * info and an optional action button. The ViewHolder constructor sizes the row, cover, image and
 * button once, from the screen width. Tapping the row or the button records a click statistic and
 * then opens the button's link through the router, but only when that link is non-empty. setData
 * swaps in a new list and redraws every row.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.PintuanProductBean;
import com.ch999.home.R;
import com.ch999.jiujibase.util.StrokeBackgroundSpan;
import com.ch999.statistics.Statistics;
import com.gcssloop.widget.RCRelativeLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PintuanProductListAdapter extends RecyclerView.Adapter<PintuanProductListAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setData. setData stores the caller's list
     * reference rather than a copy.
     */
    private List<PintuanProductBean> mDataList = new ArrayList<>();
    private Context mContext;

    public PintuanProductListAdapter(Context context) {this.mContext = context; }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pintuan_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The bean is final so that both click lambdas capture this row's item. The listeners are
        // set again on every bind, so a recycled view never opens the previous item.
        final PintuanProductBean bean = mDataList.get(i);
        AsynImageUtil.display(bean.getImagePath(), viewHolder.mProductImg);
        if (bean.getHintTag()!= null && !Tools.isEmpty(bean.getHintTag().getText())) {
            // The tag text is put before the name, and the span covers only the tag. For example,
            // a 3-character tag gives end = 3, so the outlined background spans indices 0 to 3 and
            // the name stays plain.
            SpannableString spannableString = new SpannableString(bean.getHintTag().getText() + bean.getProductName());
            int end = bean.getHintTag().getText().length();
            StrokeBackgroundSpan backgroundColorSpan = new StrokeBackgroundSpan(mContext
                    , 10, 5, 5, 1, mContext.getResources().getColor(R.color.es_red1),
                    0.5f, 8);
            spannableString.setSpan(backgroundColorSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.mTvTitle.setText(spannableString);
        } else {
            viewHolder.mTvTitle.setText(bean.getProductName());
        }
        viewHolder.mTvDesc.setText(bean.getSkuName());
        String priceNow = "¥" + bean.getRaPrice();
        SpannableString ss = new SpannableString(priceNow);
        // The span starts at index 1, so the "¥" sign keeps the default size while the digits are
        // drawn at 16dp (true means the size is in dip). For "¥99", only "99" is enlarged.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 1, priceNow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.mTvPriceNow.setText(ss);
        viewHolder.mTvPriceBefore.setText("¥" + bean.getPrice());
        viewHolder.mTvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.mTvSoldInfo.setText(bean.getRaType());
        // When there is a button, flag true gives a red background with the cover hidden, and flag
        // false gives a gray background with the cover shown. With no button, both views are
        // hidden. Every branch sets both visibilities, so recycled rows never keep the previous
        // item's state.
        if (bean.getButton() != null) {
            viewHolder.mTvButton.setVisibility(View.VISIBLE);
            viewHolder.mTvButton.setText(bean.getButton().getText());
            if (bean.getButton().isFlag()) {
                viewHolder.mRlCover.setVisibility(View.GONE);
                viewHolder.mTvButton.setBackgroundResource(R.drawable.shape_bargain_corner_red);
            } else {
                viewHolder.mRlCover.setVisibility(View.VISIBLE);
                viewHolder.mTvButton.setBackgroundResource(R.drawable.shape_pintuan_corner_gray);
            }
        } else {
            viewHolder.mRlCover.setVisibility(View.GONE);
            viewHolder.mTvButton.setVisibility(View.GONE);
        }
        viewHolder.mTvButton.setOnClickListener((View v) -> {
            seeProductDetail(bean);
        });
        viewHolder.itemView.setOnClickListener((View v) -> {
            seeProductDetail(bean);
        });
    }

    private void seeProductDetail(PintuanProductBean bean) {
        // With no button or an empty link, the tap does nothing: no statistic is recorded and no
        // navigation happens.
        if (bean.getButton() == null || Tools.isEmpty(bean.getButton().getLink())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tag", "groupListLabel");
        map.put("name", "拼团购商品");
        map.put("value", bean.getPpid());

        Statistics.getInstance().recordClickView(mContext, "拼团购商品", map);

        // Navigation comes after the statistic, so the click is recorded even if the route then
        // fails to open.
        new MDRouters.Builder().build(bean.getButton().getLink()).create(mContext).go();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setData(List<PintuanProductBean> list) {
        // A null list becomes a fresh empty list, so getItemCount and onBindViewHolder never see
        // null.
        if (list == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RCRelativeLayout mRlCover;
        ImageView ivCoverState;
        TextView mTvTitle, mTvDesc, mTvPriceNow, mTvPriceBefore, mTvButton, mTvSoldInfo;
        ImageView mProductImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Sizes are derived from the screen width minus 24dp. For a 1080px screen at density
            // 3, width = 1008, row height = 362, cover = 302 (362 × 0.8347), state image = 257
            // (302 × 0.8515) and button = 192 × 84. The layout params are edited in place before
            // the view is first laid out.
            int width = Utils.getWidth(mContext) - UITools.dip2px(mContext, 24);
            View rlPintuanProduct = itemView.findViewById(R.id.rl_pintuan_product);
            ViewGroup.LayoutParams layoutParams = rlPintuanProduct.getLayoutParams();
            layoutParams.height = (int) (0.36 * width);
            mRlCover = itemView.findViewById(R.id.rl_cover);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mRlCover.getLayoutParams();
            rlParams.width = (int) (layoutParams.height * 0.8347);
            rlParams.height = rlParams.width;
            ivCoverState = itemView.findViewById(R.id.iv_cover_state);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivCoverState.getLayoutParams();
            ivParams.width = (int) (rlParams.width * 0.8515);
            ivParams.height = ivParams.width;
            mProductImg = itemView.findViewById(R.id.iv_cover);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mProductImg.getLayoutParams();
            imgParams.width = rlParams.width;
            imgParams.height = rlParams.width;
            // When the layout has this column, its minimum height is set to at least the cover
            // height, so the text block is never shorter than the image.
            if (itemView.findViewById(R.id.ll_contenttext) != null) {
                itemView.findViewById(R.id.ll_contenttext).setMinimumHeight(rlParams.height);
            }
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvPriceNow = itemView.findViewById(R.id.tv_price_now);
            mTvPriceBefore = itemView.findViewById(R.id.tv_price_before);
            mTvSoldInfo = itemView.findViewById(R.id.tv_sold_info);
            mTvButton = itemView.findViewById(R.id.tv_button);
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) mTvButton.getLayoutParams();
            buttonParams.width = (int) (width * 0.1905);
            buttonParams.height = (int) (buttonParams.width * 0.4375);
        }
    }
}
