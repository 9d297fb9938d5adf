/*
 * Narrows when the swipe-to-load container may take over touches. While a judge is set and reports
 * that its list is not at the bottom, the container never intercepts, so the inner list keeps the
 * gesture.
 */
package com.ch999.news.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MySwipeToLoadLayout extends SwipeToLoadLayout {

    private RvScrollBottomJudge judge;

    public MySwipeToLoadLayout(Context context) {
        super(context);
    }

    public MySwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRvScrollBottomJudge(RvScrollBottomJudge judge) {
        this.judge = judge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Without a judge, the parent class's interception rules apply unchanged.
        if (judge != null && !judge.isScrollToBottom()){
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
