/*
 * Collects general network calls: an IM signature, a city lookup from coordinates, an update
 * check, user info, the area tree, ads by id and removal of a push device, plus a file download
 * handed straight to FileDownloadUtils. Each HTTP method builds a request with OkHttpUtils, tags
 * it with the caller's context and delivers the reply to a typed ResultCallback, whose type
 * parameter names the expected reply type.
 */
package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.commonModel.ProvinceData;
import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.JchatSignature;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.utils.FileDownloadUtils;

import java.io.File;
import java.util.List;

public class JiujiBaseControl {
    /**
     * Shared prefix for the endpoints that use it; because it already ends with a slash, every
     * path appended to it starts without one.
     */
    private static final String HOST_URL = "https://m.shop.example/web/api/";
    /**
     * Public and not final, so a caller may point one instance at another IM host. Only
     * imGetSignature reads it; delJiGuangDevice uses its own full address.
     */
    public String IM_BASE_URL = "https://im.shop.example/";

    /**
     * 获取极光im聊天签名签名
     *
     * @param context
     */
    public void imGetSignature(Context context, ResultCallback<JchatSignature> callback) {
        new OkHttpUtils().get().url(IM_BASE_URL + "imservice/api/common/getSignature")
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 获取定位城市
     *
     * @param context
     * @param lat     纬度
     * @param lng     经度
     */
    public void getLoctionCity(Context context, String lat, String lng, ResultCallback<LocationCity> callback) {
        // Latitude and longitude go as strings, so the caller controls their format and precision.
        new OkHttpUtils().get().url(HOST_URL + "position/v2")
                .param("lat", lat)
                .param("lng", lng)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void checkUpdate(Context context, ResultCallback<UpdateBean> callback) {
        new OkHttpUtils().get().url(HOST_URL + "android/checkUpdate/v1")
                .tag(context)
                .build()
                .execute(callback);
    }

    public void downloadFile(String url, FileDownloadUtils.DownloadListener listener, File saveFile) {
        // Delegates directly with 0L as the last argument; no request tag or ResultCallback is
        // involved, so results come only through the listener.
        FileDownloadUtils.download(url, listener, saveFile, 0L);
    }

    public void getUserInfo(Context context, ResultCallback<BaseUserInfoData> callback) {
        // ukey is read from the BaseInfo singleton at call time, so it carries whatever UUID is
        // stored at that moment.
        new OkHttpUtils().get().url(HOST_URL + "user/userInfo/v1")
                .param("ukey", BaseInfo.getInstance(context).getInfo().getUUID())
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getAllAreaTree(Context context, int optimize, ResultCallback<List<ProvinceData>> callback) {
        new OkHttpUtils().get().url(HOST_URL + "area/allAreaTree/v1")
                .param("optimize", optimize)
                .tag(context)
                .build()
                .execute(callback);
    }


    /**
     * 查询广告位
     *
     * @param context
     * @param ids
     * @param callback
     */
    public void requestAdByIds(Context context,String ids, ResultCallback<List<AdBean>> callback) {
        // Uses a full address rather than HOST_URL and adds a fixed xservicename parameter. ids is
        // sent as one string, so joining several ids is up to the caller.
        new OkHttpUtils().get().url("https://m.shop.example/cloudapi_cc/ads/api/adPositions/getByIds")
                .param("xservicename","advertise-9ji")
                .param("ids", ids)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 删除极光推送设备
     *
     * @param context
     */
    public void delJiGuangDevice(Context context, String alias, ResultCallback<String> callback) {
        new OkHttpUtils().get().url("https://im.shop.example/imservice/api/device/delJiGuangDevice")
                .param("alias", alias)
                .tag(context)
                .build()
                .execute(callback);
    }
}
