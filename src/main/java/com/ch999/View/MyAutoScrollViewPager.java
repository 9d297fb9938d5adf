/*
 * A ViewPager that advances one page every three seconds once startImageCycle has been called. A
 * single Runnable reposts itself on the view's handler to keep the cycle going. The mCycling flag
 * survives detaching, so the cycle stops while the view is off the window and resumes when it
 * comes back.
 */
package com.ch999.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to its next page every few seconds once the cycle is started, while it
 * is attached to a window.
 */
public class MyAutoScrollViewPager extends ViewPager {
    /**
     * Delay in milliseconds, both before the first step and between later steps.
     */
    private static final long CYCLE_MILLIS = 3000;
    private boolean mCycling;
    /**
     * The page count is checked on every step, so pages added later start moving without a
     * restart, and a pager with zero or one page keeps ticking without moving.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            // Reposts itself even when no page changed, so the cycle never stops on its own.
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startImageCycle() {
        mCycling = true;
        // Any pending step is removed first, so repeated calls never run two cycles at once.
        removeCallbacks(mNext);
        postDelayed(mNext, CYCLE_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only pagers whose cycle was started before restart here.
        if (mCycling) {
            startImageCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending step is dropped; mCycling stays true so attaching again resumes.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
