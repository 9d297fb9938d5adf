/*
 * Shows a floor of banner images in a BGABanner carousel, loading each image from its product's
 * image path. The constructor sizes the item to the full screen width, with a height of 0.4764 of
 * that width. initViews binds the banner and its per-page image adapter. fillData applies the
 * background, turns autoplay on only when there is more than one item and supplies the items with
 * an empty tip list. It also installs a click delegate that routes to the tapped item's link and
 * then records a click statistic.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 中间采用ViewPager,能手动滑动,有自动轮播.
 * <p>
 */
public class HomeScrollableAdvHolder extends BaseHolder<HomeStyleBean> {

    private BGABanner bgaBanner;
    private int mBannerWidth;
    private View mRootView;
    private Context mContext;

    public HomeScrollableAdvHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // With a 1080px screen, height is (int) 514.5 = 514, banner width is 999, and the root
        // height is 999 / 2 = 499.
        int height = (int) (0.4764 * width);
        itemView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        mBannerWidth = (int) (0.9253 * width);
        // The root view is resized only if it is already bound at this point.
        if (mRootView != null) {
            ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
            lp.width = mBannerWidth;
            lp.height = mBannerWidth / 2;
            mRootView.setLayoutParams(lp);
        }
    }

    @Override
    public void initViews(View itemView) {
        bgaBanner = (BGABanner) itemView.findViewById(R.id.banner);
        mRootView = itemView.findViewById(R.id.v_root);

        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, CommonProductBean>) (banner, itemView1, model, position) -> {
            // FIT_XY stretches each image to fill its page.
            itemView1.setScaleType(ImageView.ScaleType.FIT_XY);
            AsynImageUtil.display(model.getImagePath(),itemView1,R.drawable.bitmap_defualt_bg);
        });
    }

    @Override
    public void fillData(final HomeStyleBean customFloorBean) {
        List<CommonProductBean>productBeans = (List<CommonProductBean>)customFloorBean.object;
        setHomeFloorBg(customFloorBean.backgroundPicture,customFloorBean.backgroundColor, 0);
        int paddingTop =  0;
        if (customFloorBean.hasInterval) {
            paddingTop = UITools.dip2px(mContext, 10);
        }
        // A single item gives false, so one banner does not cycle.
        bgaBanner.setAutoPlayAble(productBeans.size() > 1);
        bgaBanner.setData(productBeans, new ArrayList<>());
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, CommonProductBean>) (banner, itemView, model, position) -> {
            Bundle bd1 = new Bundle();
            // An empty link returns before both routing and the click statistic, so such taps are
            // not recorded.
            if (Tools.isEmpty(model.getLink())){
                return;
            }
            new MDRouters.Builder().build(model.getLink()).bind(bd1).create(mContext).go();

            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("tag", "homeAD");
            trackParams.put("name", "首页广告");
            trackParams.put("value", String.valueOf(model.getId()));
            Statistics.getInstance().recordClickView(mContext, model.getLink(), trackParams);
        });
    }
}
