package com.ch999.jiujibase.view;

import android.content.Context;
import android.util.AttributeSet;

/** A layout that wraps its children into rows. */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
