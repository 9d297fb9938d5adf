// Stand-in for hedgehog's RatingBar (not served here): a row of five stars; tapping one sets the rating
// to it (whole stars unless half stars are on) and tells the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STARS = 5;
    private OnRatingChangeListener listener;
    private boolean halfStar;
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            final int star = i + 1;
            TextView view = new TextView(context);
            view.setText("★");
            view.setTextSize(28);
            view.setPadding(6, 0, 6, 0);
            view.setOnClickListener(v -> setStar(star));
            addView(view);
        }
        paint();
    }

    public void halfStar(boolean halfStar) {
        this.halfStar = halfStar;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float star) {
        rating = halfStar ? Math.round(star * 2) / 2f : Math.round(star);
        paint();
        if (listener != null) listener.onRatingChange(rating);
    }

    private void paint() {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
    }
}
