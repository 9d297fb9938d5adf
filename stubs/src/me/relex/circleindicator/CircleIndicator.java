// Stand-in for CircleIndicator: the one served androidx build (2.1.6) lacks the
// configureIndicator(width, height, margin, animator, animatorReverse, selected, unselected) that the
// app calls. A row of dots, one a page of the ViewPager, the current page's dot drawn selected; no
// animation.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private int mSize, mMargin, mSelectedRes, mUnselectedRes;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mSize = mMargin = (int) (5 * getResources().getDisplayMetrics().density);
    }

    /** Sizes in px (-1: the default), the selected and unselected dots' drawables (0: plain dots). */
    public void configureIndicator(int width, int height, int margin, int animatorRes, int animatorReverseRes,
                                   int selectedRes, int unselectedRes) {
        // The height and both animator resources are ignored, so dots are squares of the width and
        // the selected dot changes at once, where the library animates the change.
        if (width > 0) mSize = width;
        if (margin >= 0) mMargin = margin;
        mSelectedRes = selectedRes;
        mUnselectedRes = unselectedRes;
        createIndicators();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        createIndicators();
    }

    private void createIndicators() {
        removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(mSize, mSize);
            params.setMargins(mMargin / 2, 0, mMargin / 2, 0);
            addView(dot, params);
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            int res = i == position ? mSelectedRes : mUnselectedRes;
            if (res != 0) {
                dot.setBackgroundResource(res);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
                dot.setBackground(circle);
            }
        }
    }
}
