/*
 * Builds a title bar in code from three TextViews: a back part on the left, a right part and a
 * centred title. Taps on the two side parts call the listener set with setOnMenuClickListener; the
 * title takes no tap. Setters change each part's text, colour, compound icon or visibility after
 * construction. The bar's height is its 48dp minimum unless its parent gives it an exact height.
 */
package com.ch999.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a back part on the left (icon and/or text), a centred title and a right part
 * (text and/or icon). Taps on the two sides go to the OnMenuClickListener.
 */
public class MDToolbar extends RelativeLayout {

    /**
     * The three parts are created once in the constructor and never replaced, so the setters can
     * use them at any time.
     */
    private TextView mBackView;
    private TextView mTitleView;
    private TextView mRightView;
    /**
     * May be null; taps are ignored until a listener is set.
     */
    private OnMenuClickListener mListener;

    public MDToolbar(Context context) {
        this(context, null);
    }

    public MDToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Side padding for the back and right parts; dp() truncates, so at density 2.75 this is
        // 33px.
        int padding = dp(12);
        // onMeasure uses this minimum as the height whenever the parent does not fix one.
        setMinimumHeight(dp(48));
        // the bar's background layer, title and right text, under the ids the screens look up
        RelativeLayout background = new RelativeLayout(context);
        background.setId(ch999.app.UI.R.id.base_toolbar);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBackView = createPart(15, padding);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackView, backParams);
        // The listener is read at tap time, so a listener set later still receives taps.
        mBackView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });

        mRightView = createPart(15, padding);
        mRightView.setId(ch999.app.UI.R.id.close);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightView, rightParams);
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRigthClick();
            }
        });

        // The title is added last, so the RelativeLayout draws it above the two side parts where
        // they overlap.
        mTitleView = createPart(17, 0);
        mTitleView.setId(com.ch999.baseres.R.id.title);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Keeps 150dp free for the side parts. On a screen 360dp wide the title is at most 210dp
        // wide, and longer text ends in an ellipsis.
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(150));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title is centred on the whole bar, not between the side parts.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

    }

    /**
     * Shared setup for all three parts: one line, vertically centred text, dark grey colour, the
     * given horizontal padding and 4dp between text and icon.
     */
    private TextView createPart(int textSizeSp, int padding) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(padding, 0, padding, 0);
        textView.setCompoundDrawablePadding(dp(4));
        return textView;
    }

    /**
     * Converts dp to pixels for this display and drops the fraction by casting.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Width and height are in pixels. setCompoundDrawables draws a drawable only within its
     * bounds, so bounds must be set first.
     */
    private Drawable sizedDrawable(int resId, int width, int height) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: the bar's own height, not the parent's (its parts fill the bar's height)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void setToolbarBackgroud(int color) {
        setBackgroundColor(color);
    }

    public void setMainTitle(String title) {
        mTitleView.setText(title);
    }

    public void setMainTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setBackTitle(String title) {
        mBackView.setText(title);
    }

    public void setBackTitleColor(int color) {
        mBackView.setTextColor(color);
    }

    /**
     * The icon keeps its own size and sits left of the back text.
     */
    public void setBackIcon(int resId) {
        mBackView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackIcon(int resId, int width, int height) {
        mBackView.setCompoundDrawables(sizedDrawable(resId, width, height), null, null, null);
    }

    public void setBackVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    public void setRightTitle(String title) {
        mRightView.setText(title);
    }

    public void setRightTitleColor(int color) {
        mRightView.setTextColor(color);
    }

    /**
     * The icon sits right of the right part's text.
     */
    public void setRightIcon(int resId) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setRightIcon(int resId, int width, int height) {
        mRightView.setCompoundDrawables(null, null, sizedDrawable(resId, width, height), null);
    }

    public void setRightVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    /**
     * Gives callers the right part itself, for changes the setters do not cover.
     */
    public TextView getRightTitleView() {
        return mRightView;
    }

    /**
     * onBackClick fires for the left part and onRigthClick for the right part.
     */
    public interface OnMenuClickListener {
        void onBackClick();

        void onRigthClick();
    }
}
