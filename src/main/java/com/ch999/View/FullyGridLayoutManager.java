/*
 * A grid layout manager that refuses vertical scrolling, so the list does not take vertical drags
 * for its own scrolling.
 */
package com.ch999.View;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid for a list inside a scroll view: it takes the height of all its rows. */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Always false, whatever the content size.
        return false;
    }
}
