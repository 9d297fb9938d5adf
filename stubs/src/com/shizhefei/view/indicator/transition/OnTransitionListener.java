// Stand-in for ViewPagerIndicator (shizhefei, not served here): restyles a tab view as it becomes selected or not.
package com.shizhefei.view.indicator.transition;

import android.view.View;

public interface OnTransitionListener {
    void onTransition(View tab, boolean selected);
}
