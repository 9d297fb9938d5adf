/*
 * Realm model of one personal conversation: one row per dialogKey, with the two user ids, the
 * counts and a deleted flag.
 */
package com.ch999.commonModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored personal conversation of user userid with chatUserid; dialogKey orders conversations,
 * newest highest.
 */
public class DirectData extends RealmObject {
    /**
     * Realm primary key: two rows cannot share it, so writing a row whose key already exists must
     * update that row rather than insert a new one.
     */
    @PrimaryKey
    private long dialogKey;
    private int userid;
    private int chatUserid;
    private int msgCount;
    /**
     * The unread count is stored as a string, unlike msgCount.
     */
    private String unReadMsgCount;
    private boolean isDelate;

    public long getDialogKey() {
        return dialogKey;
    }

    public void setDialogKey(long dialogKey) {
        this.dialogKey = dialogKey;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getChatUserid() {
        return chatUserid;
    }

    public void setChatUserid(int chatUserid) {
        this.chatUserid = chatUserid;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public boolean isDelate() {
        return isDelate;
    }

    public void setDelate(boolean delate) {
        isDelate = delate;
    }
}
