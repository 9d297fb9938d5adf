/*
 * Builds chat messages for the live room's JMessage chat and formats sender names for display.
 * createMsg wraps the text in a TextContent tagged with one of the MSG_TYPE_* values plus metadata
 * extras. It then either turns it into a send message on the given conversation or, for local and
 * notice types only, into a local message through LocalMsg. getName picks a display name and masks
 * one 11-digit run inside it.
 */
package com.ch999.live.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.ch999.live.bean.LocalMsg;
import com.gardevex.mylib.Tools.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveUtils {
    /**
     * Values that createMsg writes into the "type" extra of each message.
     */
    public final static String MSG_TYPE_LEAVE_ROOM = "leaveRoom";//离开房间
    public final static String MSG_TYPE_IN_ROOM = "inRoom";//加入房间
    public final static String MSG_TYPE_CLICK_LIKE = "clickLike";//点赞
    public final static String MSG_TYPE_TEXT = "text";//文字消息
    public final static String MSG_TYPE_REFRESH = "refresh";//刷新界面
    public final static String MSG_TYPE_REFRESH_DISCOUNT = "refreshDiscount";//刷新领券
    public final static String MSG_TYPE_REFRESH_ANNOUNCEMENT = "refreshAnnouncement";//刷新公告
    public final static String MSG_TYPE_REFRESH_PRODUCT = "refreshProduct";//刷新商品
    public final static String MSG_TYPE_TOP_ANNOUNCEMENT = "topAnnouncement";//推送头部公告
    public final static String MSG_TYPE_SOLD_NOTICE = "sold_notice";//推送卖了吗浮窗
    public final static String MSG_TYPE_LIVE_BOT = "live_bot";//AI回复
    public final static String MSG_TYPE_LOCAL_MSG = "localMsg";//本地消息
    public final static String MSG_TYPE_NOTICE_1 = "notice1";//公告
    public final static String MSG_TYPE_NOTICE_2 = "notice2";//公告

    /**
     * Matches a run of 11 consecutive digits anywhere in the name, not only a whole name.
     */
    private static final Pattern IMEI_PATTERN = Pattern.compile("[0-9]{11}");

    /**
     * Returns null when no user is logged in, because the ios_push_tips extra needs the current
     * user name. It also returns null when conversation is null and the type is neither local nor
     * a notice type.
     */
    public static Message createMsg(Context context, String content, String type, Conversation conversation) {
        if (JMessageClient.getMyInfo() == null) {
            return null;
        }
        TextContent textContent = new TextContent(content);
        //添加自定义的数据
        textContent.setStringExtra("type", type);
        textContent.setStringExtra("content", content);
        // The "content" extra repeats the message text, and isAnchor is always "0" for messages
        // built here.
        textContent.setNumberExtra("version", 2);
        textContent.setStringExtra("isAnchor", "0");
        textContent.setStringExtra("platform", "Android/" + Tools.getVersionName(context));
        textContent.setStringExtra("ios_push_tips", JMessageClient.getMyInfo().getUserName() + "|chat_room");
        if (conversation != null) {
            Message message = conversation.createSendMessage(textContent);
            return message;
        } else if (MSG_TYPE_LOCAL_MSG.equals(type) || MSG_TYPE_NOTICE_1.equals(type) || MSG_TYPE_NOTICE_2.equals(type)) {
            return LocalMsg.createLocalMessage(textContent);
        }
        return null;
    }
    public static String getName(UserInfo userInfo) {
        String userName = "";
        // The nickname wins over the user name; null info, or both names empty, gives "".
        if(userInfo == null) {
            return userName;
        }
        if(!TextUtils.isEmpty(userInfo.getNickname())) {
            userName = userInfo.getNickname();
        } else if(!TextUtils.isEmpty(userInfo.getUserName())) {
            userName = userInfo.getUserName();
        }

        Matcher m = IMEI_PATTERN.matcher(userName);
        // Masks characters 3 to 6 of the matched digits, e.g. "13812345678"
        // becomes "138****5678"; a digit run later in a longer name is masked where it stands.
        if (m.find()) {
            StringBuilder userNameBuilder = new StringBuilder(userName);
            // Replacing indices start+3 to start+7 stays inside the 11-character match, so it
            // cannot run past the end of the string; only the first match is masked.
            userNameBuilder.replace(m.start() + 3, m.start() + 7, "****");
            userName = userNameBuilder.toString();
        }

        return userName;
    }
}
