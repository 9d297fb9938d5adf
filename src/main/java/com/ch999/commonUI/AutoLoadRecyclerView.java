/*
 * Tracks scroll direction on a RecyclerView by recording the sign of each vertical scroll delta.
 * The last recorded direction is available through isMoveDown.
 */
package com.ch999.commonUI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that remembers whether its last scroll moved the content up (finger moving
 * down the list), which callers use to decide when to load the next page.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private boolean isMoveDown;

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A zero dy, such as a purely horizontal scroll, leaves the previous value in place.
        // isMoveDown therefore keeps reporting the last real vertical movement, and it is false
        // before any vertical scroll.
        if (dy != 0) {
            isMoveDown = dy > 0;
        }
    }

    public boolean isMoveDown() {
        return isMoveDown;
    }
}
