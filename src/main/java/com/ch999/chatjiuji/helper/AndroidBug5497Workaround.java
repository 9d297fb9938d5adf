/*
 * Listens to every global layout of the activity's content frame and resizes its first child to
 * the height left visible above the keyboard. The last applied height is kept so the view is laid
 * out again only when that height changes.
 */
package com.ch999.chatjiuji.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In full screen the window does not shrink for the soft keyboard; this shrinks the content to the
 * visible part so the input stays above the keyboard.
 */
public class AndroidBug5497Workaround {
    private int usableHeightPrevious;

    /**
     * Call once per activity, after its content is set; the new instance lives on inside the
     * listener, and each further call adds another listener.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View view = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (view == null) return;
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int usableHeight = r.bottom - r.top;
            // A zero height is ignored, and an unchanged height skips requestLayout, so the layout
            // pass it triggers does not loop.
            if (usableHeight != usableHeightPrevious && usableHeight > 0) {
                // Below three quarters of the root height the keyboard is treated as open. With a
                // 2000 px root, 1200 px visible is applied as the height, while 1700 px (above
                // 1500) restores MATCH_PARENT.
                view.getLayoutParams().height = usableHeight < view.getRootView().getHeight() * 3 / 4
                        ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
                view.requestLayout();
                usableHeightPrevious = usableHeight;
            }
        });
    }
}
