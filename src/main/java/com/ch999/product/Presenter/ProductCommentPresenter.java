/*
 * Loads paged replies for a product comment and posts new replies, then reports results to the
 * comment view. The constructor registers itself with the view through setPresenter, and each
 * request goes through the injected model. The success and cache branches cast the payload to the
 * entity type that the view expects. A successful post also stores the posting time in
 * preferences.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductCommentContract;
import com.ch999.product.Data.ProductCommentReplyEntity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import config.PreferencesProcess;

import okhttp3.Call;

public class ProductCommentPresenter implements ProductCommentContract.IProductCommentPresenter {
    private ProductCommentContract.IProductCommentModel mModel;
    private ProductCommentContract.IProductCommentView mView;
    private Context context;

    public ProductCommentPresenter(Context context, ProductCommentContract.IProductCommentView view, ProductCommentContract.IProductCommentModel model) {
        this.context = context;
        this.mView = view;
        this.mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void getCommentList(Context context, String commentId, int page) {
        // Cached and network results both go to bindEvaluateListData, so one page may be bound
        // twice, first from cache and then from the live reply.
        mModel.requestCommentList(context, commentId, page, new ResultCallback<ProductCommentReplyEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                mView.bindEvaluateListData((ProductCommentReplyEntity) data);
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.bindEvaluateListData((ProductCommentReplyEntity) data);
            }
        });
    }

    @Override
    public void sendComment(Context context, String id, String content) {
        mModel.requestAddReply(context, id, content, new ResultCallback<ProductCommentReplyEntity.ReviewReplyBean.ListBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // getLocalizedMessage may be null, and the view receives it unchanged.
                mView.sendCommentFail(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // Stores the current time in milliseconds under TimeLastCommentProduct before the
                // view is told of the new reply, so the value is already written when the view
                // reacts.
                PreferencesProcess.putLong("TimeLastCommentProduct", System.currentTimeMillis());
                mView.sendCommentSuccess((ProductCommentReplyEntity.ReviewReplyBean.ListBean) data);
            }
        });
    }
}
