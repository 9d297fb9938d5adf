/*
 * Issues the network calls behind the user's product bookings: listing them, cancelling one, and
 * adding an item to the cart. The class holds no state. Each method takes a Context only to tag
 * its request, builds a one-shot OkHttpUtils request, and reports through the caller's
 * ResultCallback, whose type parameter names the expected reply. Any ordering between calls is
 * left to the caller.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.MyAppointmentEntity;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.List;

/**
 * 我的预约数据处理层
 *
 */
public class ProductAppointmentModel {

    /**
     * 获取我的预约
     * @param mContext context
     * @param resultCallback 结果回调
     */
    public void getBooking(Context mContext, ResultCallback<List<MyAppointmentEntity>> resultCallback){

        String url = "https://m.store.example/web/api/products/myBooking/v1";
        new OkHttpUtils()
                .get()
                .url(url)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    /**
     * 取消预约
     * @param mContext context
     * @param ppid 商品id
     * @param resultCallback 结果回调
     */
    public void delMyBooking(Context mContext, int ppid, ResultCallback<String> resultCallback){
        // The product id is posted under the key "id", not "ppid", and it is the only form field
        // this request sets.
        String url = "https://m.store.example/web/api/products/delMyBooking/v1";
        new OkHttpUtils()
                .post()
                .url(url)
                .param("id", ppid)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    /**
     * 添加购物车
     * @param mContext context
     * @param ppid 商品id
     * @param count 数量
     * @param resultCallback 结果回调
     */
    public void addCart(Context mContext, int ppid, int count, ResultCallback<String> resultCallback){
        // The user id is read from the BaseInfo singleton at call time rather than passed in, so
        // the cart entry goes to whichever account is signed in when the request is built.
        String url = "https://m.store.example/web/api/tmpBasket/add/v1";
        new OkHttpUtils()
                .post()
                .url(url)
                .param("ppid", ppid)
                .param("count", count)
                .param("userid", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

}
