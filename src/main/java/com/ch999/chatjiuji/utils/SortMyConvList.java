/*
 * Comparator that orders MyConversation entries so later last-message dates come first.
 */
package com.ch999.chatjiuji.utils;

import com.ch999.chatjiuji.model.MyConversation;

import java.util.Comparator;

/**
 * Listed conversations, the latest message first.
 */
public class SortMyConvList implements Comparator<MyConversation> {
    @Override
    public int compare(MyConversation a, MyConversation b) {
        // Long.compare with b first gives descending order without the overflow that subtracting
        // two longs could cause.
        return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
    }
}
