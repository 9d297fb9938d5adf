/*
 * Serves the product detail comment section: paged reviews, an advertisement block and praise for
 * a reply. Review requests go through the injected model, and their results are cast to
 * ProductDetailCommentDataEntity before reaching the view. Ad and praise requests pass the
 * caller's own callback through without wrapping it. The constructor registers this presenter with
 * the view.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductDetailContract;
import com.ch999.product.Data.ProductDetailCommentDataEntity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class ProductDetailCommentPresenter implements ProductDetailContract.CommentContract.ICommentPresenter {
    private Context context;
    /**
     * Stays null until the first getCommentAd call creates it.
     */
    private JiujiBaseControl baseControl;
    private ProductDetailContract.CommentContract.ICommentModel mModel;
    private ProductDetailContract.CommentContract.ICommentView mView;

    public ProductDetailCommentPresenter(Context context, ProductDetailContract.CommentContract.ICommentView view, ProductDetailContract.CommentContract.ICommentModel model) {
        this.context = context;
        this.mView = view;
        this.mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void getEvaluate(String productId, String filter, boolean showPhoto, int currentPage) {
        mModel.requestEvaluate(productId, filter, showPhoto, currentPage, new ResultCallback<ProductDetailCommentDataEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // toString gives the view the exception class name along with its message.
                mView.onFail(e.toString());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.getProductEvaluate((ProductDetailCommentDataEntity) data);
            }

            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                ProductDetailCommentDataEntity entity = (ProductDetailCommentDataEntity) data;
                // Only a cached first page is shown, so cached later pages are never drawn ahead
                // of their live result.
                if (entity.getCurrentPage() == 1) {
                    mView.getProductEvaluate(entity);
                }
            }
        });
    }

    @Override
    public void getCommentAd(ResultCallback<List<AdBean>> callback) {
        // The base control is created on the first ad request and reused after that.
        if (baseControl == null) {
            baseControl = new JiujiBaseControl();
        }
        // The ad slot id is a fixed string, and the results go straight to the caller's callback.
        baseControl.requestAdByIds(context, "1202490886849654786", callback);
    }

    @Override
    public void doPraise(String reviewReplyId, ResultCallback<String> callback) {
        // The praise result is not seen here; the caller's callback handles it directly.
        mModel.requestPraise(reviewReplyId, callback);
    }
}
