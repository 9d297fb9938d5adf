/*
 * Single-method callback that the emoticon panel calls on each tap, including taps on the delete
 * key.
 */
package com.ch999.chatjiuji.utils.keyboard.interfaces;

/**
 * Told when an emoticon (or the delete key) of the emoticon panel is tapped.
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
