// Stand-in for the JMessage IM SDK (not served here): a single, group or chat-room conversation of the
// logged-in user, kept in memory with its messages (oldest first) and unread count.
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Conversation {
    /** Every conversation of every user that logged in since the client's init. */
    private static final List<Conversation> ALL = new ArrayList<>();
    private static int nextId = 1;

    private final String id;
    private final String owner;
    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    private final Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;
    /**
     * Always empty in this stub, whereas the SDK returns what updateConversationExtra last stored
     * for the conversation.
     */
    private final String extra = "";

    private Conversation(String owner, ConversationType type, String targetId, String targetAppKey, Object targetInfo) {
        this.id = "conv_" + (nextId++);
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
        this.targetInfo = targetInfo;
    }

    /** Forgets all conversations (a new client). */
    public static synchronized void clearAll() {
        ALL.clear();
    }

    /** The logged-in user's conversation with the target, or null. */
    public static synchronized Conversation find(ConversationType type, String targetId, String appKey) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) return null;
        for (Conversation c : ALL) {
            if (c.owner.equals(me.getUserName()) && c.type == type && c.targetId.equals(targetId)
                    && (type != ConversationType.single || TextUtils.equals(c.targetAppKey, appKey))) return c;
        }
        return null;
    }

    /** The logged-in user's conversations, newest activity first. */
    public static synchronized List<Conversation> listOfMine() {
        List<Conversation> out = new ArrayList<>();
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) return out;
        for (Conversation c : ALL) if (c.owner.equals(me.getUserName())) out.add(c);
        Collections.sort(out, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return out;
    }

    private static synchronized Conversation create(ConversationType type, String targetId, String appKey, Object info) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) return null;
        Conversation found = find(type, targetId, appKey);
        if (found != null) return found;
        Conversation c = new Conversation(me.getUserName(), type, targetId, appKey, info);
        ALL.add(c);
        return c;
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return create(ConversationType.single, userName, appKey, JMessageClient.user(userName, appKey));
    }

    public static Conversation createGroupConversation(long groupId) {
        return create(ConversationType.group, String.valueOf(groupId), null, JMessageClient.group(groupId));
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return create(ConversationType.chatroom, String.valueOf(roomId), null, JMessageClient.room(roomId));
    }

    public String getId() {
        return id;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        if (targetInfo instanceof UserInfo) return ((UserInfo) targetInfo).getDisplayName();
        if (targetInfo instanceof GroupInfo && !TextUtils.isEmpty(((GroupInfo) targetInfo).getGroupName())) {
            return ((GroupInfo) targetInfo).getGroupName();
        }
        return targetId;
    }

    public String getExtra() {
        return extra;
    }

    /** A new outgoing message of this conversation, stored with status created. */
    public synchronized Message createSendMessage(MessageContent content) {
        Message m = new Message(content);
        m.conversation = this;
        m.direct = MessageDirect.send;
        m.fromUser = JMessageClient.getMyInfo();
        messages.add(m);
        return m;
    }

    /** Stores a message that the other side sent; counts it unread unless the conversation is open. */
    public synchronized Message addReceived(UserInfo from, MessageContent content, boolean unread) {
        Message m = new Message(content);
        m.conversation = this;
        m.direct = MessageDirect.receive;
        m.status = MessageStatus.receive_success;
        m.fromUser = from;
        messages.add(m);
        if (unread) unReadMsgCnt++;
        return m;
    }

    public synchronized Message getMessage(int messageId) {
        for (Message m : messages) if (m.getId() == messageId) return m;
        return null;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages newest first, skipping offset of them, at most limit. */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && out.size() < limit; i--) out.add(messages.get(i));
        return out;
    }

    public synchronized boolean deleteMessage(int messageId) {
        return messages.remove(getMessage(messageId));
    }

    public long getLastMsgDate() {
        Message last = getLatestMessage();
        return last == null ? 0 : last.getCreateTime();
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public boolean resetUnreadCount() {
        unReadMsgCnt = 0;
        return true;
    }

    @Override
    public String toString() {
        return "Conversation{" + type + ", " + targetId + ", messages=" + messages.size() + ", unread=" + unReadMsgCnt + "}";
    }
}
