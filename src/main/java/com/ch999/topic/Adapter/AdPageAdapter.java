/*
 * Supplies a ViewPager with one image page per URL in imageList, each page full-width, a fixed
 * height, center-cropped and loaded asynchronously. Pages are built in instantiateItem and removed
 * in destroyItem. refresh swaps in a new list.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ch999.commonUI.UITools;
import com.jakewharton.rxbinding.view.RxView;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdPageAdapter extends PagerAdapter {

    public List<String> imageList;
    Context mcontext;


    public AdPageAdapter(List<String> mimageList, Context mcontext) {
        this.imageList = mimageList;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        // Reads imageList directly, so the list passed to the constructor or to refresh must not
        // be null.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final ImageView mImageView = new ImageView(mcontext);

        ViewGroup.LayoutParams para;
        para =  new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(mcontext, 200));
        mImageView.setLayoutParams(para);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        AsynImageUtil.display(imageList.get(position), mImageView);

        container.addView(mImageView);
        // Clicks are throttled so that only the first tap in each two-second window reaches the
        // subscriber.
        RxView.clicks(mImageView).throttleFirst(2, TimeUnit.SECONDS).subscribe((aVoid) ->

        {
        });
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removal pairs with the addView in instantiateItem; without it, discarded pages
        // would stay inside the pager.
        container.removeView((View) object);
    }

    public void refresh(List<String> list) {
        // getItemPosition is not overridden, so PagerAdapter reports existing pages as unchanged:
        // the page count updates but pages already created keep their views.
        this.imageList = list;
        notifyDataSetChanged();
    }
}
