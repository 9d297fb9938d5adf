/*
 * Immutable pair of an emoticon's image uri and its text; both are fixed when it is constructed
 * and are only read after that.
 */
package com.ch999.chatjiuji.utils.keyboard.data;

/**
 * An emoticon: its image (a file uri, for big emoticons sent as images) and its text.
 */
public class EmoticonEntity {
    private final String iconUri;
    private final String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
