/*
 * Draws a span's text inside a rounded rectangle, filled or outlined in bgColor, and reserves
 * width for the horizontal padding around it.
 */
package com.ch999.jiujibase.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class JiujiBackgroundDrawableSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int paddingLeft;
    private int paddingTop;

    private boolean needFillBg;
    private int mRadius;

    public JiujiBackgroundDrawableSpan(int bgColor,int textColor,boolean needFillBg) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.paddingLeft = 16;
        this.paddingTop = 6;
        this.mRadius = 50;
        this.needFillBg = needFillBg;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the text width plus padding on both sides plus 10 px: 40 px of text with the
        // default padding of 16 takes 82 px.
        return (int) paint.measureText(text, start, end) + paddingLeft*2+10;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        paint.setStyle(needFillBg?Paint.Style.FILL:Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The rectangle is inset vertically by paddingTop from the line's top and bottom; with
        // radius 50 a short box takes a pill shape.
        RectF backRect = new RectF(x+2 , top + paddingTop, x -1 + (int) paint.measureText(text, start, end) + paddingLeft * 2, bottom - paddingTop+1);
        canvas.drawRoundRect(backRect, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Text starts paddingLeft in from x, and its baseline is raised by paddingTop; the saved
        // colour is put back afterwards.
        canvas.drawText(text, start, end, x + paddingLeft, y - paddingTop, paint);
        paint.setColor(color);
    }
}
