// Stand-in for SmartRefreshLayout 1.x (not served here): tells the layout whether a pull on its content may start a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
