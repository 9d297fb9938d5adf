// Stand-in for the JMessage IM SDK (not served here): one-to-one, group or chat-room conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
