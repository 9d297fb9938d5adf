// Stand-in for ScrollableLayout (not served here): how a page tells the scrolling layout which of its
// views scrolls (null while that view is at its top).
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
