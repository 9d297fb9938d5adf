/*
 * Realm record of one outgoing image upload, keyed by a long id from which getSessionId derives
 * the shorter int id that the chat list uses. MyMessage.localImage turns a record into its chat
 * row and passes the same id as that row's message time. All other members are plain accessors
 * that Realm persists, and the full constructor fills every field in one call.
 */
package com.ch999.chatjiuji.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An image the user sends: kept until its upload and sending finish (state 0 uploading, 1 failed,
 * 2 sent).
 */
public class FileDataBean extends RealmObject {
    /**
     * Primary key, so at most one stored record has a given id; it is also the source of
     * getSessionId.
     */
    @PrimaryKey
    private long id;
    private String path;
    private String userName;
    private String targetId;
    private int state;
    private long size;
    private int progress;
    private String url;
    private int msgId;

    /**
     * Realm needs a public no-argument constructor to create managed instances of the class.
     */
    public FileDataBean() {
    }

    public FileDataBean(long id, String path, String userName, String targetId, int state, long size, int progress, String url, int msgId) {
        this.id = id;
        this.path = path;
        this.userName = userName;
        this.targetId = targetId;
        this.state = state;
        this.size = size;
        this.progress = progress;
        this.url = url;
        this.msgId = msgId;
    }

    /** The upload's session id, which the chat list uses to find its row. */
    public int getSessionId() {
        // Keeps the id's last nine decimal digits, which fit an int for any non-negative id: id
        // 1700000000123 gives session id 123. Ids that differ by a multiple of 10^9 share a
        // session id, and a negative id gives a negative one.
        return (int) (id % 1000000000L);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
