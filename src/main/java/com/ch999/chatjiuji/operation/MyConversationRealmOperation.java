/*
 * Maps JMessage conversations onto stored MyConversation rows and keeps those rows in Realm.
 * parseCoversation lays a live conversation over the stored row, insertAll writes rows back after
 * giving each a unique id, and getAll reads them per login user without the deleted ones.
 * updateHideState and resetUnreadCount edit stored rows in place inside transactions.
 */
package com.ch999.chatjiuji.operation;

import android.text.TextUtils;

import com.ch999.chatjiuji.model.MyConversation;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The conversation list as last merged, per logged-in user.
 */
public class MyConversationRealmOperation extends RealmOperation {
    private static MyConversationRealmOperation instance;

    public static synchronized MyConversationRealmOperation getInstance() {
        if (instance == null) instance = new MyConversationRealmOperation();
        return instance;
    }

    /** The IM conversation as a listed one, keeping what the stored one knows (server id, hide state). */
    public static MyConversation parseCoversation(Conversation conv, MyConversation local) {
        // Starts from the stored row when there is one, so fields not set below, such as the
        // server id and hide state, carry over.
        MyConversation c = local == null ? new MyConversation() : MyConversation.copyObject(local);
        boolean group = conv.getType() == ConversationType.group;
        c.setIsGroup(group);
        c.setTargetId(conv.getTargetId());
        c.setAppKey(group ? "" : conv.getTargetAppKey());
        // A group's unique id is its target id; a single chat's is target id plus app key, e.g.
        // target "u1" with app key "k" gives "u1k". insertAll fills a missing id by the same rule.
        c.setUniqueID(group ? conv.getTargetId() : conv.getTargetId() + conv.getTargetAppKey());
        // A stored nickname wins; only an empty one is replaced by the group name or the user's
        // display name.
        if (TextUtils.isEmpty(c.getNickname())) {
            c.setNickname(group ? ((GroupInfo) conv.getTargetInfo()).getGroupName() : ((UserInfo) conv.getTargetInfo()).getDisplayName());
        }
        c.setUnReadMsgCnt(conv.getUnReadMsgCnt());
        Message last = conv.getLatestMessage();
        // Without a latest message, the last message and date from the stored row stay as they
        // were.
        if (last != null) {
            // Any non-text content, not only an image, is shown as the image placeholder.
            c.setLastMsg(last.getContent() instanceof TextContent ? ((TextContent) last.getContent()).getText() : "[图片]");
            c.setLastMsgDate(last.getCreateTime());
        }
        return c;
    }

    /** The user's stored list, without what the user deleted (hide state 2). */
    public List<MyConversation> getAll(String loginUserId) {
        List<MyConversation> out = new ArrayList<>();
        for (MyConversation c : realm.where(MyConversation.class).equalTo("loginUserID", loginUserId).findAll()) {
            // Only hide state 2 is left out; every other state is returned.
            if (c.getHideState() != 2) out.add(MyConversation.copyObject(c));
        }
        return out;
    }

    public void updateHideState(String id, int state) {
        realm.executeTransaction(r -> {
            // No row with that id means nothing changes.
            for (MyConversation c : r.where(MyConversation.class).equalTo("id", id).findAll()) c.setHideState(state);
        });
    }

    public void insertAll(List<MyConversation> list) {
        List<MyConversation> copies = new ArrayList<>();
        for (MyConversation c : list) {
            // A row without a unique id gets one by the rule parseCoversation uses, before it is
            // written.
            if (c.getUniqueID() == null) c.setUniqueID(c.isIsGroup() ? c.getTargetId() : c.getTargetId() + c.getAppKey());
            copies.add(MyConversation.copyObject(c));
        }
        realm.executeTransaction(r -> r.insertOrUpdate(copies));
    }

    public void resetUnreadCount(Conversation conv) {
        realm.executeTransaction(r -> {
            // Zeroes every stored row with that target id, whatever its login user, because the
            // query does not filter on loginUserID.
            for (MyConversation c : r.where(MyConversation.class).equalTo("targetId", conv.getTargetId()).findAll()) c.setUnReadMsgCnt(0);
        });
    }
}
