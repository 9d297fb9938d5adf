/*
 * Draws a rounded 280-degree arc with a grey track and a colored part whose length is animated to
 * a given fraction. setSweepPercent is the entry point: it creates an ObjectAnimator that drives
 * mArcFactSweep, and each animation frame redraws the view. onLayout fits the arc's bounds to the
 * view, and the animator is cancelled when the view is detached.
 */
package com.ch999.finance.customize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ch999.finance.R;

/**
 * # 自定义圆弧
 */
public class CircleStrokeView extends View {

    private Paint mPaint;

    // 画笔颜色
    private int mStrokeColor;

    //边框宽
    private int mStrokeWidth;
    //绘制圆形的矩形
    private RectF mRect;
    //弧的起始坐标
    private int mArcDefaultStart = -230;
    //默认扇形大小(0-360)
    private final float mArcDefaultSweep = 280;
    //弧的实时大小
    private float mArcFactSweep = mArcDefaultSweep;

    //开始动画
    private ObjectAnimator mAnimator;
    //扇形 变化 比例
    private float mSweepPercent = 0f;

    /**
     * Until a percent has been set, only the grey track is drawn, even though mArcFactSweep starts
     * at the full 280.
     */
    private boolean hasSetPercent;

    public CircleStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleStrokeView);
        int count = ta.getIndexCount();

        // Only attributes present in the XML are visited, so the width and color fallbacks apply
        // only to attributes that are given without a usable value.
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.CircleStrokeView_stroke_width) {
                mStrokeWidth = ta.getDimensionPixelOffset(i,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5f, getResources().getDisplayMetrics()));

            } else if (attr == R.styleable.CircleStrokeView_stroke_color) {
                mStrokeColor = ta.getColor(i, Color.parseColor("#3caaff"));
            }
        }
        ta.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取到控件的宽和高
        mRect.left = mStrokeWidth / 2;        // 左上角x
        mRect.top = mStrokeWidth / 2;                     // 左上角y
        mRect.right = getMeasuredWidth() - mStrokeWidth / 2;  // 右下角x
        mRect.bottom = getMeasuredHeight();                // 右下角y

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mStrokeWidth);    // 设置画笔宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);    // 设置画笔类型(描边)
        // 底色
        mPaint.setColor(getResources().getColor(R.color.es_gr2));
        canvas.drawArc(
                mRect, mArcDefaultStart, mArcDefaultSweep, false, mPaint);

        // 当前弧
        mPaint.setColor(mStrokeColor);
        // The colored arc uses the same start as the track, so it grows clockwise over the track
        // from the same end.
        if(hasSetPercent)
            canvas.drawArc(mRect, mArcDefaultStart, mArcFactSweep, false, mPaint);

    }


    private void createAnimator() {

        // The target is 280 times the percent, so 0.5 animates to 140 degrees. With a single
        // value, the animator reads the starting value through the property, which it finds as
        // setMArcFactSweep/getMArcFactSweep.
        mAnimator = ObjectAnimator.ofFloat(this, "mArcFactSweep", mArcDefaultSweep * mSweepPercent);
        mAnimator.setDuration(1200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mArcFactSweep = (float) valueAnimator.getAnimatedValue();
                //重新绘制，否则要等到下次ui绘制，动画将不开启
                invalidate();
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Stops the animation once the view is off screen, so no more update callbacks run for
            // it.
            mAnimator.cancel();
        }
    }


    /**
     * 比例0-1之间
     *
     */
    public void setSweepPercent(float percent) {
        mSweepPercent = percent;
        hasSetPercent = true;
        // A new animator is built on every call and replaces the reference held in mAnimator, so
        // the target always reflects the latest percent.
        createAnimator();
        mAnimator.start();
    }

    /**
     * The name matches what ObjectAnimator derives from the property "mArcFactSweep". It does not
     * redraw by itself; the update listener calls invalidate.
     */
    public void setMArcFactSweep(float sweep) {
        mArcFactSweep = sweep;
    }

}
