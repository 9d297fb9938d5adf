// Stand-in for SwipeToLoadLayout (not served here): callback run when a pull-down refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
