package com.ch999.jiujibase.data;

import java.io.Serializable;
import java.util.List;

/**
 * A review with photos: its stars, product, text, likes and replies.
 */
public class CommentDataListBean implements Serializable {
    private String id;
    private String stars;
    private String product;
    private String content;
    private int praiseCount;
    private int replyCount;
    private boolean isPrise;
    private List<FilesBean> files;

    public String getId() {
        return id;
    }

    public String getStars() {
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
}
