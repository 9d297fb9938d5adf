// Stand-in for ViewPagerIndicator (shizhefei, not served here): what an indicator draws under its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.view.View;

public interface ScrollBar {
    /** Draws the bar under the selected tab of an indicator of the given height. */
    void draw(Canvas canvas, View selectedTab, int indicatorHeight);
}
