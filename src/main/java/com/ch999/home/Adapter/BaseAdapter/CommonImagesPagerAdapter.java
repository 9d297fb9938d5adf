/*
 * Builds the home carousel with one ImageView per CommonProductBean. Each view shows a padded
 * placeholder until its remote image loads, then stretches the image to fill the page. A throttled
 * click routes to the bean's link, passing the image, title and price in a Bundle, and records a
 * "homeAD" click statistic. The view itself is the page key, so isViewFromObject compares identity
 * and destroyItem removes it. refresh swaps the list, and because of POSITION_NONE every page is
 * rebuilt.
 */
package com.ch999.home.Adapter.BaseAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.transition.Transition;
import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.R;
import com.ch999.statistics.Statistics;
import com.jakewharton.rxbinding.view.RxView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 首页轮播图的适配器
 */
public class CommonImagesPagerAdapter extends PagerAdapter {

    private List<CommonProductBean> mData;
    private Context mContext;

    public CommonImagesPagerAdapter(Context context, List<CommonProductBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CommonProductBean bean = mData.get(position);
        final ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 图片缩放比例
        iv.setImageResource(R.mipmap.default_log);// 图片下载未完成时的显示图片
        // The 16dp inset keeps the placeholder logo small inside the page. It is cleared once the
        // real image arrives.
        int padding = UITools.dip2px(mContext, 16);
        iv.setPadding(padding, padding, padding, padding);

        // Only onResourceReady is overridden, so only a successful load switches the view to
        // FIT_XY with zero padding.
        AsynImageUtil.display(bean.getImagePath(), iv, new AsynImageUtil.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setPadding(0, 0, 0, 0);
            }
        });
        container.addView(iv);
        // 设置轮播图的点击事件
        RxView.clicks(iv)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This handler runs for the first click in each two-second window.
                        // throttleFirst drops later clicks inside that window, so one tap cannot
                        // open the link repeatedly.
                        Bundle bundle = new Bundle();
                        bundle.putString("product_image", bean.getImagePath());
                        bundle.putString("product_name", bean.getTitle());
                        bundle.putString("product_price", bean.getPrice());
                        String link = bean.getLink();
                        // An empty link ends the click here, so neither navigation nor the
                        // statistic happens.
                        if (Tools.isEmpty(link)) return;
                        new MDRouters.Builder().build(link).bind(bundle).create(mContext).go();
                        Map<String, String> map = new HashMap<>();
                        map.put("tag", "homeAD");
                        map.put("name", "首页广告");
                        map.put("value", String.valueOf(bean.getId()));
                        // The statistic records the link and the bean id after navigation has been
                        // started.
                        Statistics.getInstance().recordClickView(mContext, bean.getLink(), map);
                    }
                });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    // 刷新数据
    public void refresh(List<CommonProductBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * 必须在刷新数据时重写这个方法，否则即使notifyDataSetChanged也不会更新数据
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself, so the page matches its view by identity.
        return view == o;
    }
}
