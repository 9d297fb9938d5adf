/*
 * Realm record keyed by an int session id, the kind that FileDataBean.getSessionId derives,
 * pairing it with the chat target and a not-yet-sent flag.
 */
package com.ch999.chatjiuji.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A file message waiting to be uploaded (its session id).
 */
public class ReadMsgBean extends RealmObject {
    /**
     * Primary key, so a session id has at most one stored record.
     */
    @PrimaryKey
    private int sessionId;
    private String targetId;
    private boolean unSend;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isUnSend() {
        return unSend;
    }

    public void setUnSend(boolean unSend) {
        this.unSend = unSend;
    }
}
