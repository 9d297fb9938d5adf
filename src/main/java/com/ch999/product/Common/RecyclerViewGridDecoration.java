/*
 * Draws one-pixel divider lines between RecyclerView items with the theme's listDivider drawable,
 * and reserves matching space around each item. getItemOffsets takes the column count from
 * getSpanCount and the item total from the adapter. It then uses isLastRaw and isLastColum to
 * decide which of the right and bottom edges get a one-pixel offset. onDraw then paints, for each
 * visible child, a line under it and a line along its right edge.
 */
package com.ch999.product.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewGridDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;


    public RecyclerViewGridDecoration(Context context) {
        // The divider comes from the context theme's listDivider attribute, and the TypedArray is
        // recycled as soon as the drawable is read.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        mDivider = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);

    }

    private int getSpanCount(RecyclerView parent) {

        // Any layout manager other than the two grid types leaves the count at -1.
        int spanCount = -1; // 列数 默认为-1
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The line covers the child's width plus its side margins and the drawable's intrinsic
            // width, sits just below the bottom margin, and is one pixel tall.
            final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 1;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams setlect = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Here left and right hold the vertical extent, from the top margin edge to the bottom
            // margin edge; the line is one pixel wide, placed just past the right margin.
            final int left = child.getTop() - setlect.topMargin;
            final int right = child.getBottom() + setlect.bottomMargin;
            final int setw = child.getRight() + setlect.rightMargin;
            mDivider.setBounds(setw, left, setw + 1, right);
            mDivider.draw(c);
        }
    }

    /***
     * 是否是在最后一列
     * @param parent
     * @param pos
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isLastColum(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid, an item is in the last column when its 1-based position is a multiple of
            // spanCount; with 3 columns, positions 2, 5 and 8 qualify.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal staggered grids round the count down to a multiple of spanCount and
                // treat later positions as last; with 10 items and 3 spans, only position 9
                // qualifies.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /***
     * 是否是在最后一行
     * @param parent
     * @param pos
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Only items in a final partial row count as the last row; with 10 items and 3 columns
            // the bound is 9, so position 9 qualifies, while with 9 items no position does.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else {
                // Horizontal staggered grids swap the axes, so the last row holds positions whose
                // 1-based index is a multiple of spanCount.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        // The adapter must already be set, because the total item count is read from it.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRaw(parent, itemPosition, spanCount, childCount)) // 如果是最后一行，则不需要绘制底部
        {
            // The last-row check runs first, so an item that is in both the last row and the last
            // column still gets this right offset. Example: with 3 columns and 10 items, position
            // 9 lands here.
            outRect.set(0, 0, 1, 0);
        } else if (isLastColum(parent, itemPosition, spanCount, childCount)) // 如果是最后一列，则不需要绘制右边
        {
            // Example: with 3 columns and 10 items, position 8 fails the last-row test (8 < 9) but
            // passes this one, since (8 + 1) % 3 == 0.
            outRect.set(0, 0, 0, 1);
        } else {
            // Every other item reserves one pixel on the right and one at the bottom for the
            // dividers drawn in onDraw.
            outRect.set(0, 0, 1, 1);
        }
    }
}
