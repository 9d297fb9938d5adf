// Stand-in for SmartRefreshLayout 1.x (not served here): marks a View as the header shown above the content while pulling down or refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
