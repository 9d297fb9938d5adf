/*
 * Builds five star ImageViews in the constructor and draws them from one stored rating. setStar
 * marks each star filled or empty, and the drawable setters redraw with the current rating. A tap
 * runs that star's own listener, which checks the clickable flag, sets the rating and then reports
 * a whole number from 1 to 5.
 */
package com.ch999.order.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars in a row: a tap on a star sets the rating to it (when clickable) and reports it.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private Drawable mEmpty, mFill;
    private float mStar;
    private boolean mClickable = true;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Star height is 24dp in pixels; at density 2 that is 48, giving padding of 6 on each side
        // and a width of 60.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(size / 8, 0, size / 8, 0);
            final int count = i + 1;
            star.setOnClickListener(v -> {
                if (!mClickable) return;
                setStar(count);
                if (mListener != null) mListener.onRatingChange(count);
            });
            addView(star, new LayoutParams(size + size / 4, size));
        }
    }

    /**
     * Only stores the flag and does not call super; the stars still receive taps, but their
     * listeners return early.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        mEmpty = drawable;
        setStar(mStar);
    }

    public void setStarFillDrawable(Drawable drawable) {
        mFill = drawable;
        setStar(mStar);
    }

    public void setStar(float star) {
        mStar = star;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A fractional rating rounds up: with star 2.5, stars 0, 1 and 2 pass i < star, so
            // three are filled.
            child.setSelected(i < star);
            ((ImageView) child).setImageDrawable(i < star ? mFill : mEmpty);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }
}
