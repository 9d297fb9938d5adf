/*
 * Gives a link span a pressed look. PressedLinkMovementMethod sets the flag and invalidates the
 * view, and the next draw calls updateDrawState, which picks the colour from that flag. Subclasses
 * supply onClick.
 */
package com.ch999.commonUI.autolinktextview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its normal colour, or its pressed colour while pressed, with an
 * optional underline.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private boolean isPressed;
    private final int normalTextColor;
    private final int pressedTextColor;
    private final boolean isUnderLineEnabled;

    public TouchableSpan(int normalTextColor, int pressedTextColor, boolean isUnderLineEnabled) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.isUnderLineEnabled = isUnderLineEnabled;
    }

    public void setPressed(boolean isSelected) {
        isPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super applies the theme link colour and an underline; the lines below override both.
        super.updateDrawState(textPaint);
        textPaint.setColor(isPressed ? pressedTextColor : normalTextColor);
        // Clears any background colour behind the link text in both states.
        textPaint.bgColor = 0;
        textPaint.setUnderlineText(isUnderLineEnabled);
    }
}
