/*
 * EditText that reports its size changes to one optional listener and can append mention text. The
 * super call runs first, so the listener sees the new size already applied.
 */
package com.ch999.chatjiuji.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's input box: it tells a listener when its size changes and can add an @mention.
 */
public class EmoticonsEditText extends EditText {
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only one listener is kept: setting another replaces it, and null turns reporting off.
        if (onSizeChangedListener != null) onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }

    /** Adds "name " after the typed "@". */
    public void appendMention(String name) {
        // Appends at the end of the text whatever the cursor position, followed by a space, so
        // typing continues after the name: 'hi @' and 'team' give 'hi @team '.
        getText().append(name).append(" ");
    }
}
