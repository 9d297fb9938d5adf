/*
 * Loads one page of replies under a product review and posts a new reply, serving as the model
 * behind the comment contract. Both requests share the HOST prefix. The list request pages with a
 * fixed PAGE_SIZE and the caller's page number. Neither method keeps state between calls, so the
 * caller tracks which page comes next.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ModelCommon;
import com.ch999.product.Contract.ProductCommentContract;
import com.ch999.product.Data.ProductCommentReplyEntity;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品评价数据处理层
 *
 */
public class ProductCommentModel extends ModelCommon implements ProductCommentContract.IProductCommentModel{
    public static final String HOST = "https://m.store.example/web/api/";

    /**
     * This is the fixed number of items asked for per page; callers cannot change it per request.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 请求评价列表数据
     * @param context context
     * @param id 列表id
     * @param page 分页 页数
     * @param resultCallback 结果回调
     */
    @Override
    public void requestCommentList(Context context, String id, int page, ResultCallback<ProductCommentReplyEntity> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // When isCommentLately reports true for this key, a current-millis "t" is added so the
        // query string differs from any earlier identical request. Otherwise the map stays empty
        // and no extra field is put in it.
        if(JiujiTools.isCommentLately("TimeLastCommentProduct")){
            params.put("t", System.currentTimeMillis()+"");
        }
        String url = HOST + "reviews/getByReviewId/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("id", id)
                .param("page", page)
                .param("pageSize", PAGE_SIZE)
                .params(params)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 请求添加回复
     * @param context context
     * @param id 评论id
     * @param reply 回复内容
     * @param resultCallback 结果回调
     */
    @Override
    public void requestAddReply(Context context, String id, String reply, ResultCallback<ProductCommentReplyEntity.ReviewReplyBean.ListBean> resultCallback) {
        // The reply text goes into the POST form as "content" next to the review id. The callback
        // is typed for a single reply item back, not the whole list.
        String url = HOST + "reviews/commitReply/v1";
        new OkHttpUtils().post()
                .url(url)
                .param("id", id)
                .param("content", reply)
                .tag(context)
                .build()
                .execute(resultCallback);
    }


}
