/*
 * Draws a rank gauge in onDraw from values fixed in the constructor. It shows a grey 270-degree
 * track, a red arc over it sized by the percent, the rank number in the middle and the kind's
 * label below it.
 */
package com.ch999.order.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A staff member's rank as a dial: the arc is filled by the percent beaten, the rank in the middle
 * (9999 means unranked), kind 1 the shop, 2 the area, 3 the country.
 */
public class ScoreView extends View {

    private static final String[] KINDS = {"本店", "全区", "全国"};
    private final int mRank;
    private final float mPercent;
    private final int mKind;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScoreView(Context context, int rank, float percent, int kind) {
        super(context);
        mRank = rank;
        mPercent = percent;
        mKind = kind;
        // kind must be 1 to 3 because it indexes KINDS; the same label and rank text form the
        // description read by accessibility services.
        setContentDescription(KINDS[kind - 1] + (rank == 9999 ? "--" : String.valueOf(rank)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything scales from the shorter side, so a view that is not square draws within its
        // top-left square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        // The track starts at 135 degrees and sweeps 270, which leaves the bottom quarter open.
        canvas.drawArc(oval, 135, 270, false, mPaint);
        mPaint.setColor(Color.RED);
        // Percent is capped at 100: a percent of 50 sweeps 135 degrees, and 120 sweeps the full
        // 270.
        canvas.drawArc(oval, 135, 270 * Math.min(mPercent, 100) / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 5);
        canvas.drawText(mRank == 9999 ? "--" : String.valueOf(mRank), size / 2, size / 2, mPaint);
        mPaint.setTextSize(size / 8);
        canvas.drawText(KINDS[mKind - 1], size / 2, size * 3 / 4, mPaint);
    }
}
