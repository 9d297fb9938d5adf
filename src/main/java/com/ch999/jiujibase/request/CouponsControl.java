/*
 * Builds the two coupon HTTP calls and hands their replies to the caller's ResultCallback; it
 * keeps no state of its own.
 */
package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

public class CouponsControl {

    /**
     * Sends a GET with all seven string arguments passed through unchanged as query parameters,
     * and tags the request with the given context.
     */
    public void queryYouHuiMaList(Context context, String type, String id, String selectedCode, String newCode, String delivery, String area, String addressId, ResultCallback<CouponBean> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/order/queryYouHuiMaList/v2")
                .param("type", type)
                .param("id", id)
                .param("selectedCode", selectedCode)
                .param("newCode", newCode)
                .param("delivery", delivery)
                .param("area", area)
                .param("addressId", addressId)
                .tag(context)
                .build()
                .execute(callback);

    }

    /**
     * POSTs the order id, the code being added and the currently selected code. addFlag goes to
     * the boolean param overload, so its text form is left to the HTTP library.
     */
    public void addOrSelectTmpCoupon(Context context, String orderId, String code, String selectCode, boolean addFlag, ResultCallback<CouponBean> callback) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/youhuima/addOrSelectTmpCoupon/v1")
                .param("orderId", orderId)
                .param("code", code)
                .param("selectCode", selectCode)
                .param("addFlag", addFlag)
                .tag(context)
                .build()
                .execute(callback);

    }

}
