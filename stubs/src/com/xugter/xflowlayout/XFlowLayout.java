// Stand-in for XFlowLayout (not served here): lays the adapter's views out in rows, counts the rows and shows at most maxLine of them.
package com.xugter.xflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class XFlowLayout extends ViewGroup {

    public interface LineCalculateFinishedListener {
        void lineCalculateFinished();
    }

    /** Supplies the views; notifyDataChanged rebuilds the layout from it. */
    public abstract static class Adapter {
        private XFlowLayout layout;

        public abstract int getItemCount();

        public abstract View getItemViewByPos(int pos);

        public void notifyDataChanged() {
            if (layout != null) layout.rebuild();
        }
    }

    private Adapter adapter;
    private int maxLine = -1;
    private int lineNum;
    private LineCalculateFinishedListener listener;

    public XFlowLayout(Context context) {
        super(context);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    /** At most this many rows are shown; -1 shows all. */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineCalculateFinishedListener(LineCalculateFinishedListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.getItemViewByPos(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, shownHeight = 0, lines = getChildCount() > 0 ? 1 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (bounded && x > 0 && x + w > available) {
                height += rowHeight;
                if (maxLine < 0 || lines <= maxLine) shownHeight = height;
                lines++;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;
        if (maxLine < 0 || lines <= maxLine) shownHeight = height;
        boolean changed = lines != lineNum;
        lineNum = lines;
        setMeasuredDimension(bounded ? width : x, resolveSize(shownHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (changed && listener != null) {
            post(listener::lineCalculateFinished);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
                line++;
            }
            boolean shown = maxLine < 0 || line <= maxLine;
            child.setVisibility(shown ? VISIBLE : INVISIBLE);
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
