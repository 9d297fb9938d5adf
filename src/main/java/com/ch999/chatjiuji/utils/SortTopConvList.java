/*
 * Comparator that orders pinned conversations by comparing their extra strings in ascending order.
 */
package com.ch999.chatjiuji.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Pinned IM conversations (their extra holds the pin order), in that order.
 */
public class SortTopConvList implements Comparator<Conversation> {
    @Override
    public int compare(Conversation a, Conversation b) {
        // The extras are compared as text, character by character, not as numbers, and both must
        // be non-null.
        return a.getExtra().compareTo(b.getExtra());
    }
}
