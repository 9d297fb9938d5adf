/*
 * Realm object with no primary key, holding a conversation's last message text and its creation
 * time as a long.
 */
package com.ch999.chatjiuji.model;

import io.realm.RealmObject;

/**
 * The last message of a conversation as the list shows it.
 */
public class LastMsgContentBean extends RealmObject {
    private String text;
    private long createTime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
