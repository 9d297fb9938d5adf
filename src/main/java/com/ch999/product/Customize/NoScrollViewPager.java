/*
 * A ViewPager whose swipe paging can be switched off. While isScroll is false it neither
 * intercepts nor handles swipes itself, yet still consumes the touches it receives.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可设置是否滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so paging stays off until setScroll(true) is called.
     */
    private boolean isScroll;//为true表示可以滑动，否则相反

    public NoScrollViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll){
            return super.onTouchEvent(ev);
        }
        // Returns true without paging, so unhandled touches stop here instead of reaching the
        // parent.
        return true;
    }

    /**
     *设置是否允许滑动
     */
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
