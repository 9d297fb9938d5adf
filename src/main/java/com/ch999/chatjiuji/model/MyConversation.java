/*
 * Realm record that turns a server or IM conversation into one list entry, keyed by uniqueID.
 * loginUserID ties each record to the user who was logged in. copyObject returns a detached copy
 * whose setters change only memory and never the store. The flags, counts and last-message fields
 * are plain accessors with no checks.
 */
package com.ch999.chatjiuji.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A conversation of the list: from the server or from the IM, stored per logged-in user.
 */
public class MyConversation extends RealmObject {
    /**
     * Primary key, so at most one stored record has a given uniqueID; id and targetId carry no
     * such constraint.
     */
    @PrimaryKey
    private String uniqueID;
    private String id;
    private String targetId;
    private String appKey;
    private boolean isGroup;
    private boolean isHide;
    private boolean offline;
    /**
     * Stored as an int, while ExtrasBean keeps the order id as a string, so a value moved between
     * them has to be parsed.
     */
    private int orderId;
    private String staffType;
    private int unReadMsgCnt;
    private int hideState;
    private int type;
    private String loginUserID;
    private String nickname;
    private String avatar;
    private String lastMsg;
    /**
     * Time of the last message, stored as a long like LastMsgContentBean.createTime.
     */
    private long lastMsgDate;

    /** A detached copy, so the list can change it without touching the stored one. */
    public static MyConversation copyObject(MyConversation c) {
        // A plain new instance is not managed by Realm, so changing it needs no write transaction
        // and never reaches the database.
        MyConversation o = new MyConversation();
        o.uniqueID = c.uniqueID;
        o.id = c.id;
        o.targetId = c.targetId;
        o.appKey = c.appKey;
        o.isGroup = c.isGroup;
        o.isHide = c.isHide;
        o.offline = c.offline;
        o.orderId = c.orderId;
        o.staffType = c.staffType;
        o.unReadMsgCnt = c.unReadMsgCnt;
        o.hideState = c.hideState;
        o.type = c.type;
        o.loginUserID = c.loginUserID;
        o.nickname = c.nickname;
        o.avatar = c.avatar;
        o.lastMsg = c.lastMsg;
        o.lastMsgDate = c.lastMsgDate;
        return o;
    }

    @Override
    public String toString() {
        // Prints only the target, nickname, unread count and hide state; ids and message text are
        // left out.
        return "MyConversation{" + targetId + ", " + nickname + ", unread=" + unReadMsgCnt + ", hide=" + hideState + "}";
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The doubled "Is" comes from the field name isGroup plus the boolean getter prefix.
     */
    public boolean isIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    /**
     * Accepts any value, negatives included; nothing here clamps it.
     */
    public void setUnReadMsgCnt(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }

    public int getHideState() {
        return hideState;
    }

    public void setHideState(int hideState) {
        this.hideState = hideState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }
}
