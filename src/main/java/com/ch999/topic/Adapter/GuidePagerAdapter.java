/*
 * Supplies a ViewPager with one page per in-guide entry of ShopdetailData, showing each entry's
 * getImg image loaded asynchronously. Each page is as tall as the display is wide and shows the
 * image unscaled at its center. Pages are created in instantiateItem and removed in destroyItem,
 * and refresh swaps the whole list.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ch999.topic.Model.ShopdetailData;
import com.jakewharton.rxbinding.view.RxView;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuidePagerAdapter extends PagerAdapter {

    public List<ShopdetailData.InGuideBean> imageList;
    Context mcontext;


    public GuidePagerAdapter(List<ShopdetailData.InGuideBean> mimageList, Context mcontext) {
        this.imageList = mimageList;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is read directly.
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final ImageView mImageView = new ImageView(mcontext);
        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);

        ViewGroup.LayoutParams para;
        para =  new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getWidth());
        mImageView.setLayoutParams(para);
        // CENTER draws the image at its own size, cropped when larger than the page and surrounded
        // by empty space when smaller.
        mImageView.setScaleType(ImageView.ScaleType.CENTER);


        AsynImageUtil.display(imageList.get(position).getImg(), mImageView);

        container.addView(mImageView);
        RxView.clicks(mImageView).throttleFirst(2, TimeUnit.SECONDS).subscribe((aVoid) ->

        {
        });
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removal pairs with addView in instantiateItem, so each discarded page leaves the
        // container.
        container.removeView((View) object);
    }

    public void refresh(List<ShopdetailData.InGuideBean> list) {
        this.imageList = list;
        // Pages already created keep their views, because getItemPosition is not overridden; only
        // the count is refreshed.
        notifyDataSetChanged();
    }
}
