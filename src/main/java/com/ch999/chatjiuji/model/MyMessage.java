/*
 * Builds chat messages in two ways. createMessage asks the conversation for a real outgoing
 * message, while the fillMessage overloads, localImage, retracted and history build MyMessage
 * directly. Every one carries a TextContent whose "type" string extra names its kind, and the
 * directly built ones also repeat their text in a "content" extra. Notices arrive as received,
 * with no sender and the current time; history rows and local images keep their own sender and
 * time.
 */
package com.ch999.chatjiuji.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ch999.chatjiuji.database.FileDataBean;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * A chat message kept outside the IM: a notice shown only here (welcome, waiting, offline) or one
 * of customer service's older messages from the server's history. createMessage builds the
 * messages the user sends (text, order card, product card); the extra "type" tells them apart.
 */
public class MyMessage extends Message {
    /**
     * Values written to the "type" extra of a message's content.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_TIP = "tip";
    public static final String TYPE_OFFLINE = "offline";
    public static final String TYPE_WELCOME = "welcome";
    public static final String TYPE_EVALUATE = "evaluate";
    public static final String TYPE_LOCAL_IMAGE = "localImage";
    public static final String TYPE_RETRACTED = "retracted";

    /**
     * Private, so only the factories below create instances; the time argument becomes the
     * message's creation time.
     */
    private MyMessage(TextContent content, MessageDirect direct, UserInfo from, long time) {
        super(content, direct, from, time);
    }

    /**
     * The message the user sends in the conversation: type 0 text, 3 an order card (order id and
     * type), 4 a product card (ppid).
     */
    public static Message createMessage(Context context, int type, String text, String path, long size, int width, int height,
                                        int duration, long orderId, String orderType, long ppid, Conversation conv, int sessionId, String url) {
        TextContent content;
        // Order and product cards get a fallback text of "[订单]" (order) or "[商品]" (product)
        // followed by the id, and keep the id as a number extra: order 12345 gives text
        // "[订单]12345" with orderId 12345. Every other type, 0 included, sends the given text.
        if (type == 3) {
            content = new TextContent("[订单]" + orderId);
            content.setStringExtra("type", TYPE_ORDER);
            content.setNumberExtra("orderId", orderId);
            content.setStringExtra("orderType", orderType);
        } else if (type == 4) {
            content = new TextContent("[商品]" + ppid);
            content.setStringExtra("type", TYPE_PRODUCT);
            content.setNumberExtra("ppid", ppid);
        } else {
            content = new TextContent(text);
            content.setStringExtra("type", TYPE_TEXT);
        }
        // The conversation creates this message, so unlike the MyMessage rows built below it is a
        // real IM message that can be sent.
        return conv.createSendMessage(content);
    }

    /** A tip shown in the chat. */
    public static Message fillMessage(String text) {
        return notice(text, TYPE_TIP);
    }

    /** A waiting or offline notice; with contact, it offers to contact other customer service. */
    public static Message fillMessage(String text, boolean contact) {
        Message m = notice(text, TYPE_OFFLINE);
        // Written as the string "true" or "false", because only a string extra is set here.
        m.getContent().setStringExtra("contact", String.valueOf(contact));
        return m;
    }

    /** Customer service's welcome with its menu. */
    public static Message fillMessage(WelcomeInfoBean welcome) {
        Message m = notice(welcome.getWelcomeTip(), TYPE_WELCOME);
        // The menus are serialised to JSON so the whole list fits in one string extra.
        m.getContent().setStringExtra("menus", JSON.toJSONString(welcome.getMainMenus()));
        return m;
    }

    /** The row of an image being uploaded (state 0) or whose upload failed (1). */
    public static Message localImage(FileDataBean file, int state) {
        // The path serves as the row text and again as the "path" extra; the session id and state
        // let the row be found and updated as the upload moves on.
        TextContent c = content(file.getPath(), TYPE_LOCAL_IMAGE);
        c.setStringExtra("path", file.getPath());
        c.setNumberExtra("sessionId", file.getSessionId());
        c.setNumberExtra("state", state);
        // Marked as sent by the current user, with the record's id passed as the message time.
        return new MyMessage(c, MessageDirect.send, JMessageClient.getMyInfo(), file.getId());
    }

    /** What stays of a message its sender took back. */
    public static Message retracted(Message message) {
        // Wording follows the side that sent the original: "你" (you) for the user's own message
        // and "对方" (the other side) otherwise. The notice keeps the original's time.
        String who = message.getDirect() == MessageDirect.send ? "你" : "对方";
        return new MyMessage(content(who + "撤回了一条消息", TYPE_RETRACTED), MessageDirect.receive, null, message.getCreateTime());
    }

    private static TextContent content(String text, String type) {
        TextContent content = new TextContent(text);
        content.setStringExtra("type", type);
        content.setStringExtra("content", text);
        return content;
    }

    private static Message notice(String text, String type) {
        return new MyMessage(content(text, type), MessageDirect.receive, null, System.currentTimeMillis());
    }

    /** A message of the server's history: sent by the user (mine) or by the agent. */
    public static MyMessage history(String text, String type, boolean mine, String fromUser, String nickname, long time) {
        // Only the user name and nickname are set on the sender; mine decides whether the row
        // counts as sent or received.
        UserInfo from = new UserInfo(fromUser, null, nickname);
        return new MyMessage(content(text, type), mine ? MessageDirect.send : MessageDirect.receive, from, time);
    }
}
