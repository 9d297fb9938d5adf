// Stand-in for the JMessage IM SDK (not served here): one stored message with its direction, status and read receipt.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static int nextId = 1;
    private final int id;
    private long serverMessageId;
    private MessageContent content;
    private final long createTime;
    Conversation conversation;
    MessageDirect direct = MessageDirect.send;
    MessageStatus status = MessageStatus.created;
    UserInfo fromUser;
    int unreceiptCnt;
    private BasicCallback onSendComplete;

    /** A message outside any conversation (a local notice). */
    protected Message(MessageContent content) {
        this(content, MessageDirect.send, null, System.currentTimeMillis());
    }

    /** A message kept outside the IM (a local notice, or one from the app's own history). */
    protected Message(MessageContent content, MessageDirect direct, UserInfo fromUser, long createTime) {
        synchronized (Message.class) {
            id = nextId++;
        }
        this.content = content;
        this.direct = direct;
        this.fromUser = fromUser;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public long getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return conversation == null ? null : conversation.getType();
    }

    public Object getTargetInfo() {
        return conversation == null ? null : conversation.getTargetInfo();
    }

    public Conversation getConversation() {
        return conversation;
    }

    /** How many receivers have not read this sent message yet (read receipts). */
    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }
}
