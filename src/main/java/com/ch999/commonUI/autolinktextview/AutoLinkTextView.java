/*
 * During setText, wraps each match of the enabled modes in a TouchableSpan and installs
 * PressedLinkMovementMethod. On touch, that movement method sets the touched span's pressed flag
 * so it redraws in the selected colour, and LinkMovementMethod fires the span's onClick on
 * release. The colours are copied into each span when it is built, so they only affect text set
 * afterwards. The listener is read at click time, so it can be set before or after setText.
 */
package com.ch999.commonUI.autolinktextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * A TextView that turns the parts of its text matching the added modes into tappable links. Modes
 * and colours must be set before setText.
 */
public class AutoLinkTextView extends AppCompatTextView {

    /**
     * Starts empty; until a mode is added, setText passes text through untouched and no movement
     * method is installed.
     */
    private final Set<AutoLinkMode> mModes = new HashSet<>();
    private int mPhoneModeColor = Color.BLUE;
    private int mSelectedStateColor = Color.BLUE;
    private AutoLinkOnClickListener mListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        for (AutoLinkMode mode : modes) {
            mModes.add(mode);
        }
    }

    public void setPhoneModeColor(int color) {
        mPhoneModeColor = color;
    }

    public void setSelectedStateColor(int color) {
        mSelectedStateColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // mModes can really be null here, because TextView's constructor calls setText before this
        // subclass's field initialisers have run.
        if (text == null || mModes == null || mModes.isEmpty()) {
            super.setText(text, type);
            return;
        }
        // SpannableString copies the spans of a Spanned input, so existing styling survives and
        // the link spans are added on top.
        SpannableString spannable = new SpannableString(text);
        if (mModes.contains(AutoLinkMode.MODE_PHONE)) {
            // Patterns.PHONE matches any run of three or more digits, optionally with spaces,
            // dashes, dots, brackets or a leading plus, so order numbers or amounts can become
            // links too.
            Matcher matcher = Patterns.PHONE.matcher(text);
            while (matcher.find()) {
                // Made final so each anonymous span captures the text of its own match.
                final String matched = matcher.group();
                // false turns the underline off. Both colours are read now and fixed for this
                // span.
                spannable.setSpan(new TouchableSpan(mPhoneModeColor, mSelectedStateColor, false) {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null) {
                            mListener.onAutoLinkTextClick(AutoLinkMode.MODE_PHONE, matched.trim());
                        }
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A transparent highlight hides the selection tint LinkMovementMethod leaves on a tapped
        // link, so the pressed colour is the only feedback.
        setHighlightColor(Color.TRANSPARENT);
        // setting the movement method sets the text again: only once
        if (!(getMovementMethod() instanceof PressedLinkMovementMethod)) setMovementMethod(new PressedLinkMovementMethod());
        // SPANNABLE makes TextView keep a Spannable, which the movement method needs in order to
        // find spans and move the selection.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    public interface AutoLinkOnClickListener {
        void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
    }

    /**
     * Link movement that draws the touched link in its pressed colour until the finger lifts.
     */
    private static class PressedLinkMovementMethod extends LinkMovementMethod {
        /**
         * The span currently drawn pressed, or null. There is one per view, because setText only
         * creates a new movement method when the view has none of this kind.
         */
        private TouchableSpan mPressedSpan;

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            // Remembers the span under the finger, so the matching UP or CANCEL unpresses that
            // same span even if the finger has moved off it. ACTION_MOVE changes nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = spanAt(textView, spannable, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    textView.invalidate();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Unpressing happens before super runs, so the span is back to its normal colour
                // by the time LinkMovementMethod calls its onClick on UP.
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    textView.invalidate();
                }
            }
            // Always defers to LinkMovementMethod, which handles the click itself; this method
            // only adds the pressed look.
            return super.onTouchEvent(textView, spannable, event);
        }

        private TouchableSpan spanAt(TextView textView, Spannable spannable, MotionEvent event) {
            // Converts view coordinates to layout coordinates. For example, a tap at x = 50 with
            // 16 px total left padding and no scroll gives x = 34 in the layout.
            int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
            int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
            Layout layout = textView.getLayout();
            // getOffsetForHorizontal returns the character nearest x on that line, so a tap past a
            // line's end maps to its last character and can still hit a link that ends there.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
            // Matches from one find loop never overlap, so taking the first span is enough; null
            // means the touch missed every link.
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
