/*
 * Shows a floor of products as a two-column grid in the home list and handles taps on its items.
 * fillData pads the top when the floor asks for an interval and applies the floor background. It
 * then builds the grid adapter on the first bind and refreshes that same adapter on later binds,
 * so a recycled holder keeps its adapter. The holder registers itself as the adapter's item
 * listener. A tap records a click statistic and, when the product has a link, routes to it with
 * the product's image, title and price in a bundle.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.BaseAdapter.CommonProductListAdapter;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeProductHolder extends BaseHolder<HomeStyleBean> implements CommonProductListAdapter.OnItemClickListener {
    private RelativeLayout relativeLayout;
    private RecyclerView mGridView;
    private Context mContext;
    public HomeProductHolder(Context context) {
        // Inflates with a null parent, so the layout params of the item layout's root are not
        // applied at inflate time.
        super(View.inflate(context, R.layout.item_homestyle_product_list,null));
        this.mContext = context;
    }

    @Override
    public void initViews(View view) {
        relativeLayout = view.findViewById(R.id.relativeLayout);
        mGridView = view.findViewById(R.id.grid_view);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // Top gap is 10dp converted to pixels when hasInterval is set, otherwise 0.
        int paddingTop =  0;
        if (data.hasInterval) {
            paddingTop = UITools.dip2px(mContext, 10);
        }
        // Bottom padding is copied from the grid's own bottom padding, so only the top gap changes
        // between binds.
        relativeLayout.setPadding(0,paddingTop,0, mGridView.getPaddingBottom());
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor, Color.WHITE);
        // Unchecked cast: a list holding another type only fails later, when the adapter reads its
        // items.
        List<CommonProductBean>productBeans = (List<CommonProductBean>)data.object;
        // The adapter and 2-column layout manager are created once per holder; later binds only
        // pass the new list to refresh.
        if(mGridView.getAdapter() == null){
            mGridView.setLayoutManager(new GridLayoutManager(mContext, 2));
            CommonProductListAdapter productListAdapter = new CommonProductListAdapter(mContext,productBeans);
            productListAdapter.setItemClickListener(this);
            mGridView.setAdapter(productListAdapter);
        } else {
            ((CommonProductListAdapter)mGridView.getAdapter()).refresh(productBeans);
        }
    }

    @Override
    public void onItemClick(CommonProductBean productBean) {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("tag", "homeAD");
        trackParams.put("name", "首页广告");
        trackParams.put("value", String.valueOf(productBean.getId()));
        // The click is recorded before the link check, so products without a link are still
        // counted.
        Statistics.getInstance().recordClickView(mContext, productBean.getLink(), trackParams);

        Bundle bd1 = new Bundle();
        bd1.putString("product_image", productBean.getImagePath());
        bd1.putString("product_name", productBean.getTitle());
        bd1.putString("product_price", productBean.getPrice());
        if (Tools.isEmpty(productBean.getLink())){
            return;
        }
        new MDRouters.Builder().build(productBean.getLink()).bind(bd1).create(mContext).go();
    }
}
