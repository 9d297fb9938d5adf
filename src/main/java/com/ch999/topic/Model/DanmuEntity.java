/*
 * A read-only comment-wall entry: its type, comment text, author picture and a praise flag, all
 * exposed through getters only, with no setters.
 */
package com.ch999.topic.Model;

/**
 * A row of the comment wall: type 0 is a comment with its author's picture.
 */
public class DanmuEntity {
    private int type;
    private String comment;
    private String userpic;
    private boolean ispraise;

    public int getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public String getUserpic() {
        return userpic;
    }

    public boolean isIspraise() {
        return ispraise;
    }
}
