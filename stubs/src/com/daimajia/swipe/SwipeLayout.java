// Stand-in for daimajia's SwipeLayout (not served here): a FrameLayout whose drag views (the actions behind a row) are hidden until a horizontal swipe over the row, or open(), pulls them out; close() hides them again.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right, Top, Bottom }

    private final Map<DragEdge, View> drags = new HashMap<>();
    private boolean swipeEnabled = true;
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, because drag views only appear or vanish, while the library slides them out
     * (PullOut) or uncovers them under the row (LayDown).
     */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge edge, View child) {
        drags.put(edge, child);
        child.setVisibility(GONE);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open() {
        for (View v : drags.values()) v.setVisibility(VISIBLE);
    }

    public void close() {
        for (View v : drags.values()) v.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && swipeEnabled) {
            if (downX - ev.getX() > getWidth() / 4f) open();
            else if (ev.getX() - downX > getWidth() / 4f) close();
        }
        return true;
    }
}
