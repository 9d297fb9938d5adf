/*
 * RadioGroup that places its children left to right and wraps onto a new row when the next child
 * would not fit the width. onMeasure and onLayout use the same wrap test, counting margins and
 * horizontal padding, so the measured size matches where the children are placed. Each child's
 * layout params must be MarginLayoutParams, which RadioGroup.LayoutParams extends through
 * LinearLayout.LayoutParams.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0; //自己测量的宽度
        int height = 0; //自己测量的高度
        int lineWidth = 0; //行宽
        int lineHeight = 0; //行高
        // Children must be measured first so the getMeasuredWidth and getMeasuredHeight values
        // read below are current for this pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View ccView = getChildAt(i);
            MarginLayoutParams ccParams = (MarginLayoutParams) ccView.getLayoutParams();
            int ccWidth = ccView.getMeasuredWidth() + ccParams.leftMargin + ccParams.rightMargin;
            int ccHeight = ccView.getMeasuredHeight() + ccParams.topMargin + ccParams.bottomMargin;
            //达到换行要求
            if (lineWidth + ccWidth + getPaddingLeft() + getPaddingRight() > sizeWidth) {
                // Wrap case: the finished row's width and height are committed, and this child
                // starts the new row. For example, with sizeWidth 300, padding of 10 on each side
                // and a row width of 200, a child 90 wide gives 200+90+20=310, which exceeds 300,
                // so it wraps.
                width = Math.max(lineWidth, width);
                height += lineHeight;
                //重新分行计算
                lineWidth = ccWidth;
                lineHeight = ccHeight;
            } else {
                //叠加行宽
                lineWidth += ccWidth;
                //收集最大值
                lineHeight = Math.max(lineHeight, ccHeight);
            }
            //每轮都没有更新高度，直到最后一条
            if (i == cCount - 1) {
                //收集最大值
                width = Math.max(lineWidth, width);
                // The last row is never closed by a wrap, so it is committed here. With no
                // children the loop never runs and only padding is left.
                height += lineHeight;
            }
        }
        // Padding is added once, after the rows are summed; inside the loop it only takes part in
        // the wrap test.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        //wrap_content
        int setWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width;
        // EXACTLY keeps the parent's size. AT_MOST and UNSPECIFIED both take the computed content
        // size, which is not limited to the AT_MOST bound.
        int setHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height;
        setMeasuredDimension(setWidth, setHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        //子View定位的基准点
        int startLeft = getPaddingLeft();
        int startTop =getPaddingTop();

        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //期望的排列宽度
            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            // cWidth is where this child's right margin would end on the current row, plus right
            // padding. It is compared with this view's own width, right minus left.
            int cWidth = startLeft + cParams.leftMargin + child.getMeasuredWidth()
                    + cParams.rightMargin + getPaddingRight();
            int cHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            //当前行需要换行
            if (cWidth > right - left) {
                startLeft = getPaddingLeft();
                // The new row starts below the tallest child of the previous row.
                startTop +=lineHeight;

                // If the first child alone is wider than the row, it also lands here; lineHeight
                // is still 0 at that point, so startTop does not move.
                lineHeight = getChildAt(i).getMeasuredHeight() + cParams.topMargin +cParams.bottomMargin; //换行后更新行高
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin);
            }

            //layout
            int left2 = cParams.leftMargin + startLeft;
            int top2 = cParams.topMargin + startTop;
            // The child is placed inside its margins at its measured size.
            child.layout(left2, top2, left2 + child.getMeasuredWidth(), top2 + child.getMeasuredHeight());

            // The x position advances past this child and both its margins, ready for the next
            // child.
            startLeft += cParams.leftMargin + child.getMeasuredWidth() + cParams.rightMargin;
        }
    }
}
