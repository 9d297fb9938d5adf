// Stand-in for ViewPagerIndicator (shizhefei, not served here): the tabs share the width equally; a tap selects one, the bar is drawn under it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionListener;

/**
 * Lays out one equal-width tab per adapter item, marks only the tab at current as selected, runs
 * the transition listener on every tab and draws the scroll bar under the selected one.
 * setCurrentItem ignores anim and, unlike a tap, does not call the listener.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private OnTransitionListener transition;
    private OnItemSelectedListener listener;
    private int current;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> select(position, true));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (current >= adapter.getCount()) current = 0;
        refresh();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transition = listener;
        refresh();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || adapter == null || item >= adapter.getCount()) return;
        current = item;
        refresh();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** A tap: the tab becomes the selected one and the listener hears of it. */
    void select(int position, boolean notify) {
        int pre = current;
        current = position;
        refresh();
        if (notify && listener != null) listener.onItemSelected(getChildAt(position), position, pre);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
            if (transition != null) transition.onTransition(getChildAt(i), i == current);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        if (scrollBar != null && tab != null) scrollBar.draw(canvas, tab, getHeight());
    }
}
