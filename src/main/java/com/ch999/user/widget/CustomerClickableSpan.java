/*
 * Turns a span of text into a link that hands the tap to a View.OnClickListener.
 */
package com.ch999.user.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link inside a text (the agreement, the service line) that runs its listener, drawn without underline. */
public class CustomerClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public CustomerClickableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener is called without a null check, so the span must be built with a non-null
        // listener.
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A fixed link colour replaces the theme's link colour, and the underline is switched off.
        ds.setColor(Color.parseColor("#4A90E2"));
        ds.setUnderlineText(false);
    }
}
