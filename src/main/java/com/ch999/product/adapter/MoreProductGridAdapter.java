/*
 * Binds one recommended product card per item (image, name, bold price) through
 * RecyclerViewAdapterCommon. It gives the first and last cards extra side margins and routes a tap
 * either to the item's link or to the product detail screen. The item's position is stored in the
 * root view's tag at bind time and read back on click to find the item in getData().
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

public class MoreProductGridAdapter<T> extends RecyclerViewAdapterCommon<T> {
    private Context context;
    //设置间距
    private int margin5 = 0, margin10 = 0;
    /**
     * True by default: item 0 gets a 10dp left margin and the last item a 10dp right margin. With
     * three items, 0 gets left 10, 1 gets none, and 2 gets right 10; a single item gets both.
     * setMargin(false) leaves only the 5dp top and bottom margins.
     */
    private boolean mHasSetMargin = true;

    public MoreProductGridAdapter(Context context) {
        this.context = context;
        margin10 = UITools.dip2px(context, 10);
        margin5 = UITools.dip2px(context, 5);
    }

    @Override
    protected void preSetUp() {
        setLayoutResId(R.layout.item_product_detail_like_grid);
    }

    @Override
    protected void bindItemData(RecyclerViewHolderCommon holder, Object item, int position) {
        LinearLayout layout = (LinearLayout) holder.getComponentView(R.id.ll_like_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (mHasSetMargin) {
            params.setMargins(position == 0 ? margin10 : 0, margin5, position == getItemCount() - 1 ? margin10 : 0, margin5);
        } else {
            params.setMargins(0, margin5, 0, margin5);
        }
        layout.setLayoutParams(params);
        ImageView ivProduct = (ImageView) holder.getComponentView(R.id.product_image);
        TextView tvName = (TextView) holder.getComponentView(R.id.product_name);
        TextView tvPrice = (TextView) holder.getComponentView(R.id.product_price);

        ProCityDetailEntity.RecommendBean.ListBeanX bean = (ProCityDetailEntity.RecommendBean.ListBeanX) item;
        AsynImageUtil.display(bean.getImagePath(), ivProduct);
        tvName.setText(bean.getName());
        TextPaint tp = tvPrice.getPaint();
        tp.setFakeBoldText(true);
        // A parsed price equal to exactly this value shows the unpublished label instead of an
        // amount.
        if (JiujiTools.parsePriceToDouble(bean.getPrice()) == 1234567) {
            tvPrice.setText("¥待发布");
        } else {
            // The price is put into the format string with a leading space.
            tvPrice.setText(context.getString(R.string.product_detail_price_flag, " " + bean.getPrice()));
        }

        holder.getRootView().setTag(String.valueOf(position));//位置存入Tag，点击时读取
    }

    @Override
    protected void bindItemEvent(RecyclerViewHolderCommon holder, T item, int position) {
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the last bind, so getData() must not change
                // without a rebind, or the index may point to another item.
                int index = Integer.parseInt((String) v.getTag());
                ProCityDetailEntity.RecommendBean.ListBeanX bean = (ProCityDetailEntity.RecommendBean.ListBeanX) getData().get(index);

                String url = bean.getUrl();
                // A non-empty URL that does not contain "product" goes through the router. An
                // empty URL, or one containing "product", opens the detail screen by ppid with
                // empty extra arguments.
                if (!TextUtils.isEmpty(url) && !url.contains("product")) {
                    new MDRouters.Builder().build(url).create(context).go();
                } else {
                    RoutersUtil.showProductDetail(context, String.valueOf(bean.getPpid()), "", "", "", "");
                }
            }
        });


    }

    public void setMargin(boolean hasSetMargin) {
        mHasSetMargin = hasSetMargin;
        // Rebinds all items so the new margin rule takes effect.
        notifyDataSetChanged();
    }
}
