/*
 * Comparator that puts IM conversations with later last-message times first.
 */
package com.ch999.chatjiuji.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * IM conversations, the latest message first.
 */
public class SortConvList implements Comparator<Conversation> {
    @Override
    public int compare(Conversation a, Conversation b) {
        // The arguments are swapped to get descending order: dates 200 and 100 put the 200 one
        // first.
        return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
    }
}
