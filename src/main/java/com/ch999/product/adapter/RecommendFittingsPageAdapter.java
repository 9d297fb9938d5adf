/*
 * Splits the recommended accessories into pages of six and shows each page in a ViewPager as a
 * three-column grid, two rows when full. The page view itself is returned as the page key, which
 * is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐配件分页adapter
 */

public class RecommendFittingsPageAdapter extends PagerAdapter {

    private List<ProCityDetailEntity.RecommendBean.ListBeanX> mFittingBean = new ArrayList<>();
    private Context mContext;

    public RecommendFittingsPageAdapter(Context mContext, List<ProCityDetailEntity.RecommendBean.ListBeanX> mFittingBean) {
        this.mContext = mContext;
        this.mFittingBean = mFittingBean;
    }

    @Override
    public int getCount() {
        // 13 items give ceil(13 / 6.0) = 3 pages; dividing by 6d avoids integer division, which
        // would give 2 and drop the last item.
        return (int) Math.ceil(mFittingBean.size() / 6d);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView mRecyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.stub_product_detail_list, container, false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        MoreProductGridAdapter adapter = new MoreProductGridAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        adapter.setMargin(false);
        List<ProCityDetailEntity.RecommendBean.ListBeanX> mTemp = new ArrayList<>();
        // Page p takes indices 6p to 6p+5 and skips any past the end; with 13 items, page 2 holds
        // only index 12.
        for (int i = position * 6; i < (position + 1) * 6; i++) {
            if (i < mFittingBean.size()) {
                mTemp.add(mFittingBean.get(i));
            }
        }
        adapter.setData((ArrayList<ProCityDetailEntity.RecommendBean.ListBeanX>) mTemp);
        container.addView(mRecyclerView);
        return mRecyclerView;
    }

}
