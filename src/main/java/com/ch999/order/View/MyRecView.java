/*
 * Builds a plain LinearLayout of numbered TextView cells that callers add to their own layout
 * through getLinearLayout. Each cell's click handler fills the cells up to itself with
 * changeCurrentNum and passes its number to the RecommendListener, unless setClickable(false) was
 * called. The scale starts empty, and callers can preset a filled count with changeCurrentNum.
 */
package com.ch999.order.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The recommendation scale: a row of count numbered cells from start, filled up to the current one;
 * a tap (when clickable) fills up to the tapped cell and reports its number.
 */
public class MyRecView {
    private final LinearLayout mLinearLayout;
    /**
     * Chooses which of two fill colours the filled cells get.
     */
    private final boolean isHZ;
    private boolean mClickable = true;
    private RecommendListener mListener;

    public interface RecommendListener {
        void onRecommend(int recommendCount);
    }

    public MyRecView(Context context, int count, int textSize, int start, int width, boolean isHZ) {
        this.isHZ = isHZ;
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Cells are square and share the width evenly, with at least 1 pixel each: a width of 300
        // and a count of 5 give 60-pixel cells.
        int cell = Math.max(width / count, 1);
        for (int i = 0; i < count; i++) {
            TextView number = new TextView(context);
            // Final copy, so each click handler keeps its own cell's number.
            final int value = start + i;
            number.setText(String.valueOf(value));
            number.setTextSize(textSize);
            number.setGravity(Gravity.CENTER);
            number.setOnClickListener(v -> {
                if (!mClickable) return;
                // value - start + 1 is the cell's position counted from 1: with start 1, tapping
                // "3" fills three cells and reports 3; with start 0, the same tap fills four cells
                // and reports 3.
                changeCurrentNum(value - start + 1);
                if (mListener != null) mListener.onRecommend(value);
            });
            mLinearLayout.addView(number, new LinearLayout.LayoutParams(cell, cell));
        }
        // Starts with no cell filled.
        changeCurrentNum(0);
    }

    /** Fills the first num cells. */
    public void changeCurrentNum(int num) {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            TextView cell = (TextView) mLinearLayout.getChildAt(i);
            // A num of 0 or less clears every cell, and a num above the count fills all of them.
            boolean on = i < num;
            cell.setSelected(on);
            cell.setBackgroundColor(on ? Color.parseColor(isHZ ? "#C1AC7E" : "#E53935") : Color.parseColor("#EEEEEE"));
            cell.setTextColor(on ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setRecommendListener(RecommendListener listener) {
        mListener = listener;
    }

    public LinearLayout getLinearLayout() {
        return mLinearLayout;
    }
}
