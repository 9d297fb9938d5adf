/*
 * Sends POST requests for actions on a single order: rebuy, notLimitationArrive cancel, delete,
 * confirm receipt, cancel and apply a coupon. Each method builds a form request with OkHttpUtils,
 * tags it with the caller's context and hands the reply to the given ResultCallback. The methods
 * share no state, and ConfirmRecipient is static, so it can be called without an instance.
 */
package com.ch999.order.Model.Request;

import android.content.Context;

import com.ch999.jiujibase.data.OrderRebuyData;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class OrderBtnControl {

    /**
     * Posts only the order id; the reply is parsed into OrderRebuyData for the callback.
     */
    public void reBuy(Context context, String orderId,  ResultCallback<OrderRebuyData> resultCallback){
                new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/order/reBuy/v1")
                .param("orderId", orderId)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     *
     * @param context
     * @param orderId
     * @param basketId
     * @param resultCallback
     */
    public void notLimitationArriveCancer(Context context, String orderId,String basketId, ResultCallback<String> resultCallback){
        // The order id goes out under the parameter name id, not orderId as in the other calls
        // here, together with basketId.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/order/notLimitationArrive/cancer/v1")
                .param("id", orderId)
                .param("basketId",basketId)
                .tag(context)
                .build().execute(resultCallback);
    }
    public void deleteOrder(Context context, String orderId, String subType,String repairType, ResultCallback<String> resultCallback){
        // repairType is optional: it is added to the map only when Tools.isEmpty returns false for
        // it, so otherwise the request carries no repairType at all.
        Map<String,String> params=new HashMap<>();
        if(!Tools.isEmpty(repairType)){
            params.put("repairType",repairType);
        }
        // The optional map is applied first, then orderId and business are added; business carries
        // the subType argument.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/order/delete/v1")
                .params(params)
                .param("orderId", orderId)
                .param("business",subType)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * 商品确认签收
     *
     * @param context
     * @param id
     * @param resultCallback
     */
    public static void ConfirmRecipient(Context context, String id, String subtype, ResultCallback<String> resultCallback) {
        // The id argument is sent as type and the subtype argument as orderId, so callers must
        // pass the order id in the third position.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/order/confirmOrder/v1")
                .param("type", id)
                .param("orderId", subtype)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 取消订单
     *
     * @param context
     * @param code
     * @param type
     * @param desc
     * @param resultCallback
     */
    public void getCancelOrderData(Context context, String code, String type,String desc,String otherdesc, ResultCallback<String> resultCallback) {
        // code becomes orderId, type becomes reasonId, desc becomes type, and otherdesc is sent as
        // otherReason.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/order/cancer/v1")
                .param("orderId", code)
                .param("reasonId", type)
                .param("type", desc)
                .param("otherReason", otherdesc)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * 使用优惠券
     * @param context
     * @param orderCode
     * @param couponCode
     * @param resultCallback
     */
    public void useOrderCoupon(Context context, String orderCode, String couponCode, ResultCallback<String> resultCallback) {

        // The order id and coupon code go out as the form fields orderId and code.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/youhuima/useOrderCoupon/v1")
                .param("orderId", orderCode)
                .param("code", couponCode)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

}
