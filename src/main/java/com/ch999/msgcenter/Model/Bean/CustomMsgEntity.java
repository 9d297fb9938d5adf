/*
 * Realm-stored record of one conversation, keyed by QueueID. It has only getters, except for the
 * isDelate flag, the one field callers can change here.
 */
package com.ch999.msgcenter.Model.Bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored customer-service conversation (queue QueueID) of user UserID (0 for any user): the
 * staff member's name, avatar, desk and status (1 idle, 2 busy), the last message and the count
 * of unread messages; isDelate marks a conversation the user closed.
 */
public class CustomMsgEntity extends RealmObject {
    /**
     * Primary key: two records with the same QueueID cannot both be stored.
     */
    @PrimaryKey
    private int QueueID;
    private int UserID;
    private String Name;
    private String HeadImage;
    private String Desc;
    private String LastMsg;
    private String LastMsgDate;
    /**
     * Unread count as an int, 0 when never set.
     */
    private int MsgCount;
    private int StaffStatus;
    /**
     * False until setDelate is called.
     */
    private boolean isDelate;

    public String getName() {
        return Name;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public String getDesc() {
        return Desc;
    }

    public String getLastMsg() {
        return LastMsg;
    }

    public String getLastMsgDate() {
        return LastMsgDate;
    }

    public int getMsgCount() {
        return MsgCount;
    }

    public int getStaffStatus() {
        return StaffStatus;
    }

    public boolean isDelate() {
        return isDelate;
    }

    public void setDelate(boolean delate) {
        isDelate = delate;
    }
}
