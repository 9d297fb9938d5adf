// Stand-in for SmoothRefreshLayout (dkzwm, not served here): the horizontal form, pulled sideways.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {
    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float pulled(float dx, float dy) {
        return dx;
    }

    @Override
    protected boolean contentCanScroll(int direction) {
        View content = getChildAt(0);
        return content != null && content != mFooterView && content.canScrollHorizontally(direction);
    }
}
