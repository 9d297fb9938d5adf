/*
 * Requests a product's comments page by page and posts a like on one comment, as the comment model
 * of the product detail screen. The Context is fixed at construction and tags every request, so
 * one instance is tied to one screen's Context. Optional query fields are collected in a map and
 * merged after the fixed ones.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ModelCommon;
import com.ch999.product.Contract.ProductDetailContract;
import com.ch999.product.Data.ProductDetailCommentDataEntity;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情评论数据处理
 *
 */
public class ProductDetailCommentModel extends ModelCommon implements ProductDetailContract.CommentContract.ICommentModel {

    private Context context;

    public ProductDetailCommentModel(Context context){
        this.context=context;
    }

    public static final String HOST = "https://m.store.example/web/api/";

    public static final int PAGE_SIZE = 20;
    /**
     * 请求评论数据
     */
    @Override
    public void requestEvaluate(String productId,String top, boolean hasContent, int page, ResultCallback<ProductDetailCommentDataEntity> resultCallback) {

        Map<String, String> params = new HashMap<>();
        // hasContent is sent as "1" only when true. When false, the key is left out entirely
        // rather than sent as "0".
        if(hasContent) {
            params.put("hasContent","1");
        }
        // The same rule as the review list applies: if isCommentLately returns true for the
        // "TimeLastCommentProduct" key, a millisecond timestamp is added so the URL is not
        // identical to an earlier one.
        if(JiujiTools.isCommentLately("TimeLastCommentProduct")){
            params.put("t", System.currentTimeMillis()+"");
        }
        String url = HOST + "nc/products/proComments/v1";

        // The top argument travels as "type". PAGE_SIZE is converted to text here, while page is
        // passed as an int.
        new OkHttpUtils().get()
                .url(url)
                .param("productId", productId)
                .param("type",top)
                .param("page",page)
                .param("pageSize",String.valueOf(PAGE_SIZE))
                .params(params)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 请求点赞
     */
    @Override
    public void requestPraise(String id, ResultCallback<String> resultCallback) {
        String url = HOST + "reviews/upVote/v1";
        new OkHttpUtils().post()
                .url(url)
                .param("id", id)
                .tag(context)
                .build()
                .execute(resultCallback);
    }
}
