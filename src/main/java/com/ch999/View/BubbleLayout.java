/*
 * Draws a white bubble behind its children with a triangular arrow at the middle of the top or
 * bottom edge. setArrowDirection stores the edge and moves the padding there. onDraw then paints
 * the body rectangle over the rest of the height and closes the triangle over the padded strip.
 */
package com.ch999.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A vertical popup bubble with a small arrow on its top or bottom edge, in the middle. */
public class BubbleLayout extends LinearLayout {

    /**
     * The arrow's height and half-width, in raw pixels, not scaled by density.
     */
    private static final int ARROW = 16;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrowDirection mDirection = ArrowDirection.TOP;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A LinearLayout otherwise skips onDraw, and the bubble would not be painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        setArrowDirection(ArrowDirection.TOP);
    }

    public void setArrowDirection(ArrowDirection direction) {
        mDirection = direction;
        // The arrow's strip is padded so children never overlap the arrow; side padding is always
        // reset to 0.
        setPadding(0, direction == ArrowDirection.TOP ? ARROW : 0, 0, direction == ArrowDirection.BOTTOM ? ARROW : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getWidth() / 2f;
        Path path = new Path();
        if (mDirection == ArrowDirection.TOP) {
            // The body starts below the arrow strip. On a view 200 wide the triangle runs from
            // (84,16) up to (100,0) and down to (116,16).
            canvas.drawRect(0, ARROW, getWidth(), getHeight(), mPaint);
            path.moveTo(mid - ARROW, ARROW);
            path.lineTo(mid, 0);
            path.lineTo(mid + ARROW, ARROW);
        } else {
            // The body stops ARROW pixels above the bottom edge, and the triangle points down into
            // that strip.
            canvas.drawRect(0, 0, getWidth(), getHeight() - ARROW, mPaint);
            path.moveTo(mid - ARROW, getHeight() - ARROW);
            path.lineTo(mid, getHeight());
            path.lineTo(mid + ARROW, getHeight() - ARROW);
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
