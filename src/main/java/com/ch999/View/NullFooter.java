package com.ch999.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A load-more footer that shows nothing: the list loads its next page without a visible footer. */
public class NullFooter extends View implements RefreshFooter {

    public NullFooter(Context context) {
        this(context, null);
    }

    public NullFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
