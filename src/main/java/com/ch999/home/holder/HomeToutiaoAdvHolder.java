/*
 * Binds a list of ToutiaoBean items into a BGABanner carousel that shows each item's picture with
 * its title. The constructor fixes the row height at half the screen width. fillData applies top
 * padding and the background, then hands the banner the beans with their titles. It also sets a
 * click delegate that routes by item type and records a click statistic.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.ToutiaoAdvPagerAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.ToutiaoBean;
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
 * 头条广告
 */
public class HomeToutiaoAdvHolder extends BaseHolder<HomeStyleBean> {
    private BGABanner mViewPager;
    private LinearLayout mLlPoints;
    private TextView mTvTitle;

    private Context mContext;
    private ToutiaoAdvPagerAdapter mAdapter;
    private View mRootView;

    public HomeToutiaoAdvHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Row height is half the display width, e.g. 1080 px wide gives 540 px.
        Display displays = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int viewPagerWith = displays.getWidth();
        int viewPagerHeight = viewPagerWith / 2;

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewPagerHeight);
        itemView.setLayoutParams(lp);
    }

    @Override
    public void initViews(View view) {
        mLlPoints = view.findViewById(R.id.ll_points);
        mViewPager = view.findViewById(R.id.view_pager);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRootView = view.findViewById(R.id.v_root);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // hasInterval adds a 10 dp gap above the banner; otherwise padding is set back to 0, which
        // matters when the holder is rebound.
        int paddingTop = data.hasInterval ? UITools.dip2px(mContext, 10) : 0;
        mRootView.setPadding(0,paddingTop,0,0);
        //动态绑定背景
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor);

        List<ToutiaoBean> toutiaoBeans = (List<ToutiaoBean>) data.object;
        // A new adapter is set on every bind. Each page is a center-cropped ImageView that loads
        // the item's picture, with a default placeholder.
        mViewPager.setAdapter(new BGABanner.Adapter<ImageView, ToutiaoBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ToutiaoBean model, int position) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AsynImageUtil.display(model.getPicture(), itemView, R.drawable.bitmap_defualt_bg);
            }
        });

        // Titles are collected in the same order as the beans, so setData can pair them by index.
        List<String> strings = new ArrayList<>();// 标题集合
        for (ToutiaoBean toutiaoBean : toutiaoBeans) {
            strings.add(toutiaoBean.getTitle());
        }
        mViewPager.setData(toutiaoBeans, strings);
        // Autoplay is on only with at least two items; a single item stays still.
        mViewPager.setAutoPlayAble(toutiaoBeans.size() > 1);
        mViewPager.setDelegate(new BGABanner.Delegate<ImageView, ToutiaoBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, ToutiaoBean model, int position) {
                // The bundle carries author, read count and id to whichever page is opened.
                Bundle bundle = new Bundle();
                bundle.putString("author", model.getAuthor());
                bundle.putString("readNum", String.valueOf(model.getPageView()));
                bundle.putInt("id", model.getId());
                // Type 1 routes to the item's own url. If that url is empty, it returns early and
                // skips the statistic. Type 2 opens NewsPic and type 3 opens NewsVideo. Any other
                // type navigates nowhere but is still recorded.
                if (model.getType() == 1) {
                    if (Tools.isEmpty(model.getUrl()))
                        return;
                    MDRouters.Builder builder = new MDRouters.Builder()
                            .build(model.getUrl())
                            .bind(bundle);
                    builder.create(mContext).go();
                } else if (model.getType() == 2) {
                    MDRouters.Builder builder = new MDRouters.Builder()
                            .build("NewsPic")
                            .bind(bundle);
                    builder.create(mContext).go();
                } else if (model.getType() == 3) {
                    MDRouters.Builder builder = new MDRouters.Builder()
                            .build("NewsVideo")
                            .bind(bundle);
                    builder.create(mContext).go();
                }
                // The click is logged as homeAD with the item id, against the item's url.
                Map<String, String> par = new HashMap<>();
                par.put("tag", "homeAD");
                par.put("name", "首页广告");
                par.put("value", String.valueOf(model.getId()));
                Statistics.getInstance().recordClickView(mContext, model.getUrl(), par);
            }
        });
    }
}
