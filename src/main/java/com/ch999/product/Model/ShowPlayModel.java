/*
 * Supports the in-store display mode for a product: fetching its display info, recording a view,
 * and submitting a display state. Each method sends one GET to its own endpoint, passing the
 * caller's values through unchanged. The Context stored at construction tags the last two
 * requests, while getPhoneInfo is built without a tag.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.GoodsInfoApp;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * 探场模式数据请求类
 *
 */
public class ShowPlayModel {

    private Context context;

    public ShowPlayModel(Context context){
        this.context = context;
    }

    /**
     * 请求探场数据
     * @param ppid
     * @param dpId
     * @param type
     * @param resultCallback
     */
    public void getPhoneInfo(String ppid, String dpId, String type, ResultCallback<GoodsInfoApp> resultCallback){

        String url = "https://m.store.example/web/api/products/goodsInfoApp/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("dpId",dpId)
                .param("type",type)
                .build()
                .execute(resultCallback);


    }

    public void statisticeInfo(String ppriceid, String storeId, ResultCallback<String> resultCallback){

        // ppriceid is sent under "ppid" and storeId under "shopid", and act selects the
        // view-recording action on this handler.
        String url = "https://m.store.example/app/3_0/ProductHandler.ashx";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid", ppriceid)
                .param("act", "ViewProduct")
                .param("shopid", storeId)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    public void submitDisplay(String isState, String ppid, ResultCallback<String> resultCallback){

        // isState is sent as "area", act selects the handler action, and the reply is left as a
        // raw String.
        String url = "https://m.store.example/webView/webApi.aspx";
        new OkHttpUtils().get()
                .url(url)
                .param("act", "submitMobileMockupDisploay")
                .param("area", isState)
                .param("ppid", ppid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }


}
