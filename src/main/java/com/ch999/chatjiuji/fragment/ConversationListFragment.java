/*
 * onCreateView inflates and initialises the list view, then hands it to a
 * ConversationListController built from the screen width and the list type in the arguments. The
 * fragment next subscribes to the app bus and to the IM event receiver. It forwards each incoming
 * message to the controller's refresh and each read notice to its unread reset, and both
 * subscriptions end in onDestroyView. onResume depends on onCreateView having already created the
 * controller.
 */
package com.ch999.chatjiuji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.controller.ConversationListController;
import com.ch999.chatjiuji.view.ConversationListView;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

/**
 * The conversation list: merged by its controller, refreshed when the user comes back to it, when
 * a message arrives, and when a chat was read.
 */
public class ConversationListFragment extends BaseFragment {
    private ConversationListController controller;

    /**
     * Stores the list type under the "type" key; a fragment created without arguments falls back
     * to type 0 in onCreateView.
     */
    public static ConversationListFragment newInstance(int type) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConversationListView view = (ConversationListView) inflater.inflate(R.layout.fragment_conv_list, container, false);
        view.initModule();
        // The controller must exist before the subscriptions below, because both event handlers
        // call it.
        controller = new ConversationListController(view, this, getResources().getDisplayMetrics().widthPixels,
                getArguments() == null ? 0 : getArguments().getInt("type"));
        BusProvider.getInstance().register(this);
        JMessageClient.registerEventReceiver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registrations in onCreateView, so handlers stop before the view goes away
        // and a recreated view does not add a second subscription.
        JMessageClient.unRegisterEventReceiver(this);
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread for each incoming IM message and reloads the whole list rather than
     * one row.
     */
    public void onEventMainThread(MessageEvent event) {
        controller.refershData();
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {
        // 10051: a chat was read
        if (event.getAction() == 10051 && event.getObject() instanceof Conversation && controller.getAdapter() != null) {
            controller.resetUnreadCount((Conversation) event.getObject());
        }
    }
}
