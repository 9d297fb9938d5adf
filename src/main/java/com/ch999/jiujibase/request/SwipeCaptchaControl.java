/*
 * Fetches a slide captcha and submits the user's answer, both by POST to the validation endpoints.
 * Each call sends the device UUID from BaseInfo, lowercased, as the token, so the fetch and the
 * check carry the same token as long as the stored UUID does not change between them.
 */
package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.commonModel.CaptchaImgData;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

public class SwipeCaptchaControl {
    private static final String HOST_URL = "https://m.shop.example/validation/api/";

    /**
     * 获取滑动验证码
     * @param context
     * @param callback
     */
    public void getCaptchaCode(Context context, ResultCallback<CaptchaImgData> callback){
        new OkHttpUtils().post().url(HOST_URL +"image/getCode")
                .param("spec","300*200")
                .param("token", BaseInfo.getInstance(context).getInfo().getUUID().toLowerCase())
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 判断验证码是否成功
     * @param context
     * @param point 偏移点
     * @param timeDiff 所用时间
     * @param timeEvent 获取服务器传过的timeEvent
     * @param callback
     */
    public void checkCaptchaCode(Context context, int point, long timeDiff,String timeEvent, ResultCallback<String> callback){
        // timeDiff is joined with an empty string so it is sent as its decimal text, while point
        // goes through the int overload.
        new OkHttpUtils().post().url(HOST_URL + "image/check")
                .param("point", point)
                .param("timeDiff", timeDiff + "")
                .param("timeEvent", timeEvent)
                .param("token", BaseInfo.getInstance(context).getInfo().getUUID().toLowerCase())
                .tag(context)
                .build()
                .execute(callback);
    }
}
