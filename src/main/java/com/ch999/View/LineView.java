/*
 * Draws a timeline-style marker: a filled dot centered horizontally at the top, with a 2-pixel
 * vertical line running from it down past the bottom edge. The variant comes from state, which is
 * read from the lineview_state XML attribute (default 1) or set later through setState. onDraw
 * picks the dot size, the color and the start of the line from that state.
 */
package com.ch999.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ch999.baseres.R;
import com.ch999.commonUI.UITools;

public class LineView extends View {
    private Paint paint;
    private int state;

    /**
     * Takes effect on the next onDraw, because this setter does not request a redraw itself.
     * Values other than 1, 2 or 3 make onDraw draw nothing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性的数组
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lineview);
        // Defaults to 1 when the attribute is absent.
        state = typedArray.getInt(R.styleable.lineview_state, 1);
        //获取完获取数组后必须回收释放内存
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is made on every draw, so no paint settings carry over between calls.
        paint = new Paint();

        switch (state) {
            case 1:

                // States 1 and 2 draw identically: a radius-8 dot centered 8 px from the top, so
                // it touches the top edge. For a 40 px wide view, the center is (20, 8).
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.es_gr2));
                paint.setAntiAlias(true);
                canvas.drawCircle(getWidth() / 2, 8, 8, paint);


                paint.setColor(getResources().getColor((R.color.es_gr2)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2);

                // The line runs from the dot's center to getHeight() plus 10 converted by
                // UITools.dip2px, so it reaches past the bottom edge.
                canvas.drawLine(getWidth() / 2, 8, getWidth() / 2, getHeight() + UITools.dip2px(getContext(),10), paint);

                break;
            case 2:

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.es_gr2));
                paint.setAntiAlias(true);
                canvas.drawCircle(getWidth() / 2, 8, 8, paint);


                paint.setColor(getResources().getColor((R.color.es_gr2)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2);

                canvas.drawLine(getWidth() / 2, 8, getWidth() / 2, getHeight() + UITools.dip2px(getContext(),10), paint);
                break;
            case 3:

                // State 3 uses a larger radius-12 dot in es_g centered 12 px down, so it spans y 0
                // to 24. The line starts at 28, leaving a 4 px gap, and ends 10 raw pixels past
                // the height rather than at a dip2px value.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.es_g));
                paint.setAntiAlias(true);
                canvas.drawCircle(getWidth() / 2, 12, 12, paint);


                paint.setColor(getResources().getColor((R.color.es_gr2)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2);

                canvas.drawLine(getWidth() / 2, 28, getWidth() / 2, getHeight() + 10, paint);
                break;
        }

    }
}
