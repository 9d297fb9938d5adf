// Stand-in for VerticalViewPager (not served here): a ViewPager whose pages are stacked and swiped vertically.
package me.kaelaela.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page is moved back over the horizontal slide and down by its own height.
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    /**
     * Swaps the touch axes, so a vertical swipe drives the horizontal paging underneath.
     */
    private MotionEvent swapXY(MotionEvent e) {
        float x = e.getY() / getHeight() * getWidth();
        float y = e.getX() / getWidth() * getHeight();
        e.setLocation(x, y);
        return e;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(e));
        swapXY(e);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(swapXY(e));
    }
}
