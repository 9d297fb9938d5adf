// Stand-in for ViewPagerIndicator (shizhefei, not served here): the selected tab's text gets the select colour and size, the others the unselected ones.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener implements OnTransitionListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View tab, boolean selected) {
        if (!(tab instanceof TextView)) return;
        TextView text = (TextView) tab;
        // Colour and size switch at once here; the library blends them by how far the swipe has
        // gone.
        text.setTextColor(selected ? selectColor : unSelectColor);
        if (selectSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
    }
}
