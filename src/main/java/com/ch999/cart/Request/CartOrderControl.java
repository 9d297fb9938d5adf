/*
 * Wraps the requests used between the cart and payment: order confirmation, stock, addresses,
 * stores, payment checks and order submission. Each method builds one OkHttpUtils request against
 * a fixed full URL and delivers the outcome to the caller's callback. Most methods use the Context
 * kept in mContext as the request tag and to read the current user id and location from BaseInfo;
 * the three address lookups take their own Context instead. Apart from that field the class keeps
 * no state, so its calls can be made in any order.
 */
package com.ch999.cart.Request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.CommitOrderEntity;
import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Model.StockStateTimeData;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单接口
 */
public class CartOrderControl {

    /**
     * Set once by the constructor and never replaced; holding it keeps that Context reachable for
     * as long as this object lives.
     */
    private Context mContext;

    public CartOrderControl(Context context) {
        mContext = context;
    }

    /**
     * 提交订单
     */
    public void commitOrderInfo(String type, String id, ResultCallback<CartConfirmOrderEntity>  callBack) {
        // type and id go into the URL path rather than the query, e.g. type "1" with id "5" gives
        // order/confirm/1/5/v2. The position string from BaseInfo goes in the query.
        new OkHttpUtils().get().url("https://m.mall.example/web/api/order/confirm/"+type+"/"+id+"/v2")
                .param("position", BaseInfo.getInstance(mContext).getInfo().getLngLatStr())
                .tag(mContext)
                .build()
                .execute(callBack);
    }

