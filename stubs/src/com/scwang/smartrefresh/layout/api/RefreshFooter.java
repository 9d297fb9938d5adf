// Stand-in for SmartRefreshLayout 1.x (not served here): marks a View as the footer shown below the content while pulling up or loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
