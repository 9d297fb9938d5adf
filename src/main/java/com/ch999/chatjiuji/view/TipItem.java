/*
 * Immutable entry that holds only the title a tip popup shows and passes back on a tap.
 */
package com.ch999.chatjiuji.view;

/**
 * One entry of a tip popup.
 */
public class TipItem {
    private final String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
