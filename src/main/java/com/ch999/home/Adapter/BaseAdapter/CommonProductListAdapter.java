/*
 * Binds product cards for a RecyclerView from a list of CommonProductBean. The constructor
 * precomputes the margins and a square cover size from the screen width, and each ViewHolder
 * applies that size once. fillData sets per-position margins, a price with a small "¥" and unit,
 * an optional tag image, the selling point or description, a hint and the cover image. Clicks pass
 * the bean at the bound position to the OnItemClickListener set through setItemClickListener.
 * refresh replaces the list and redraws every item.
 */
package com.ch999.home.Adapter.BaseAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.R;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class CommonProductListAdapter extends RecyclerView.Adapter<CommonProductListAdapter.ViewHolder> {
    private List<CommonProductBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    private int margin3;
    private int margin13;
    private int mCoverSize;

    public CommonProductListAdapter(Context context, List<CommonProductBean> mList) {
        this.mContext = context;
        this.mList = mList;
        // 将间距的dip值转换为像素
        margin3 = UITools.dip2px(context, 2.5f);
        margin13 = UITools.dip2px(context, 14);
        // 根据手机屏幕宽度和间隔，设置商品图片的宽高一致，取得宽高的值,并将其设置为图片的宽高
        WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = systemService.getDefaultDisplay();
        // The size is half the screen width left after subtracting 35dp. If the screen is 1080 px
        // wide and 35dp converts to 105 px, each cover is (1080 - 105) / 2 = 487 px square.
        mCoverSize = (defaultDisplay.getWidth() - UITools.dip2px(mContext, 35)) / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.fillData(position);
        holder.itemView.setOnClickListener(view -> {
            // With no listener set, clicks do nothing.
            if (mListener != null) mListener.onItemClick(mList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // mList must be non-null here; getItem guards only the index.
        return mList.size();
    }

    public CommonProductBean getItem(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        return position >= mList.size() || position < 0 ? null : mList.get(position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void refresh(List<CommonProductBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvPrice, tvHint, tvDesc, sellingPointText;
        private ImageView ivCover, ivTag;
        private FrameLayout.LayoutParams layoutParams;
        private View cvProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvHint = (TextView) itemView.findViewById(R.id.tv_hint);
            cvProduct = itemView.findViewById(R.id.cv_product);
            // The card's parent must be a FrameLayout for this cast. The same params object is
            // edited and set again on every bind.
            layoutParams = (FrameLayout.LayoutParams) cvProduct.getLayoutParams();
            sellingPointText = (TextView) itemView.findViewById(R.id.tv_sellingPoint);
            // 设置图片的宽高
            ivCover.getLayoutParams().height = mCoverSize;
            ivCover.getLayoutParams().width = mCoverSize;
        }

        public void fillData(int position) {
            CommonProductBean commonProductBean = mList.get(position);
            // 计算间距，如果是双数，则在左边
            boolean isLeft = position % 2 == 0;
            // 动态修改间距
            layoutParams.setMargins(isLeft ? margin13 : margin3, margin3, isLeft ? margin3 : margin13, margin3);
            cvProduct.setLayoutParams(layoutParams);
            tvTitle.setText(commonProductBean.getTitle());
            // These two exact price strings show the fixed text "¥待发布" instead of a formatted
            // price.
            if ("1234567".equals(commonProductBean.getPrice()) || "1234567.00".equals(commonProductBean.getPrice())) {
                tvPrice.setText("¥待发布");
            } else {
                String price = "¥" + commonProductBean.getPrice() + commonProductBean.getUnit();
                // 将¥符号的字体变小
                SpannableString strs = new SpannableString(price);
                // Index 0 is the "¥" sign, which is shrunk to 11sp.
                strs.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (!Tools.isEmpty(commonProductBean.getUnit())) {
                    // The unit fills the last unit.length() characters of the string. For price
                    // "99" and unit "元", "¥99元" has length 4, so the unit span runs from 3 to 4
                    // and gets 11sp and the es_b color.
                    strs.setSpan(new AbsoluteSizeSpan(11, true), price.length() - commonProductBean.getUnit().length(),
                            price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // 设置单位的颜色
                    strs.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_b)), price.length() - commonProductBean.getUnit().length(),
                            price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvPrice.setText(strs);
            }
            // 设置标签
            String promotionTagImg = commonProductBean.getPromotionTagImg();
            if (!TextUtils.isEmpty(promotionTagImg)) {
                ivTag.setVisibility(View.VISIBLE);
                AsynImageUtil.display(promotionTagImg, ivTag);
            } else {
                ivTag.setVisibility(View.GONE);
            }
            String sellingPoint = commonProductBean.getSellingPoint();
            // 类型为8时显示卖点，不显示desc
            if (commonProductBean.getType() == 8) {
                tvDesc.setVisibility(View.GONE);
                if (TextUtils.isEmpty(sellingPoint)) {
                    sellingPointText.setVisibility(View.INVISIBLE);
                } else {
                    sellingPointText.setVisibility(View.VISIBLE);
                    sellingPointText.setText(sellingPoint);
                }
            } else {
                // For other types the same selling point text goes into tvDesc, which collapses
                // with GONE when empty.
                sellingPointText.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(sellingPoint)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(sellingPoint);
                }
            }
            // The placeholder, padding and scale are reset on every bind, because a recycled
            // holder may still carry the previous item's FIT_XY, zero-padding state.
            ivCover.setImageResource(R.mipmap.default_log);
            int padding = UITools.dip2px(mContext, 16);
            ivCover.setPadding(padding, padding, padding, padding);
            ivCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            AsynImageUtil.display(commonProductBean.getImagePath().startsWith("http") ? commonProductBean.getImagePath() : "https:" + commonProductBean.getImagePath(), ivCover, new AsynImageUtil.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    ivCover.setPadding(0, 0, 0, 0);
                    ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
            // 类型为5或6时根据Hint显示或隐藏
            if (commonProductBean.getType() == 5 || commonProductBean.getType() == 6) {
                // 不为空时则显示
                if (!TextUtils.isEmpty(commonProductBean.getHint())) {
                    tvHint.setText(commonProductBean.getHint());
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            } else {
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean itself, not its position.
         */
        void onItemClick(CommonProductBean bean);
    }
}
