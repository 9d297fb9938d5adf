/*
 * A review record. Only praiseCount has a setter, so a like can update the count in place, while
 * every other field keeps the value it was filled with.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;
import java.util.List;

/**
 * A review with photos: its stars, product, text, likes and replies.
 */
public class CommentDataListBean implements Serializable {
    private String id;
    private int stars;
    private String product;
    private String content;
    private int praiseCount;
    private int replyCount;
    private boolean isPrise;
    /**
     * Media entries with type and duration; the pictures list below holds plain address strings.
     */
    private List<FilesBean> files;
    private String userId;
    private String userName;
    private String avatar;
    private String buyType;
    /**
     * Both commentTime and time are kept as the strings received; nothing here parses them.
     */
    private String commentTime;
    private String time;
    private List<String> pictures;

    public String getId() {
        return id;
    }

    public int getStars() {
        return stars;
    }

    public String getProduct() {
        return product;
    }

    public String getContent() {
        return content;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * The only setter, so the count can change after a like while the rest stays as received.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isIsPrise() {
        return isPrise;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPictures() {
        return pictures;
    }
}
