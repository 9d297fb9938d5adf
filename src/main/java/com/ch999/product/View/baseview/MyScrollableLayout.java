/*
 * Scrollable layout that decides interception by drag direction: mostly horizontal moves are left
 * to child views, and mostly vertical moves are claimed by this layout. Positions are stored after
 * every event, so each decision compares against the previous event, not the touch-down point.
 */
package com.ch999.product.View.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;

public class MyScrollableLayout extends ScrollableLayout {

    private int mLastXIntercept;
    private int mLastYIntercept;

    public MyScrollableLayout(Context context) {
        super(context);
    }

    public MyScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //如果down事件被父组件拦截，则特殊处理
                super.onInterceptTouchEvent(event);
                // Down still goes through the base class so it can record its own gesture start,
                // but it is never intercepted, letting children receive the gesture.
                intercepted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Ties, including no movement at all, go to the children: dx 5, dy 5 is not
                // intercepted, while dx 2, dy 6 is.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    //如果父组件是水平滑动，我们则直接交给父组件处理
                    intercepted = false;
                } else {
                    //如果是竖直滑动，则自己处理
                    intercepted = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                intercepted = false;
                break;
            }
            default: {
                break;
            }
        }

        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepted;
    }
}
