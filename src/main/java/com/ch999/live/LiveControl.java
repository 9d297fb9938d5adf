/*
 * Wraps the live-stream HTTP endpoints as one-call methods: each builds a new request through
 * OkHttpUtils, adds its parameters, tags it with the caller's Context and hands the response to
 * the ResultCallback, whose type parameter names the expected result type. The class holds no
 * state, so calls are independent and can be made in any order, and results arrive only through
 * the callbacks. Most requests go to one service host, while the coupon list and coupon-code calls
 * use a different host.
 */
package com.ch999.live;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.live.bean.CurrentAnchorInfo;
import com.ch999.live.bean.LiveAnchorInfo;
import com.ch999.live.bean.LiveCouponBean;
import com.ch999.live.bean.LiveNoticeBean;
import com.ch999.live.bean.LiveOnlineCount;
import com.ch999.live.bean.LiveProductListBean;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.List;

public class LiveControl {

    /**
     * Looks up the current anchor for a staff id and resolves to CurrentAnchorInfo, while
     * getLiveHostByStaffId uses a separate endpoint and resolves to LiveAnchorInfo.
     */
    public void getAnchorInfo(Context context, int staffId, ResultCallback<CurrentAnchorInfo> callback) {
        // A new OkHttpUtils builder is made on every call, so no request settings carry over
        // between methods.
        new OkHttpUtils().get()
                .url("https://im.shop.example/imservice/api/live/getLiveHost/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getLiveHostByStaffId(Context context, int staffId, ResultCallback<LiveAnchorInfo> callback) {
        new OkHttpUtils().get()
                .url("https://im.shop.example/imservice/api/live/getLiveHostByStaffId/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * The presellType argument is sent under the parameter name "status", so callers choose the
     * filter by that server-side value.
     */
    public void getAnchorList(Context context, int presellType, ResultCallback<List<LiveAnchorInfo>> callback) {
        new OkHttpUtils().get()
                .url("https://im.shop.example/imservice/api/live/getLiveHostList/v1")
                .param("status", presellType)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getLiveProduct(Context context, int staffId, ResultCallback<LiveProductListBean> callback) {
        new OkHttpUtils().get()
                .url("https://im.shop.example/web/api/live/getLiveProduct/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * Unlike the other lookups this one is a POST, and it takes the staff id as a String together
     * with a room id, both sent as parameters.
     */
    public void getOnlineCount(Context context, String staffId, String liveRoom, ResultCallback<LiveOnlineCount> callback) {
        new OkHttpUtils().post()
                .url("https://im.shop.example/imservice/api/live/getOnlineCount/v1")
                .param("staffId", staffId)
                .param("roomId", liveRoom)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * isFans reads the follow state, while addFans and removeFans change it with POST; all three
     * report a Boolean through the callback.
     */
    public void isFans(Context context, int staffId, ResultCallback<Boolean> callback) {
        new OkHttpUtils().get()
                .url("https://im.shop.example/imservice/api/live/isFans/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void addFans(Context context, int staffId, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post()
                .url("https://im.shop.example/imservice/api/live/addFans/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void removeFans(Context context, int staffId, ResultCallback<Boolean> callback) {
        new OkHttpUtils().post()
                .url("https://im.shop.example/imservice/api/live/removeFans/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getLiveCouponList(Context context, int staffId, ResultCallback<List<LiveCouponBean>> callback) {
        new OkHttpUtils().get()
                .url("https://www.shop.example/web/api/live/getLiveCoupon/v1")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /***
     * 获取直播公告/活动
     * @param context
     * @param staffId
     * @param callback
     */
    public void getLiveBoardList(Context context, int staffId, ResultCallback<List<LiveNoticeBean>> callback) {
        new OkHttpUtils().get()
                .url("https://im.shop.example/imservice/api/liveBoard/getLiveBoardList")
                .param("staffId", staffId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * Sends the coupon's code under the parameter name "ruleCode" and reports the server's String
     * reply.
     */
    public void sendCouponCode(Context context, String couponCode, ResultCallback<String> callback) {
        new OkHttpUtils().post()
                .url("https://www.shop.example/web/api/products/sendCouponCode/v1")
                .param("ruleCode", couponCode)
                .tag(context)
                .build()
                .execute(callback);
    }
}
