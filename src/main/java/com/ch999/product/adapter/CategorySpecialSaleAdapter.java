/*
 * Flattens a SpecialSale into one list of rows for a single RecyclerView: first a real-time sample
 * row, then, for each category, a title row followed by one row per product. getItemViewType reads
 * each row's type, and onCreateViewHolder uses it to pick one of three holders. The real-time row
 * fills a ViewFlipper with pages of four samples. A Handler on this adapter ticks once a second,
 * counts down the number at the start of tvTimer, and flips to the next page when the count
 * reaches 1. tvTimer and vfRealTimeSale point at the views of the last bound real-time holder.
 * That holder's attach and detach events start and stop the ticking.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.ScreenUtil;
import com.ch999.product.Data.SpecialSale;
import com.ch999.product.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the Handler callback, so every delayed message lands in handleMessage on
 * the thread that created the adapter.
 */
public class CategorySpecialSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    private static final int TYPE_REAL_TIME = 0;
    private static final int TYPE_CATEGORY_TITLE = 1;
    private static final int TYPE_CATEGORY_PRODUCT = 2;

    private Context context;
    /**
     * Set only when a real-time row is bound. Until then it stays null, and handleMessage reads
     * its text without a check.
     */
    private TextView tvTimer;
    private Handler mHandler = new Handler(this);
    /**
     * Starts true and is set true again by dealData, so the next bind of the real-time row
     * rebuilds the flipper pages. The bind then clears it, so later rebinds keep the existing
     * pages instead of adding duplicates.
     */
    private boolean isSaleDataChanged = true;
    ViewFlipper vfRealTimeSale;
    private Paint paint = new Paint();
    /**
     * Ordered as shown: index 0 is always the real-time row, and each category title comes right
     * before its products.
     */
    private List<SpecialSaleHolderBean> data = new ArrayList<>();

    /**
     * Each of the three constructors sets type for one row kind, and only the fields that kind
     * needs are filled.
     */
    private class SpecialSaleHolderBean {
        int size;
        String title;
        String moreText;
        String moreLink;
        int type;
        SpecialSale.SampleBean sampleBean;
        SpecialSale.CateListBean.SpecialSaleProductVOSBean specialSaleProductBean;
        public SpecialSaleHolderBean(SpecialSale.SampleBean sample) {
            type = TYPE_REAL_TIME;
            this.sampleBean = sample;
        }

        public SpecialSaleHolderBean(String title, String moreLink,String moreText) {
            type = TYPE_CATEGORY_TITLE;
            this.title = title;
            this.moreLink = moreLink;
            this.moreText = moreText;
        }

        /**
         * Product rows carry their category's moreLink and the number of products in that
         * category.
         */
        public SpecialSaleHolderBean(SpecialSale.CateListBean.SpecialSaleProductVOSBean specialSaleProductBean, String moreLink, int size) {
            type = TYPE_CATEGORY_PRODUCT;
            this.specialSaleProductBean = specialSaleProductBean;
            this.moreLink = moreLink;
            this.size = size;
        }
    }

    public CategorySpecialSaleAdapter(Context context, SpecialSale specialSale) {
        this.context = context;
        dealData(specialSale);
    }

    /**
     * Appends to data without clearing it, so setData must clear first. getCateList and each
     * getSpecialSaleProductVOS are looped over directly and must not be null.
     */
    private void dealData(SpecialSale specialSale) {
        isSaleDataChanged = true;
        data.add(new SpecialSaleHolderBean(specialSale.getSample()));
        for (SpecialSale.CateListBean cateListBean : specialSale.getCateList()) {
            data.add(new SpecialSaleHolderBean(cateListBean.getTitle(),cateListBean.getMoreLink(),cateListBean.getMoreText()));
            for (SpecialSale.CateListBean.SpecialSaleProductVOSBean specialSaleProductVOSBean : cateListBean.getSpecialSaleProductVOS()) {
                data.add(new SpecialSaleHolderBean(specialSaleProductVOSBean,cateListBean.getMoreLink(),cateListBean.getSpecialSaleProductVOS().size()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REAL_TIME) {
            return new RealTimeSaleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_special_sale_real_time, parent, false));
        } else if (viewType == TYPE_CATEGORY_TITLE) {
            return new CategorySpecialSaleTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_sale_category_title, parent, false));
        } else {
            return new CategorySpecialSaleItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_sale_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the parent being a RecyclerView, which gives its children
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        boolean isTitle = holder instanceof CategorySpecialSaleTitleHolder;
        if (isTitle) {
            // Title rows get 5dp of top margin at position 0 and none elsewhere. All other rows
            // get 10dp at position 0 and 5dp elsewhere.
            layoutParams.topMargin = position == 0 ? UITools.dip2px(context, 5) : UITools.dip2px(context, 0);
        } else {
            layoutParams.topMargin = position == 0 ? UITools.dip2px(context, 10) : UITools.dip2px(context, 5);
        }
        SpecialSaleHolderBean holderBean = data.get(position);
        if (holder instanceof RealTimeSaleHolder) {
            RealTimeSaleHolder realTimeSaleHolder = (RealTimeSaleHolder) holder;
            // Keeps this holder's views in fields so handleMessage and the attach listener can
            // reach the current real-time row.
            tvTimer = realTimeSaleHolder.tvTimer;
            vfRealTimeSale = realTimeSaleHolder.vfRealTimeSale;
            realTimeSaleHolder.tvTitle.setText(holderBean.sampleBean.getTitle());
            // Each bind resets the countdown to its starting value.
            realTimeSaleHolder.tvTimer.setText("9s后换一批");
            int size = holderBean.sampleBean.getSampleList().size();
            int count = 4;
            if (isSaleDataChanged) {
                realTimeSaleHolder.vfRealTimeSale.removeAllViews();
            }
            int start = 0;
            // Splits the samples into pages of count items. With 10 samples: [0,4), [4,8), [8,10),
            // so the last page holds 2 items.
            while (start < size && isSaleDataChanged) {
                int end = start + count;
                if (end > size) {
                    end = size;
                }
                List<SpecialSale.SampleBean.SampleListBean> subList = holderBean.sampleBean.getSampleList().subList(start, end);
                addViewFlippItem(realTimeSaleHolder.vfRealTimeSale, subList, count);
                start += count;
            }
            // Must come after the loop: clearing it earlier would stop the loop after one page.
            isSaleDataChanged = false;
            clearTimer();
            // clearTimer removes any tick still pending before one new tick is posted, so
            // rebinding never leaves two countdowns running.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (isTitle) {
            CategorySpecialSaleTitleHolder titleHolder = (CategorySpecialSaleTitleHolder) holder;
            titleHolder.tvSeeAll.setText(holderBean.moreText);
            titleHolder.tvTitle.setText(holderBean.title);
            // The title text and the arrow icon open the same category link.
            titleHolder.tvSeeAll.setOnClickListener(v -> {
                new MDRouters.Builder().build(holderBean.moreLink).create(context).go();
            });
            titleHolder.ivSeeAll.setOnClickListener(v -> {
                new MDRouters.Builder().build(holderBean.moreLink).create(context).go();
            });
        } else {
            CategorySpecialSaleItemHolder itemHolder = (CategorySpecialSaleItemHolder) holder;
            AsynImageUtil.display(holderBean.specialSaleProductBean.getPic(), itemHolder.ivProduct);
            String lastPrice = "¥" + holderBean.specialSaleProductBean.getLastPrice();
            SpannableStringBuilder builder = new SpannableStringBuilder(lastPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            // The span starts at index 1, so the currency sign keeps its default size and only the
            // digits are drawn at 14dp.
            builder.setSpan(span, 1, lastPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            itemHolder.tvCurrentPrice.setText(builder);
            // setFlags replaces all paint flags, so strike-through and anti-aliasing are both set
            // here together.
            itemHolder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemHolder.tvOriginPrice.setText("¥" + holderBean.specialSaleProductBean.getMemberPrice());
            itemHolder.tvProduct.setText(holderBean.specialSaleProductBean.getProductName());
            itemHolder.tvSaveMoneyRight.setText(holderBean.specialSaleProductBean.getSaveMoneyTag().getText());
            itemHolder.tvSaveMoneyLeft.setText(holderBean.specialSaleProductBean.getSaveMoneyTag().getPrefix());
            itemHolder.itemView.setOnClickListener(v -> {
                new MDRouters.Builder().build(holderBean.specialSaleProductBean.getDetailLink()).create(context).go();
            });
            //判断原价文字是否展示
            // 价格区域可用的最大宽度
            int maxViewWidth = ScreenUtil.getScreenRealWidth(context) - UITools.dip2px(context, 86);
            // 其他控件占用的宽度
            int otherViewWidth = UITools.dip2px(context, 106.5F);
            // The shared Paint is reset on every bind, in this order. Regular 10sp measures the
            // start mark, bold 10sp measures the member price plus the save-money prefix and text,
            // and bold 14sp measures the last price.
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(UITools.sp2px(context, 10));
            float startPriceWidth = paint.measureText("起");
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            float memberPriceWidth = paint.measureText("¥¥" + holderBean.specialSaleProductBean.getMemberPrice() + holderBean.specialSaleProductBean.getSaveMoneyTag().getPrefix() + holderBean.specialSaleProductBean.getSaveMoneyTag().getText());
            paint.setTextSize(UITools.sp2px(context, 14));
            float lastPriceWidth = paint.measureText(holderBean.specialSaleProductBean.getLastPrice());
            int totalNeedWidth = otherViewWidth + (int) (startPriceWidth + memberPriceWidth + lastPriceWidth);

            // Hides the struck price when the measured text does not fit. Example at 3x density on
            // a 1080px screen: max = 1080 − 258 = 822px. If the text widths add up to 520px, the
            // total is about 320 + 520 = 840 > 822, so it is hidden.
            itemHolder.tvOriginPrice.setVisibility(totalNeedWidth > maxViewWidth ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds one flipper page: a horizontal row with one weight-1 cell per sample.
     */
    private void addViewFlippItem(ViewFlipper vfRealTimeSale, List<SpecialSale.SampleBean.SampleListBean> subList, int maxNumOneLine) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (SpecialSale.SampleBean.SampleListBean sampleListBean : subList) {
            View realTimeItem = LayoutInflater.from(context).inflate(R.layout.item_special_sale_real_time, vfRealTimeSale, false);
            ImageView ivProduct = realTimeItem.findViewById(R.id.iv_product);
            TextView tvCurrentPrice = realTimeItem.findViewById(R.id.tv_current_price);
            TextView tvOriginPrice = realTimeItem.findViewById(R.id.tv_origin_price);
            AsynImageUtil.display(sampleListBean.getPic(), ivProduct);
            String lastPrice = "¥" + sampleListBean.getLastPrice();
            SpannableStringBuilder builder = new SpannableStringBuilder(lastPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            builder.setSpan(span, 1, lastPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCurrentPrice.setText(builder);
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginPrice.setText("¥" + sampleListBean.getMemberPrice());
            // Only samples with a detail link respond to taps.
            if (!TextUtils.isEmpty(sampleListBean.getDetailLink())) {
                realTimeItem.setOnClickListener(v -> {
                    new MDRouters.Builder().build(sampleListBean.getDetailLink()).create(context).go();
                });
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            linearLayout.addView(realTimeItem, layoutParams);
        }
        // Pads a short page with empty weight-1 cells so every page has maxNumOneLine cells and
        // items keep the same width. A 2-item page gets 2 fillers.
        int unUsedCount = maxNumOneLine - subList.size();
        for (int i = 0; i < unUsedCount; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            linearLayout.addView(new LinearLayout(context), layoutParams);
        }
        vfRealTimeSale.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    class CategorySpecialSaleTitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSeeAll;
        ImageView ivSeeAll;

        public CategorySpecialSaleTitleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSeeAll = itemView.findViewById(R.id.tv_see_all);
            ivSeeAll = itemView.findViewById(R.id.iv_see_all);
        }
    }

    class CategorySpecialSaleItemHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvProduct;
        TextView tvCurrentPrice;
        TextView tvOriginPrice;
        TextView tvSaveMoneyRight;
        TextView tvSaveMoneyLeft;

        public CategorySpecialSaleItemHolder(@NonNull View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvProduct = itemView.findViewById(R.id.tv_product);
            tvCurrentPrice = itemView.findViewById(R.id.tv_current_price);
            tvOriginPrice = itemView.findViewById(R.id.tv_origin_price);
            tvSaveMoneyRight = itemView.findViewById(R.id.tv_save_money_right);
            tvSaveMoneyLeft = itemView.findViewById(R.id.tv_save_money_left);
        }
    }

    class RealTimeSaleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTimer;
        ViewFlipper vfRealTimeSale;

        public RealTimeSaleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTimer = itemView.findViewById(R.id.tv_timer);
            vfRealTimeSale = itemView.findViewById(R.id.vf_real_time_sale);
            // Compares this holder's timer view with the adapter's, so only the holder bound last
            // as the real-time row controls the countdown.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (RealTimeSaleHolder.this.tvTimer == CategorySpecialSaleAdapter.this.tvTimer) {
                        clearTimer();
                        // On re-attach the countdown restarts from its starting value, because
                        // clearTimer resets the label.
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (RealTimeSaleHolder.this.tvTimer == CategorySpecialSaleAdapter.this.tvTimer) {
                        // Stops the ticks while the row is off-screen, so the handler does not
                        // keep flipping a view that cannot be seen.
                        clearTimer();
                    }
                }
            });
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the adapter directly.
     */
    public List<SpecialSaleHolderBean> getData() {
        return data;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Reads the first character of the trimmed label as the seconds left, so the label must
        // start with one digit.
        int timer = Integer.parseInt(tvTimer.getText().toString().trim().substring(0, 1));
        // Starting from 9, eight ticks count down to 1 and the ninth tick flips the page and
        // resets the label, so each page shows for about nine seconds.
        if (timer <= 1) {
            vfRealTimeSale.showNext();
            tvTimer.setText("9s后换一批");
        } else {
            timer--;
            String timerShow = Math.max(1, timer) + "s后换一批";
            if (tvTimer != null) {
                tvTimer.setText(timerShow);
            }
        }
        // Always schedules the next tick, so the countdown runs until clearTimer removes it.
        mHandler.sendEmptyMessageDelayed(0, 1000);
        return true;
    }

    /**
     * Order matters. The timer stops first, data is cleared because dealData only appends, and
     * then the list is refreshed. dealData also marks the pages for a rebuild.
     */
    public void setData(SpecialSale specialSale) {
        clearTimer();
        data.clear();
        dealData(specialSale);
        notifyDataSetChanged();
    }

    private void clearTimer() {
        // A null token removes every pending message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (tvTimer != null) {
            tvTimer.setText("9s后换一批");
        }
    }
}
