package com.ch999.chatjiuji.model;

/**
 * Constants of the chat's emoticon keyboard.
 */
public class Constants {
    /** An emoticon inserted into the text. */
    public static final int EMOTICON_CLICK_TEXT = 1;
    /** A big image emoticon, sent as an image. */
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
