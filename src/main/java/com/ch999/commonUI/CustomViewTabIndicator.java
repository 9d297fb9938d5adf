/*
 * Links a horizontal strip of image thumbnails to a ViewPager in both directions. Tapping a
 * thumbnail turns the pager to that index, and the pager's page-change callback reframes the
 * thumbnails and scrolls the strip to the selected one. setData and setViewPager may be called in
 * either order; each ends by calling select with the pager's current page, or with 0 when there is
 * no pager. Thumbnails are matched to pages purely by index.
 */
package com.ch999.commonUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * A scrolling row of thumbnails, one per page of a ViewPager: tapping one turns to its page and
 * the current page's thumbnail is framed.
 */
public class CustomViewTabIndicator extends HorizontalScrollView {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    public CustomViewTabIndicator(Context context) {
        this(context, null);
    }

    public CustomViewTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout);
    }

    /**
     * One thumbnail per image URL, in page order.
     */
    public void setData(List list) {
        mTabLayout.removeAllViews();
        int size = UITools.dip2px(getContext(), 48);
        int margin = UITools.dip2px(getContext(), 4);
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            // Captured per iteration so that each click turns the pager to its own page.
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mTabLayout.addView(imageView, params);
            // String.valueOf lets the list hold elements of any type; each element is turned into
            // its text form before being passed to AsynImageUtil.display.
            AsynImageUtil.display(String.valueOf(list.get(i)), imageView);
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // select runs on every page change, so the frame and scroll position stay in step with
        // swipes as well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            GradientDrawable frame = new GradientDrawable();
            // Gives each thumbnail a fresh frame: 2px red on the selected one and 2px grey on the
            // rest.
            frame.setStroke(2, i == position ? Color.parseColor("#F21C1C") : Color.parseColor("#E5E5E5"));
            mTabLayout.getChildAt(i).setBackground(frame);
        }
        // Skips scrolling when the page index is beyond the thumbnails, for example when the pager
        // has more pages than setData received. The frames are still redrawn in that case.
        if (position < mTabLayout.getChildCount()) {
            smoothScrollTo(mTabLayout.getChildAt(position).getLeft(), 0);
        }
    }
}
