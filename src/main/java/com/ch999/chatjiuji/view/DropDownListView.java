/*
 * ListView with small wrappers for the chat screen: setMyScrollListener installs a scroll
 * listener, and setOffset stores a row offset.
 */
package com.ch999.chatjiuji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list: it passes scrolling to the screen's listener and remembers the row
 * the list was at before older messages were put on top.
 */
public class DropDownListView extends ListView {
    private int offset;

    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any listener set earlier, because a ListView keeps only one scroll listener.
     */
    public void setMyScrollListener(AbsListView.OnScrollListener listener) {
        setOnScrollListener(listener);
    }

    /** The height of the list's header (none: the pull-to-refresh header belongs to the refresh layout). */
    public int getHeaderHeight() {
        return 0;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
