// Stand-in for ViewPagerIndicator (shizhefei, not served here): a scrolling row of tab views.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollIndicatorView extends HorizontalScrollView {
    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
