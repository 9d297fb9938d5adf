/*
 * Builds a vertical, centred empty-state layout in code: an image on top and a grey 14sp
 * description below it, separated by a 12dp gap. The two setters change only the image resource
 * and the text, so the layout is fixed once constructed.
 */
package com.ch999.commonUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty-state view: a picture above a description, centred.
 */
public class EmptyFlagView extends LinearLayout {

    private ImageView mFlagView;
    private TextView mDescriptionView;

    public EmptyFlagView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so views created from XML and from code build
     * the same two children.
     */
    public EmptyFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mFlagView = new ImageView(context);
        addView(mFlagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mDescriptionView = new TextView(context);
        mDescriptionView.setTextColor(Color.parseColor("#999999"));
        mDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescriptionView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = UITools.dip2px(context, 12);
        addView(mDescriptionView, params);
    }

    public void setFlagSrc(int resId) {
        mFlagView.setImageResource(resId);
    }

    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }
}
