/*
 * Both touch hooks return false, so the pager never intercepts or consumes a touch and never
 * starts a drag; setCurrentItem still changes pages, and touches still reach the page's own
 * children.
 */
package com.ch999.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The category tab's pager of sub lists: pages change only through the code (the main list or an
 * over-scroll), never by a swipe.
 */
public class NoScrollVerticalViewPager extends ViewPager {

    public NoScrollVerticalViewPager(Context context) {
        super(context);
    }

    public NoScrollVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
