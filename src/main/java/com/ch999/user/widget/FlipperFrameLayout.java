/*
 * Lets a vertical swipe on the flipper change its page without scrolling the surrounding
 * RecyclerView. Both targets are optional and are wired in by their setters. onInterceptTouchEvent
 * only watches the gesture and always returns false, so children still get every event.
 */
package com.ch999.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the wish flipper inside the page list: while a finger is on it the list doesn't scroll, and a
 * swipe up or down turns the flipper on.
 */
public class FlipperFrameLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private ViewFlipper flipper;
    private float downY;

    public FlipperFrameLayout(Context context) {
        super(context);
    }

    public FlipperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setViewFlipperTarget(ViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The start point is kept so the direction can be measured when the gesture ends.
            downY = ev.getY();
            // While the finger is down, the list is stopped from intercepting, so it does not
            // scroll under the flipper.
            if (recyclerView != null) recyclerView.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Interception is handed back to the list on both UP and CANCEL, so it never stays
            // blocked.
            if (recyclerView != null) recyclerView.requestDisallowInterceptTouchEvent(false);
            // Travel must exceed 20 px. For example, a touch down at y 100 and up at y 70 moves 30
            // upward, so showNext runs; up at y 90 moves only 10 and changes nothing.
            if (flipper != null && Math.abs(ev.getY() - downY) > 20) {
                if (ev.getY() < downY) flipper.showNext(); else flipper.showPrevious();
            }
        }
        return false;
    }
}
