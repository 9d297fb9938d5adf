/*
 * A refresh-layout footer made of a single centred TextView. Lists write straight into the public
 * mTitleText.
 */
package com.ch999.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A load-more footer with no loading art: the list loads its next page without a spinner, and the
 * footer's title shows what a list puts in it (e.g. that there is no more).
 */
public class NullFooter extends FrameLayout implements RefreshFooter {

    /**
     * Public and never reassigned, so callers can set its text, colour or visibility directly.
     */
    public TextView mTitleText;

    public NullFooter(Context context) {
        this(context, null);
    }

    public NullFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        // Matches the footer's width and wraps the text's height.
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
