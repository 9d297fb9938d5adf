// Stand-in for the JMessage IM SDK (not served here): the other side took a message back.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageRetractEvent {
    private final Message message;

    public MessageRetractEvent(Message message) {
        this.message = message;
    }

    public Message getRetractedMessage() {
        return message;
    }
}
