/*
 * A numeric EditText capped at four characters with letter spacing, plus helpers to clear it and
 * to focus it with the soft keyboard. Text listeners added by screens see each change up to the
 * fourth digit.
 */
package com.ch999.View;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The four-digit code entry: digits only, at most four; listeners see each change, so the
 * screen submits when the fourth digit is typed.
 */
public class PinEntryView extends AppCompatEditText {
    /**
     * The length cap applied by the input filter.
     */
    private static final int DIGITS = 4;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This replaces any filters set from XML with the single length cap; pasted text is cut to
        // four characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        // Letter spacing is measured in ems, so 1f adds one text width between digits.
        setLetterSpacing(1f);
    }

    public void clearText() {
        // Listeners see this as a change to empty.
        setText("");
    }

    /**
     * Focus is requested before the keyboard is asked for, since showSoftInput acts on the focused
     * view.
     */
    public void autoFoucus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}
