// Stand-in for SmartRefreshLayout 1.x (not served here): called when a deep pull is released on a TwoLevelHeader with two-level mode on.
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
