// Stand-in for ViewPagerIndicator (shizhefei, not served here): a ColorBar as wide as the selected tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class TextWidthColorBar extends ColorBar {

    public TextWidthColorBar(Context context, Indicator indicator, int color, int height) {
        // The indicator is ignored here; the library uses it to measure the tabs' text.
        super(context, color, height);
    }

    @Override
    protected int[] span(View tab) {
        if (!(tab instanceof TextView)) return super.span(tab);
        TextView text = (TextView) tab;
        int width = (int) text.getPaint().measureText(text.getText().toString());
        int center = (tab.getLeft() + tab.getRight()) / 2;
        return new int[]{center - width / 2, center + width / 2};
    }
}
