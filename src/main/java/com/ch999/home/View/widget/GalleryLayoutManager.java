/*
 * Lays out equally sized items along one axis using a single scroll offset: item i's centre sits
 * at the centre of the padded space, plus i item sizes, minus that offset. onLayoutChildren
 * measures item 0 to fix the item size and clamps the offset, then fill rebuilds only the children
 * that overlap the space. scrollBy moves the offset within the first-to-last-item range and calls
 * fill again. attach installs both this manager and the LinearSnapHelper that does the centring.
 */
package com.ch999.home.View.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Gallery: items of one size in a row (or column), the current one centred; scrolling stops with
 * an item in the centre. The transformer gets each item's distance from the centre in items.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * One of RecyclerView.HORIZONTAL or VERTICAL; isHorizontal treats any other value as vertical.
     */
    private final int mOrientation;
    private ItemTransformer mItemTransformer;
    // Distance scrolled from item 0 being centred, in pixels.
    private int mOffset;
    // Size of one item along the scroll direction, taken from item 0.
    private int mItemSize;

    public GalleryLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    /**
     * LinearSnapHelper can pick a fling target only because this class is a ScrollVectorProvider.
     */
    public void attach(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public int getFirstVisiblePosition() {
        // fill adds children in ascending position, so child 0 is the lowest visible position.
        return getChildCount() == 0 ? 0 : getPosition(getChildAt(0));
    }

    private boolean isHorizontal() {
        return mOrientation == RecyclerView.HORIZONTAL;
    }

    private int getSpace() {
        return isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are recycled and the offset is reset so a new data set starts
        // at item 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemSize = isHorizontal() ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        // A zero size would divide by zero in fill and in the scroll clamp, so the space is used
        // instead, or at least 1 pixel.
        if (mItemSize <= 0) {
            mItemSize = Math.max(1, getSpace());
        }
        detachAndScrapView(first, recycler);
        // Keeps the offset at or before the last item's centre when the data shrinks, e.g. 5 items
        // of 400 px allow at most 1600.
        mOffset = Math.min(mOffset, (state.getItemCount() - 1) * mItemSize);
        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int space = getSpace();
        int center = (isHorizontal() ? getPaddingLeft() : getPaddingTop()) + space / 2;
        // floorDiv rounds negative values down, which integer division would not. E.g. space 1000,
        // size 400, offset 0 gives floorDiv(-700, 400) + 1 = -1, clamped to 0, and last = 700 /
        // 400 = 1, so items 0 and 1 are shown.
        int first = Math.max(0, Math.floorDiv(mOffset - space / 2 - mItemSize / 2, mItemSize) + 1);
        int last = Math.min(state.getItemCount() - 1, (mOffset + space / 2 + mItemSize / 2) / mItemSize);
        for (int i = first; i <= last; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int childCenter = center + i * mItemSize - mOffset;
            if (isHorizontal()) {
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
                layoutDecoratedWithMargins(child, childCenter - width / 2, top, childCenter - width / 2 + width, top + height);
            } else {
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
                layoutDecoratedWithMargins(child, left, childCenter - height / 2, left + width, childCenter - height / 2 + height);
            }
            if (mItemTransformer != null) {
                // The fraction is i minus offset over size, e.g. offset 600 and size 400 give -0.5
                // for item 1 and 0.5 for item 2.
                mItemTransformer.transformItem(this, child, (childCenter - center) / (float) mItemSize);
            }
        }
        // Views that fill did not reuse are recycled; the scrap list is copied first because
        // recycleView removes entries from it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // Clamped to the range from item 0 centred to the last item centred. The consumed part
        // returned tells RecyclerView where scrolling stopped, e.g. offset 1500 of a 1600 maximum
        // with delta 300 returns 100.
        int offset = Math.max(0, Math.min(mOffset + delta, (state.getItemCount() - 1) * mItemSize));
        int consumed = offset - mOffset;
        mOffset = offset;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Brings the target to the centre rather than just into view.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters: it points towards the target's offset, so the smooth scroller can
        // start before the target view exists.
        int direction = targetPosition * mItemSize < mOffset ? -1 : 1;
        return isHorizontal() ? new PointF(direction, 0) : new PointF(0, direction);
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
