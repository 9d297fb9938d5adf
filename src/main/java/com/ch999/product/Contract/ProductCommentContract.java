/*
 * Declares the model-view-presenter contract for a product's comment replies: loading one page of
 * replies for an spu id and posting one reply to an answer id. Each presenter method mirrors a
 * model request with the same arguments, and the model request adds a ResultCallback. The view
 * methods take the same types those callbacks carry: the full reply entity for a page, and a
 * single ListBean for a posted reply. A failed post is reported as a message string.
 */
package com.ch999.product.Contract;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.ProductCommentReplyEntity;

public interface ProductCommentContract {

    /**
     * Only a failed post has a failure hook; no failure method is declared for loading the list.
     */
    interface IProductCommentView extends ViewCommon<IProductCommentPresenter> {

        // 绑定评论列表数据
        void bindEvaluateListData(ProductCommentReplyEntity pcre);

        // 发送评论成功
        void sendCommentSuccess(ProductCommentReplyEntity.ReviewReplyBean.ListBean listBean);

        // 发送评论失败
        void sendCommentFail(String msg);
    }

    interface IProductCommentPresenter {

        // 获取评论列表
        void getCommentList(Context context, String spuId, int page);

        // 添加评论
        void sendComment(Context context, String answerId, String commentText);
    }

    /**
     * The callback for requestAddReply yields a single nested ListBean rather than the whole reply
     * entity, so a new reply can be added to an existing list.
     */
    interface IProductCommentModel {

        // 获取评论列表
        void requestCommentList(Context context, String spuId, int page, ResultCallback<ProductCommentReplyEntity> callback2);

        // 添加评论
        void requestAddReply(Context context, String answerId, String commentText, ResultCallback<ProductCommentReplyEntity.ReviewReplyBean.ListBean> callback2);
    }

}
