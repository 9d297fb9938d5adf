/*
 * A label view that keeps its original text and can show a red prefix in front of it.
 */
package com.ch999.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A form label that marks a required field with a red prefix (an empty prefix unmarks it). */
public class RequiredTextView extends AppCompatTextView {

    private CharSequence mLabel;

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken from the text at construction, and every setPrefix builds on it, so calling
        // setPrefix again replaces the prefix instead of stacking a second one.
        mLabel = getText();
    }

    public void setPrefix(String prefix) {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        text.setSpan(new ForegroundColorSpan(Color.RED), 0, prefix.length(), 0);
        text.append(mLabel);
        setText(text);
    }
}