    /**
     * 获取库存异步数据
     * @param type            “1”门店，其他为快递
     * @param appointArriveTime 快递:预约时间点 门店自提：预约时间开始点;
     * @param limitationArriveFlag  门店自提：true 限制预约
     */
    public void getStockState(String ppids, String type, String shopId, String addressId, String orderType, String orderId, String appointArriveTime, boolean limitationArriveFlag, ResultCallback<StockStateTimeData> callBook) {
        // type is compared with "1" to choose the value sent: "1" becomes shop, and anything else,
        // even an empty string, becomes express. A null type throws NullPointerException before
        // the request is built. The user id is read from BaseInfo at call time.
        new OkHttpUtils().post().url("https://m.mall.example/web/api/order/confirm/asyncData/v2")
                .param("ppids", ppids)
                .param("type", type.equals("1") ? "shop" : "express")
                .param("shopId", shopId)
                .param("addressId", addressId)
                .param("orderType", orderType)
                .param("orderId", orderId)
                .param("userid", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("appointArriveTime", appointArriveTime)
                .param("limitationArriveFlag", limitationArriveFlag)
                .tag(mContext)
                .build().execute(callBook);
    }

    /**
     * 更新默认地址的最新提醒时间
     */
    public void remindFlag(String addressId, int remindFlag, ResultCallback<String> callBack) {
        // remindFlag is sent as an int for the given address id.
        new OkHttpUtils().post()
                .url("https://m.mall.example/web/api/order/stock/remindFlag/v1")
                .param("addressId", addressId)
                .param("remindFlag", remindFlag)
                .tag(mContext)
                .build()
                .execute(callBack);
    }

    /**
     * 判断是否绑定支付密码
     */
    public void checkHavePayPwd(ResultCallback<Boolean> callback) {
        // Sends no parameters; the result is typed as a Boolean.
        new OkHttpUtils().get().url("https://m.mall.example/web/api/order/checkHavePayPwd/v1")
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * 获取商圈和周边门店
     */
    public void cityAndNearStore(String cityId, String orderId, String orderType, ResultCallback<StoryInfoEntity> callback) {
        // The BaseData is fetched once and reused for both the latitude and the longitude below.
        BaseData data = BaseInfo.getInstance(mContext).getInfo();
        new OkHttpUtils().get()
                .url("https://m.mall.example/web/api/cityService/cityAndNearStore/v1")
                .param("cityId", cityId)
                .param("lat", data.getLatStr())
                .param("lng", data.getLngStr())
                .param("orderId", orderId)
                .param("orderType", orderType)
                .tag(mContext)
                .build().execute(callback);
    }

    /**
     * 获取支付状态
     */
    public void loadPayState(String type, String id, ResultCallback<OrderPayStateEntity> callback) {
        // type and id are passed through unchanged as query values.
        new OkHttpUtils().get()
                .url("https://m.mall.example/web/api/order/OrderCallback/v1")
                .param("type", type)
                .param("id", id)
                .tag(mContext)
                .build().execute(callback);
    }

    /**
     * Flattens a CommitOrderEntity into form fields for the submit-order POST. It takes a
     * GenericsCallback rather than the ResultCallback used elsewhere, and the caller receives the
     * response as a String.
     */
    public void commitOrdateData(CommitOrderEntity data, GenericsCallback<String> callback){
        // Each put below uses a distinct key, so no field overwrites another. A HashMap accepts
        // null values, so an unset entity field is still placed under its key.
        Map<String, String> params = new HashMap<>();
        params.put("id", data.id);
        params.put("distribution", data.distribution);
        params.put("address", data.address);
        params.put("store", data.store);
        // pay and splitOrder are turned into text with String.valueOf, while integral, integralUse
        // and selectFastSend below are joined to an empty string; for a number or boolean, both
        // ways give the same text.
        params.put("pay", String.valueOf(data.pay));
        params.put("splitOrder", String.valueOf(data.splitOrder));
        params.put("appointArriveTime", data.appointArriveTime);
        params.put("appointToShopTime", data.appointToShopTime);
        params.put("appointToShopPhone", data.appointToShopPhone);
        params.put("appointToShopName", data.appointToShopName);
        params.put("backup", data.backup);
        params.put("coupon", data.coupon);
        params.put("integral", "" + data.integral);
        params.put("integralUse", "" + data.integralUse);
        params.put("jiujiCorn", data.jiujiCorn);
        params.put("balance", data.balance);
        params.put("verify", data.verify);
        params.put("stockPosition", data.stockPosition);
        params.put("payPwd", data.payPwd);
        params.put("type", data.type);
        params.put("ch999_id", data.ch999_id);
        params.put("selectFastSend", ""+data.selectFastSend);
        params.put("actualFee", data.actualFee);//需支付金额

        // The whole map is handed over at once with params, so every key above goes into the POST
        // body.
        new OkHttpUtils().post().url("https://m.mall.example/web/api/order/submitOrder/v1")
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }


    /**
     * 请求收货地址列表
     */
    public void getAddress(Context context, ResultCallback<List<CartConfirmOrderEntity.AddressBean>> callback) {
        // Uses the Context passed in, not mContext, both for the BaseInfo user id and as the tag.
        new OkHttpUtils().get().url("https://m.mall.example/web/api/order/getAddress/v1")
                .param("userId", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(callback);
    }
    /**
     * Sends the same userId query as getAddress but to the member address endpoint, with the same
     * AddressBean list as the result type.
     */
    public void getMemberAddress(Context context, ResultCallback<List<CartConfirmOrderEntity.AddressBean>> callback) {
        new OkHttpUtils().get().url("https://m.mall.example/web/api/member/myAddress")
                .param("userId", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Fetches a single AddressBean by id; no user id is added.
     */
    public void getOneAddress(Context context, String id, ResultCallback<CartConfirmOrderEntity.AddressBean> callback){
        new OkHttpUtils().get().url("https://m.mall.example/web/api/member/getOneAddress")
                .param("id", id)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * POSTs the entered pay password together with the BaseInfo user id and act ValidtPayPwd as
     * form values; the outcome comes back as a String.
     */
    public void verifyPaypwd(String paypwd, ResultCallback<String> callback) {
        new OkHttpUtils().post().url("https://m.mall.example/app/3_0/UserHandler.ashx")
                .param("payPwd", paypwd)
                .param("userid", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("act", "ValidtPayPwd")
                .tag(mContext)
                .build().execute(callback);
    }

    /**
     * ppid is a String, while deliveryType and deliveryId are ints; all three are sent as form
     * values.
     */
    public void productAppointment(String ppid, int deliveryType, int deliveryId, ResultCallback<String>callback){
        new OkHttpUtils().post().url("https://m.mall.example/web/api/products/yuYueProduct/v2")
                .param("ppid", ppid)
                .param("deliveryType", deliveryType)
                .param("deliveryId", deliveryId)
                .tag(mContext)
                .build().execute(callback);
    }


    /**
     * 确认订单界面到收银台前的缓存，以便数据恢复
     */
    public void confirmOrderCache(String type, String id, String distribution, int isPay,
                                  String phone, String name, String address, String store,
                                  ResultCallback<String>callBack){
        // A fastjson JSONObject is built so that the fields go out as one JSON string body through
        // postString instead of as form parameters; pay keeps its int type in the JSON.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("id", id);
        params.put("distribution", distribution);
        params.put("pay", isPay);
        params.put("appointToShopPhone", phone);
        params.put("appointToShopName", name);
        params.put("address", address);
        params.put("store", store);
        // No tag is set on this request, unlike the others in this class, and mContext is not used
        // here.
        new OkHttpUtils().postString().url("https://m.mall.example/web/api/order/confirmOrderCache/v1")
                .content(params.toJSONString())
                .build()
                .execute(callBack);
    }

}
