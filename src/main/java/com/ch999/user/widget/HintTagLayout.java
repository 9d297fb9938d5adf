/*
 * Builds the badge entirely in code, with no layout file. The background is a rounded drawable
 * with an 8 dp corner radius and 4 dp side padding. Inside sit two white text views side by side:
 * the count at 10 sp and the suffix at 8 sp. setBadgeView is the only way to change what it shows.
 */
package com.ch999.user.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.user.R;

/**
 * Small red badge over a menu icon: a count followed by its suffix, e.g. "12" and "+".
 */
public class HintTagLayout extends LinearLayout {

    private TextView mTextView;
    private TextView mSuffixView;

    public HintTagLayout(Context context) {
        // The one-argument constructor delegates here, so badges created in code and in XML get
        // the same look.
        this(context, null);
    }

    public HintTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dip2px turns the 4 dp padding into pixels for this screen's density.
        int padding = UITools.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(UITools.dip2px(context, 8));
        background.setColor(getResources().getColor(R.color.es_red1));
        setBackground(background);
        mTextView = createText(10);
        mSuffixView = createText(8);
        addView(mTextView);
        addView(mSuffixView);
    }

    private TextView createText(int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.es_w));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // Dropping the font padding keeps the small badge tight vertically around the digits.
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Both texts are replaced on every call; an empty suffix leaves only the count visible.
     */
    public void setBadgeView(String text, String suffix) {
        mTextView.setText(text);
        mSuffixView.setText(suffix);
    }
}
