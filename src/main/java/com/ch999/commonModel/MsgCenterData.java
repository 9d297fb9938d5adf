/*
 * Realm model of one user's system-message conversation. userID is its primary key, so each user
 * has at most one row.
 */
package com.ch999.commonModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored system-message conversation of one user.
 */
public class MsgCenterData extends RealmObject {
    @PrimaryKey
    private String userID;
    /**
     * The unread count is kept as a string.
     */
    private String unReadMsgCount;
    private boolean isDelate;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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
