/*
 * Wraps one page of photo reviews as CommentDataListBean entries, the same type that
 * ShopdetailData's picComment1 holds.
 */
package com.ch999.topic.Model;

import com.ch999.jiujibase.data.CommentDataListBean;

import java.util.List;

/**
 * One page of a store's photo reviews.
 */
public class ShopPicCommentsBean {
    private List<CommentDataListBean> picComments;

    public List<CommentDataListBean> getPicComments() {
        return picComments;
    }
}
