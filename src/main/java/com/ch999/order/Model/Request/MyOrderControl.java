/*
 * Builds GET requests for three order listings against one shared base URL, each sent through
 * OkHttpUtils with the reply going to the caller's ResultCallback. Two of the calls read the user
 * id from BaseInfo for the given context, while the evaluation list sends only tab and paging
 * values. Each request is tagged with the context that was passed in.
 */
package com.ch999.order.Model.Request;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.MyOrderListEntity;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.gardevex.baselib.http.OkHttpUtils;

public class MyOrderControl {
    /**
     * Base address that each method joins with its endpoint path; every path is appended directly,
     * so the trailing slash here is required, e.g. base plus order/list/v3.
     */
    private static final String HOST_URL = "https://m.shop.example/web/api/";

    /**
     * 我的订单列表
     *
     * @param business
     * @param tabs
     * @param pageNo
     * @param pageSize
     */
    public void getNewOrderList(Context context, String business, int tabs, int pageNo, int pageSize, ResultCallback<NewMyOrderData> resultCallback) {
        // The user id is read from BaseInfo when the request is built and sent with business, tab
        // and paging values; the reply is parsed into NewMyOrderData.
        new OkHttpUtils()
                .get()
                .url(HOST_URL + "order/list/v3")
                .param("userid",BaseInfo.getInstance(context).getInfo().getUserId())
                .param("pageNo",pageNo)
                .param("business",business)
                .param("tabs",tabs)
                .param("pageSize",pageSize)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * 评价列表
     *
     * @param tabs
     * @param pageNo
     * @param pageSize
     */
    public void getEvaluateCenter(Context context,  int tabs, int pageNo, int pageSize, ResultCallback<NewMyOrderData> resultCallback) {
        // Unlike the other two listings, this one sends no user id, only tab and paging values.
        new OkHttpUtils()
                .get()
                .url(HOST_URL + "order/evaluate_center")
                .param("tabs",tabs)
                .param("pageNo",pageNo)
                .param("pageSize",pageSize)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * 会员订单列表
     * @param context
     * @param resultCallback
     */
    public void getOrderList(Context context, ResultCallback<MyOrderListEntity> resultCallback) {
        // Sends only the user id, with no paging or tab parameters; the reply is parsed into
        // MyOrderListEntity.
        new OkHttpUtils()
                .get()
                .url(HOST_URL + "member/getOrderList/v3")
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(resultCallback);
    }
}
