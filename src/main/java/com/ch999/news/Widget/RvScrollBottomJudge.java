/*
 * Lets a list report whether its last item is fully visible.
 */
package com.ch999.news.Widget;

public interface RvScrollBottomJudge {
    boolean isScrollToBottom();
}
