/*
 * Binds the nearby-store stock rows of a product detail page using the shared
 * RecyclerViewAdapterCommon base. preSetUp supplies the row layout, bindItemData fills in the
 * views, and bindItemEvent sets up the click. Each row shows the store name, a bracketed status
 * coloured by its status code, an optional distance and an optional tag image. A tap opens the
 * store's detail page in a web view through MDRouters. Even and odd positions get mirrored
 * horizontal margins, which leaves a gap between each adjacent pair of rows.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

public class NearbyStoreAdapter extends RecyclerViewAdapterCommon<DetailNoCacheEntity.ShopStockBean.ShopListBean> {
    private Context context;
    /**
     * The 10 dp gap, converted to pixels once in the constructor and reused for every row.
     */
    private int margin;

    public NearbyStoreAdapter(Context context) {
        this.context = context;
        margin = UITools.dip2px(context, 10);

    }

    @Override
    protected void preSetUp() {
        setLayoutResId(R.layout.item_product_detail_store_stock);
    }

    @Override
    protected void bindItemData(RecyclerViewHolderCommon commonHolder, DetailNoCacheEntity.ShopStockBean.ShopListBean data, int position) {
        TextView tvStoreName = (TextView) commonHolder.getRootView().findViewById(R.id.tv_store_name);
        TextView tvStockStatus = (TextView) commonHolder.getRootView().findViewById(R.id.tv_stock_status);

        TextView tvStoreDistance = (TextView) commonHolder.getRootView().findViewById(R.id.tv_store_distance);
        LinearLayout layoutDistance = (LinearLayout) commonHolder.getRootView().findViewById(R.id.layout_distance);
        ImageView ivStoreTag = (ImageView) commonHolder.getRootView().findViewById(R.id.iv_store_tag);

        tvStoreName.setText(data.getName());

        // An empty status shows no text at all, rather than an empty pair of brackets.
        if (!Tools.isEmpty(data.getStatusText())) {
            tvStockStatus.setText("[" + data.getStatusText() + "]");
        } else {
            tvStockStatus.setText("");
        }

        // getStatus() is used directly as an index into STATUS_COLOR_ARR, so it must lie within
        // that array's bounds. The entry must also be a colour string that Color.parseColor
        // accepts.
        tvStockStatus.setTextColor(Color.parseColor(DetailNoCacheEntity.ShopStockBean.STATUS_COLOR_ARR[data.getStatus()]));

        String sDistance = data.getDistance();
        // The whole distance layout is hidden, not just the text, so nothing of it is left when
        // the distance is empty.
        if (!Tools.isEmpty(sDistance)) {
            tvStoreDistance.setText(sDistance);
            layoutDistance.setVisibility(View.VISIBLE);
        } else {
            layoutDistance.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
        // whether a tag is shown or not.
        if (Tools.isEmpty(data.getRealMachineImg())) {
            ivStoreTag.setVisibility(View.INVISIBLE);
        } else {
            ivStoreTag.setVisibility(View.VISIBLE);
            AsynImageUtil.display(data.getRealMachineImg(), ivStoreTag);
        }

        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) commonHolder.getRootView().getLayoutParams();
        // Even positions (0, 2, …) get the gap on the right and odd positions get it on the left.
        // For example, position 3 gets leftMargin = margin and rightMargin = 0.
        if (position % 2 == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = margin;
        } else {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = 0;
        }
    }

    @Override
    protected void bindItemEvent(RecyclerViewHolderCommon commonHolder, DetailNoCacheEntity.ShopStockBean.ShopListBean data, int position) {
        // The bundle passes the page title, the web-view key and the shop name to the router. The
        // target address is built by appending the store id.
        commonHolder.setOnItemClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(RoutersAction.WEBVIEWTITLE, data.getName());
            bundle.putString("webview_key", RoutersAction.WEBVIEW_CF);
            bundle.putString("shopName", data.getName());
            new MDRouters.Builder().bind(bundle).build("https://m.shop.example/store/shopdetail.aspx?id=" + data.getId()).create(context).go();
        });
    }
}
