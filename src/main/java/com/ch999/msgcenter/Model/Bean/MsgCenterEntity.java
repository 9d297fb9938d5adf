/*
 * Stores one message-center list entry as a Realm object, so entries can be written to and read
 * back from the local Realm database, one row per id. Every field is a plain property with a
 * get/set pair that copies the value as given. Nothing is parsed, checked or derived, and id has a
 * setter but no getter.
 */
package com.ch999.msgcenter.Model.Bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MsgCenterEntity extends RealmObject {
    /**
     * Realm treats id as the primary key, so no two stored entries of this class may share the
     * same id value.
     */
    @PrimaryKey
    private long id;
    /**
     * type and msgType are separate ints, and only msgType is filled by the one-argument
     * constructor.
     */
    private int type;
    private String QueueID;
    private String QueueType;
    private String ItemID;
    private String UserID;
    private String FromUserID;
    private String FromUserName;
    private String FromUserHead;
    private String LastMsg;
    private String LastMsgDate;
    /**
     * Held as a String rather than a number, so callers must parse it before doing arithmetic; it
     * stays null until set.
     */
    private String UnReadMsgCount;
    //是否隐藏间隔
    private boolean hideInterval;
    //是否已被删除
    private boolean isDelate;
    private int msgType;
    private String url;
    /**
     * An int kept apart from UnReadMsgCount; no code here ties the two together.
     */
    private int count;
    private String title;
    private String conment;
    private String link;

    public void setId(long id) {
        this.id = id;
    }

    public boolean isHideInterval() {
        return hideInterval;
    }

    public void setHideInterval(boolean hideInterval) {
        this.hideInterval = hideInterval;
    }

    public boolean isDelate() {
        return isDelate;
    }

    /**
     * Writes the isDelate field; the accessors are named isDelate and setDelate, so the setter
     * drops the field's "is" prefix.
     */
    public void setDelate(boolean delate) {
        isDelate = delate;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConment() {
        return conment;
    }

    public void setConment(String conment) {
        this.conment = conment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQueueID() {
        return QueueID;
    }

    public void setQueueID(String queueID) {
        QueueID = queueID;
    }

    public String getQueueType() {
        return QueueType;
    }

    public void setQueueType(String queueType) {
        QueueType = queueType;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFromUserID() {
        return FromUserID;
    }

    public void setFromUserID(String fromUserID) {
        FromUserID = fromUserID;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public String getFromUserHead() {
        return FromUserHead;
    }

    public void setFromUserHead(String fromUserHead) {
        FromUserHead = fromUserHead;
    }

    public String getLastMsg() {
        return LastMsg;
    }

    public void setLastMsg(String lastMsg) {
        LastMsg = lastMsg;
    }

    public String getLastMsgDate() {
        return LastMsgDate;
    }

    public void setLastMsgDate(String lastMsgDate) {
        LastMsgDate = lastMsgDate;
    }

    public String getUnReadMsgCount() {
        return UnReadMsgCount;
    }

    public void setUnReadMsgCount(String unReadMsgCount) {
        UnReadMsgCount = unReadMsgCount;
    }

    /**
     * Sets only msgType; every other field keeps its default of 0, false or null.
     */
    public MsgCenterEntity(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Realm needs a public no-argument constructor to build instances when it loads rows, so this
     * must stay even though it does nothing.
     */
    public MsgCenterEntity() {
    }
}
