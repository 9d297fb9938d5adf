// Stand-in for the JMessage IM SDK (not served here): a small in-memory IM. It logs the user in, keeps users,
// groups, chat rooms and each user's conversations with their messages, sends (storing status, read receipts
// and the send callback), and delivers events to the registered receivers' onEvent / onEventMainThread
// methods on the main thread. What the IM server would push from the other side (an agent's or a viewer's
// message, a retraction, a read receipt) enters through receiveMessage / receiveRetract / receiveReadReceipt.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static final int ERROR_NOT_LOGGED_IN = 871300;
    public static final int ERROR_INVALID_PARAMETER = 871301;
    public static final int ERROR_NOT_IN_CHAT_ROOM = 851003;

    private static final Map<String, UserInfo> USERS = new HashMap<>();
    private static final Map<Long, GroupInfo> GROUPS = new HashMap<>();
    private static final Map<Long, ChatRoomInfo> ROOMS = new HashMap<>();
    private static final List<Object> RECEIVERS = new ArrayList<>();
    private static UserInfo myInfo;
    private static Conversation entered;
    private static int noDisturbGlobal;
    private static long nextServerId = 1000;

    /** A new client: no user, no stored conversations. */
    public static synchronized void init(Context context, boolean msgRoaming) {
        // The context and msgRoaming are ignored in this stub, while the SDK needs the context to
        // start and turns on message roaming when msgRoaming is true.
        USERS.clear();
        GROUPS.clear();
        ROOMS.clear();
        RECEIVERS.clear();
        Conversation.clearAll();
        myInfo = null;
        entered = null;
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            post(() -> callback.gotResult(ERROR_INVALID_PARAMETER, "invalid user name or password"));
            return;
        }
        // Any non-empty name and password log in here, and the user is made on first use, whereas
        // the SDK checks them with the IM server and fails on a wrong password.
        synchronized (JMessageClient.class) {
            myInfo = user(userName, null);
        }
        post(() -> callback.gotResult(0, "Success"));
    }

    public static synchronized void logout() {
        if (myInfo != null) {
            for (ChatRoomInfo room : ROOMS.values()) room.getMembers().remove(myInfo.getUserName());
        }
        myInfo = null;
        entered = null;
    }

    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    public static void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        if (getMyInfo() == null) {
            post(() -> callback.gotResult(ERROR_NOT_LOGGED_IN, "user not logged in"));
            return;
        }
        noDisturbGlobal = noDisturb;
        post(() -> callback.gotResult(0, "Success"));
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!RECEIVERS.contains(receiver)) RECEIVERS.add(receiver);
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    // ---- users, groups and rooms as the IM server keeps them (made on first use)

    public static synchronized UserInfo user(String userName, String appKey) {
        return USERS.computeIfAbsent(userName + "|" + appKey, k -> new UserInfo(userName, appKey, null));
    }

    /** The group, with the logged-in user as a member. */
    public static synchronized GroupInfo group(long groupId) {
        GroupInfo g = GROUPS.computeIfAbsent(groupId, id -> new GroupInfo(id, "n_group_" + id));
        if (myInfo != null) g.addMember(myInfo);
        return g;
    }

    public static synchronized ChatRoomInfo room(long roomId) {
        return ROOMS.computeIfAbsent(roomId, ChatRoomInfo::new);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        if (getMyInfo() == null) {
            post(() -> callback.gotResult(ERROR_NOT_LOGGED_IN, "user not logged in", null));
            return;
        }
        // Any id yields a group in this stub, made on first use with the logged-in user added as a
        // member, unlike the SDK, which answers with an error for a group that does not exist.
        GroupInfo g = group(groupId);
        post(() -> callback.gotResult(0, "Success", g));
    }

    // ---- conversations

    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.find(ConversationType.single, userName, appKey);
    }

    public static Conversation getGroupConversation(long groupId) {
        return Conversation.find(ConversationType.group, String.valueOf(groupId), null);
    }

    public static Conversation getChatRoomConversation(long roomId) {
        return Conversation.find(ConversationType.chatroom, String.valueOf(roomId), null);
    }

    public static List<Conversation> getConversationList() {
        return Conversation.listOfMine();
    }

    /** While a conversation is entered, what arrives in it is not counted unread. */
    public static synchronized void enterSingleConversation(String userName, String appKey) {
        entered = getSingleConversation(userName, appKey);
        if (entered != null) entered.resetUnreadCount();
    }

    public static synchronized void enterGroupConversation(long groupId) {
        entered = getGroupConversation(groupId);
        if (entered != null) entered.resetUnreadCount();
    }

    public static synchronized void exitConversation() {
        entered = null;
    }

    // ---- sending

    public static void sendMessage(Message message) {
        sendMessage(message, null);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        if (message == null) return;
        int code;
        String desc;
        synchronized (JMessageClient.class) {
            Conversation conv = message.getConversation();
            if (myInfo == null) {
                code = ERROR_NOT_LOGGED_IN;
                desc = "user not logged in";
            } else if (conv == null) {
                code = ERROR_INVALID_PARAMETER;
                desc = "message has no conversation";
            } else if (conv.getType() == ConversationType.chatroom
                    && !((ChatRoomInfo) conv.getTargetInfo()).getMembers().contains(myInfo.getUserName())) {
                code = ERROR_NOT_IN_CHAT_ROOM;
                desc = "user not in chat room";
            } else {
                code = 0;
                desc = "Success";
            }
            message.setStatus(code == 0 ? MessageStatus.send_success : MessageStatus.send_fail);
            if (code == 0) {
                message.setServerMessageId(nextServerId++);
                if (options != null && options.isNeedReadReceipt()) {
                    message.setUnreceiptCnt(conv.getType() == ConversationType.group
                            ? Math.max(1, ((GroupInfo) conv.getTargetInfo()).getGroupMembers().size() - 1) : 1);
                }
            }
        }
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) post(() -> callback.gotResult(code, desc));
    }

    public static void sendSingleTransCommand(String userName, String appKey, String msg, BasicCallback callback) {
        // Nothing is sent here: the target and text are ignored and only the login is checked,
        // unlike the SDK, which passes the command to that user as a CommandNotificationEvent.
        int code = getMyInfo() == null ? ERROR_NOT_LOGGED_IN : 0;
        post(() -> callback.gotResult(code, code == 0 ? "Success" : "user not logged in"));
    }

    // ---- what the IM server pushes from the other side (the stand-in's own calls)

    /**
     * A message from another user arrives: single (target = that user's name and app key), group or chat room
     * (target = its id). It is stored in the logged-in user's conversation and delivered to the receivers.
     */
    public static Message receiveMessage(ConversationType type, String targetId, String appKey, UserInfo from, MessageContent content) {
        Message m;
        synchronized (JMessageClient.class) {
            if (myInfo == null) return null;
            Conversation conv;
            if (type == ConversationType.single) {
                conv = Conversation.createSingleConversation(targetId, appKey);
            } else if (type == ConversationType.group) {
                conv = Conversation.createGroupConversation(Long.parseLong(targetId));
                ((GroupInfo) conv.getTargetInfo()).addMember(from);
            } else {
                conv = Conversation.createChatRoomConversation(Long.parseLong(targetId));
            }
            m = conv.addReceived(from, content, conv != entered && type != ConversationType.chatroom);
            m.setServerMessageId(nextServerId++);
        }
        deliver(type == ConversationType.chatroom ? new ChatRoomMessageEvent(Collections.singletonList(m)) : new MessageEvent(m));
        return m;
    }

    /** The sender of a message takes it back: it leaves the conversation, and the receivers are told. */
    public static void receiveRetract(Message message) {
        Conversation conv = message.getConversation();
        conv.deleteMessage(message.getId());
        deliver(new MessageRetractEvent(message));
    }

    /** The other side read the conversation: each sent message still waiting for a receipt is read. */
    public static void receiveReadReceipt(Conversation conv) {
        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> metas = new ArrayList<>();
        for (Message m : conv.getAllMessage()) {
            if (m.getDirect() == MessageDirect.send && m.getUnreceiptCnt() > 0) {
                m.setUnreceiptCnt(m.getUnreceiptCnt() - 1);
                metas.add(new MessageReceiptStatusChangeEvent.MessageReceiptMeta(m.getServerMessageId(), m.getUnreceiptCnt()));
            }
        }
        if (!metas.isEmpty()) deliver(new MessageReceiptStatusChangeEvent(metas));
    }

    // ---- chat rooms (ChatRoomManager)

    static synchronized int joinRoom(long roomId, boolean join) {
        if (myInfo == null) return ERROR_NOT_LOGGED_IN;
        if (join) room(roomId).getMembers().add(myInfo.getUserName());
        else room(roomId).getMembers().remove(myInfo.getUserName());
        return 0;
    }

    /** Calls each receiver's onEvent and onEventMainThread that take this event, on the main thread. */
    static void deliver(Object event) {
        post(() -> {
            List<Object> receivers;
            synchronized (JMessageClient.class) {
                receivers = new ArrayList<>(RECEIVERS);
            }
            for (Object r : receivers) {
                // Both onEvent and onEventMainThread run on the main thread in this stub, whereas
                // the SDK calls onEvent on a background thread and only onEventMainThread on the
                // main thread.
                for (Method method : r.getClass().getMethods()) {
                    if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                            && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(r, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e.getCause());
                        }
                    }
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
