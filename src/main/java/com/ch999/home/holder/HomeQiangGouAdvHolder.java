/*
 * Builds an auto-scrolling image carousel floor with a row of page-indicator dots. The constructor
 * sizes the item to full width, with a height of half the display width. fillData applies padding
 * and background and rebuilds the dots only when their count differs from the image count. On the
 * first bind it sets up the pager: adapter, this holder as page listener, a starting page and the
 * automatic cycle. Later binds refresh the adapter in place. onPageSelected maps the pager
 * position back onto a dot by modulo and highlights only that dot.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MyAutoScrollViewPager;
import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.BaseAdapter.CommonImagesPagerAdapter;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;

import java.util.List;

/**
 * <p>
 * 中间采用ViewPager,能手动滑动,有自动轮播.
 * <p>
 */
public class HomeQiangGouAdvHolder extends BaseHolder<HomeStyleBean> implements ViewPager.OnPageChangeListener {

    private MyAutoScrollViewPager mViewPager;
    private LinearLayout mLlPoints;
    private View mRootView;

    private Context mContext;

    public HomeQiangGouAdvHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display dis = windowManager.getDefaultDisplay();
        // Height is half the display width, e.g. a 1080px-wide display gives 540px.
        int height = dis.getWidth() / 2;

        // The item view must already carry layout params, because they are edited in place rather
        // than replaced.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.getLayoutParams().height = height;
    }

    @Override
    public void initViews(View itemView) {
        mViewPager = (MyAutoScrollViewPager) itemView.findViewById(R.id.view_pager);
        mLlPoints = (LinearLayout) itemView.findViewById(R.id.ll_points);
        mRootView = itemView.findViewById(R.id.v_root);
    }

    public void fillData(final HomeStyleBean homeStyleBean) {
        int paddingTop =  0;
        if (homeStyleBean.hasInterval) {
            paddingTop = UITools.dip2px(mContext, 10);
        }
        mRootView.setPadding(0,paddingTop, 0, 0);
        final List<CommonProductBean> piclist = (List<CommonProductBean>) homeStyleBean.object;
        setHomeFloorBg(homeStyleBean.backgroundPicture,homeStyleBean.backgroundColor,R.color.es_gr3);

        // 给ViewPager添加指示序列器
        if (piclist.size() != mLlPoints.getChildCount()) {
            mLlPoints.removeAllViews();
            // Each dot is 5dp square with a 10dp right gap, and the first dot starts selected.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UITools.dip2px(mContext, 5), UITools.dip2px(mContext, 5));
            params.rightMargin = UITools.dip2px(mContext, 10);
            for (int i = 0; i < piclist.size(); i++) {
                View view = new View(mContext);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.adv_circle_selected);
                } else {
                    view.setBackgroundResource(R.drawable.adv_circle_unselect);
                }
                mLlPoints.addView(view, params);
            }
        }

        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new CommonImagesPagerAdapter(mContext, piclist));
            mViewPager.addOnPageChangeListener(this);
            // The start index is a multiple of the list size, so with 3 images page 30000 maps to
            // dot 0 through the modulo in onPageSelected.
            mViewPager.setCurrentItem(piclist.size() * 10000);
            mViewPager.startImageCycle();
        } else {
            ((CommonImagesPagerAdapter) mViewPager.getAdapter()).refresh(piclist);
        }
    }

    // ViewPager滑动监听
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageSelected(int arg0) {
        // The page index is reduced modulo the dot count, e.g. with 3 dots page 30004 selects dot
        // 1.
        int newPosition = arg0 % mLlPoints.getChildCount();
        for (int i = 0; i < mLlPoints.getChildCount(); i++) {
            mLlPoints.getChildAt(i).setBackgroundResource(i == newPosition ? R.drawable.adv_circle_selected : R.drawable.adv_circle_unselect);
        }
    }
}
