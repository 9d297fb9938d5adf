/*
 * Wraps text content in a Message subtype that can only be built through createLocalMessage.
 */
package com.ch999.live.bean;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

/**
 * A room message that is only shown here (a notice), never sent.
 */
public class LocalMsg extends Message {
    private LocalMsg(TextContent content) {
        super(content);
    }

    /**
     * Returns the new LocalMsg typed as a plain Message.
     */
    public static Message createLocalMessage(TextContent content) {
        return new LocalMsg(content);
    }
}
