// Stand-in for SwipeToLoadLayout (not served here): callback run when a pull-up load-more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
