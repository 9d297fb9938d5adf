/*
 * Renders a run of text as an outlined badge, optionally filled, inside a Spannable. The
 * constructor converts every size to pixels once. getSize reports the badge's outer width plus the
 * right margin so the layout leaves room, and draw repeats the same width sums to place the box
 * and the text. Both work on a copy of the line's paint set to the badge text size, so the line's
 * own paint is never changed.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Draws the spanned text as a small badge: text in its own size and colour inside a rounded
 * outline of the same colour (strokeWidth 0: no outline), optionally filled with a solid colour,
 * vertically centred on the line. Sizes: textSize in sp, the others in dp.
 */
public class StrokeBackgroundSpan extends ReplacementSpan {
    private final float textSize;
    private final float paddingHorizontal;
    private final float marginRight;
    private final float paddingVertical;
    private final int color;
    private final float strokeWidth;
    private final float radius;
    /**
     * Color.TRANSPARENT, the default, turns off the fill step in draw.
     */
    private int solidColor = Color.TRANSPARENT;

    public StrokeBackgroundSpan(Context context, float textSize, float paddingHorizontal, float marginRight,
                                float paddingVertical, int color, float strokeWidth, float radius) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        this.paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingHorizontal, dm);
        this.marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, dm);
        this.paddingVertical = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingVertical, dm);
        this.color = color;
        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, dm);
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

    /**
     * Copying the line's paint carries its typeface and flags over, while the size, style and
     * colour changes stay local to the copy.
     */
    private TextPaint badgePaint(Paint paint) {
        TextPaint p = new TextPaint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Outer width is the text plus both paddings plus both stroke widths. For example, text
        // 40px, padding 6px and stroke 1px give 54px, and marginRight then adds blank space after
        // it.
        float width = badgePaint(paint).measureText(text, start, end) + 2 * paddingHorizontal + 2 * strokeWidth;
        return (int) Math.ceil(width + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint p = badgePaint(paint);
        float textWidth = p.measureText(text, start, end);
        Paint.FontMetrics fm = p.getFontMetrics();
        // centre of the surrounding line's text
        float centerY = y + (paint.descent() + paint.ascent()) / 2;
        float halfHeight = (fm.descent - fm.ascent) / 2 + paddingVertical;
        // The stroke is drawn centred on the rect's edges, so the rect is inset by half a stroke.
        // With its left at x + sw/2 and its right at x + text + 2·padding + 1.5·sw, the outer
        // stroke edges fall at x and x + text + 2·padding + 2·sw, which matches getSize.
        RectF rect = new RectF(x + strokeWidth / 2, centerY - halfHeight,
                x + textWidth + 2 * paddingHorizontal + strokeWidth * 1.5f, centerY + halfHeight);
        if (solidColor != Color.TRANSPARENT) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(solidColor);
            canvas.drawRoundRect(rect, radius, radius, p);
        }
        if (strokeWidth > 0) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            p.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, p);
        }
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        // The baseline is the centre minus the midpoint of ascent and descent. With ascent −30 and
        // descent 8 it sits 11px below centerY, so the glyph box is centred in the badge.
        canvas.drawText(text, start, end, x + strokeWidth + paddingHorizontal, centerY - (fm.ascent + fm.descent) / 2, p);
    }
}
