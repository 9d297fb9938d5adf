/*
 * A centred text view whose label puts one character per line, so the words read top to bottom.
 */
package com.ch999.topic.View.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The footer of the buyer album's strip: pulled past the last photo it says to let go for the
 * whole album.
 */
public class SlideToLoadMoreFooter extends TextView {
    public SlideToLoadMoreFooter(Context context) {
        super(context);
        setText("松\n开\n查\n看\n更\n多");
        setGravity(Gravity.CENTER);
    }
}
