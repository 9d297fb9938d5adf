/*
 * Splits a flat product list into pages of six. Each page is a three-column vertical grid backed
 * by MoreProductGridAdapter. setItemList must be called before the pager asks for getCount,
 * because totalItemList starts null. For example, 14 items give ceil(14/6) = 3 pages, and page 2
 * scans indices 12 to 17 but keeps only 12 and 13.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ch999.commonUI.UITools;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.ch999.product.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreProductItemAdapter extends PagerAdapter {
    private Context context;
    private List<ProCityDetailEntity.RecommendBean.ListBeanX> totalItemList;

    public MoreProductItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The cast to double avoids integer division, so a partly filled last page still counts.
        // An empty list gives 0 pages.
        return (int) Math.ceil((double)totalItemList.size() / 6);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pagePosition) {
        ArrayList<ProCityDetailEntity.RecommendBean.ListBeanX> children = new ArrayList<>();
        int totalSize = totalItemList.size();
        if (totalSize > 0) {
            // Page p covers indices 6p up to 6p+5. The i < totalSize check trims the last page.
            for (int i = 6 * pagePosition; i < 6 * (pagePosition + 1); i++) {
                if (i < totalSize) {
                    children.add(totalItemList.get(i));
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.stub_product_detail_list, container, false);
        int margin10 = UITools.dip2px(context,10);
        int margin6 = UITools.dip2px(context,6);
        // Padding is 10dp left, 6dp top, 6dp right and 10dp bottom.
        recyclerView.setPadding(margin10,margin6,margin6,margin10);
        MyUtil.enableRecyclerViewNestedScrolling(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        // setMargin is never called here, so the first and last cards on each page get the extra
        // 10dp side margin.
        MoreProductGridAdapter hotAdapter = new MoreProductGridAdapter(context);
        recyclerView.setAdapter(hotAdapter);
        hotAdapter.setData(children);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pagePosition, Object view) {
        container.removeView((View) view);
    }

    /**
     * Returns this so the call can be chained; package-private.
     */
    MoreProductItemAdapter setItemList(List<ProCityDetailEntity.RecommendBean.ListBeanX> totalItemList){
        this.totalItemList = totalItemList;
        return this;
    }
}
