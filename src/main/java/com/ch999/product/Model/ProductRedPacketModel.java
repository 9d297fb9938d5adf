/*
 * Loads and sends the gift offered for a search word. Both calls go to the same handler, told
 * apart by the act value, and each carries a millisecond timestamp. The class keeps no state, so
 * the Context is passed per call and only tags the request.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.GiftEntity;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.Date;

/**
 * 红包 数据处理层
 *
 */
public class ProductRedPacketModel {
    public ProductRedPacketModel(){}
    /**
     * 发红包
     * @param mContext context
     * @param sw 敏感词
     * @param ruleId ruleIds
     * @param resultCallback 结果回调
     */
    public void sendGift(Context mContext, String sw, String ruleId, ResultCallback<String> resultCallback){

        // The word is sent along with the ruleId the caller chose. The timestamp key here is
        // uppercase "T", while requestGiftInfo uses lowercase "t".
        String url = "https://m.store.example/app/3_0/UserHandler.ashx";
        new OkHttpUtils()
                .get()
                .url(url)
                .param("act","sendSearchGift")
                .param("word",sw)
                .param("ruleId",ruleId)
                .param("T",new Date().getTime()+"")
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    public void requestGiftInfo(Context mContext, String sw, ResultCallback<GiftEntity> resultCallback) {
        String url = "https://m.store.example/app/3_0/UserHandler.ashx";
        new OkHttpUtils()
                .get()
                .url(url)
                .param("act", "loadSearchGift")
                .param("word", sw)
                .param("t", new Date().getTime() + "")

                .tag(mContext)
                .build()
                .execute(resultCallback);
    }
}
