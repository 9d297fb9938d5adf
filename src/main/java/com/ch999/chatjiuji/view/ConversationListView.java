/*
 * Switches between the conversation list and an empty hint, and connects the list to its adapter
 * and controller. initModule must run first, after inflation: it finds the views and gives the
 * RecyclerView a linear layout manager, without which the list lays out no items.
 */
package com.ch999.chatjiuji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.adapter.ConversationListAdapter;
import com.ch999.chatjiuji.controller.ConversationListController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The conversation list's view: the list in its refresh layout, or a hint when there is none.
 */
public class ConversationListView extends LinearLayout {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView list;
    private View empty;

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule() {
        refreshLayout = findViewById(R.id.conv_refresh_layout);
        list = findViewById(R.id.rv_conv_list);
        empty = findViewById(R.id.tv_conv_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** true: there are conversations to list. */
    public void setNullConversation(boolean hasConversation) {
        // The list and the hint are always set to opposite states, so exactly one of them shows.
        empty.setVisibility(hasConversation ? GONE : VISIBLE);
        list.setVisibility(hasConversation ? VISIBLE : GONE);
    }

    public void setConvListAdapter(ConversationListAdapter adapter, ConversationListController controller) {
        // The controller becomes the item click listener before the adapter is attached, so it
        // receives taps from the first display.
        adapter.setItemClickListener(controller);
        list.setAdapter(adapter);
    }
}
