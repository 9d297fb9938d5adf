// Stand-in for ViewPagerIndicator (shizhefei, not served here): a bar of one colour and height under the whole selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColorBar implements ScrollBar {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /** The horizontal span the bar covers in the tab: the whole tab. */
    protected int[] span(View tab) {
        return new int[]{tab.getLeft(), tab.getRight()};
    }

    @Override
    public void draw(Canvas canvas, View selectedTab, int indicatorHeight) {
        int[] span = span(selectedTab);
        canvas.drawRect(span[0], indicatorHeight - height, span[1], indicatorHeight, paint);
    }
}
