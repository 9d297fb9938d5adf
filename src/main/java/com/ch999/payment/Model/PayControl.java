/*
 * Sends the cashier's requests through OkHttpUtils, each tagged with the calling context. The
 * detail, record and coin-or-balance calls hand their ResultCallback straight to the request. The
 * Alipay, WeChat and Huabei calls instead wrap a DataResponse in mapCallback, which turns the JSON
 * text of the answer into a string map. getPayForOtherUrl, the GetPayTokenAble method, returns its
 * request URL at once and delivers the page later.
 */
package com.ch999.payment.Model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.payment.Model.bean.PaymentDetailData;
import com.ch999.payment.Model.request.GetPayTokenAble;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The cashier's requests: the pay page of an order, the remembered method, coin and balance with the
 * pay password, and the signed orders that Alipay (also for Huabei instalments) and WeChat are given.
 */
public class PayControl implements GetPayTokenAble {
    /**
     * Base of the payment endpoints; each method appends its own path and version, while the
     * Alipay and WeChat calls use API constants instead.
     */
    private static final String PAYMENT_URL = "https://m.shop.example/web/api/payment/";

    /** The order's pay page, with the coin and balance the user wants to apply taken off. */
    public void getPaymentDetail(Context context, int type, String orderNo, double price, double coin, double balance,
                                 ResultCallback<PaymentDetailData> callback) {
        // Amounts are sent as decimal text via String.valueOf, so 12.5 goes out as "12.5"; type is
        // passed to param as an int.
        new OkHttpUtils().get().url(PAYMENT_URL + "detail/v1")
                .param("type", type)
                .param("orderNo", orderNo)
                .param("price", String.valueOf(price))
                .param("coin", String.valueOf(coin))
                .param("balance", String.valueOf(balance))
                .tag(context).build().execute(callback);
    }

    public void recordUserPayment(Context context, int payId, ResultCallback<String> callback) {
        // Only the method id is sent, and the answer goes to the caller's callback.
        new OkHttpUtils().post().url(PAYMENT_URL + "recordUserPayment/v1")
                .param("payId", payId)
                .tag(context).build().execute(callback);
    }

    public void paymentByCoinOrBalance(Context context, String orderNo, double coin, double balance, String payPwd,
                                       ResultCallback<String> callback) {
        // The pay password travels with the coin and balance amounts as a POST parameter.
        new OkHttpUtils().post().url(PAYMENT_URL + "coinOrBalance/v1")
                .param("orderNo", orderNo)
                .param("coin", String.valueOf(coin))
                .param("balance", String.valueOf(balance))
                .param("payPwd", payPwd)
                .tag(context).build().execute(callback);
    }

    /** The signed Alipay order (map key "msg"). */
    public void aliPay(Context context, String orderNo, Double money, int type, String webSign, int crowdId, DataResponse response) {
        // webSign and crowdId are passed as given, and the answer reaches response as a map.
        new OkHttpUtils().post().url(API.ALIPAY)
                .param("orderNo", orderNo)
                .param("money", String.valueOf(money))
                .param("type", type)
                .param("webSign", webSign)
                .param("crowdId", crowdId)
                .tag(context).build().execute(mapCallback(context, response));
    }

    /** WeChat's prepaid order: partnerId, prepayId, nonceStr, timeStamp, packageValue, sign. */
    public void weixinPay(Context context, String orderNo, Double money, int type, int crowdId, DataResponse response) {
        // The same as aliPay but without webSign; the listed keys are expected in the answer's
        // map.
        new OkHttpUtils().post().url(API.PAYWEIXIN)
                .param("orderNo", orderNo)
                .param("money", String.valueOf(money))
                .param("type", type)
                .param("crowdId", crowdId)
                .tag(context).build().execute(mapCallback(context, response));
    }

    /** The signed Alipay order of a Huabei instalment payment over the given months (map key "msg"). */
    public void requestHuabeiPay(Context context, String type, String price, String orderNo, String freeRate, String months,
                                 DataResponse response) {
        // Every value is already a string, so price and months are sent exactly as the caller
        // formatted them.
        new OkHttpUtils().post().url(PAYMENT_URL + "huabei/v1")
                .param("type", type)
                .param("price", price)
                .param("orderNo", orderNo)
                .param("freeRate", freeRate)
                .param("months", months)
                .tag(context).build().execute(mapCallback(context, response));
    }

    /** The page a friend opens to pay the order (String). */
    @Override
    public String getPayForOtherUrl(Context context, String token, final DataResponse response) {
        // The value returned is this request URL, not the page; the page arrives later in
        // response.onSucc.
        String url = PAYMENT_URL + "payForOther/v1";
        new OkHttpUtils().get().url(url)
                .param("token", token)
                .tag(context).build().execute(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object result, String extraData, String extraMsg, int id) {
                // The result object is passed on exactly as delivered, without a cast.
                response.onSucc(result);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures reach response only as the exception message.
                response.onFail(e.getMessage());
            }
        });
        return url;
    }

    private static ResultCallback<String> mapCallback(Context context, final DataResponse response) {
        return new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object result, String extraData, String extraMsg, int id) {
                // The answer text must be a JSON object whose values read as strings;
                // {"msg":"abc"} becomes a map with key msg and value abc.
                HashMap<String, String> map = JSON.parseObject((String) result, new TypeReference<HashMap<String, String>>() {
                });
                response.onSucc(map);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are passed on as the exception message, just as in getPayForOtherUrl.
                response.onFail(e.getMessage());
            }
        };
    }
}
