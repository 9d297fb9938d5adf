/*
 * Issues the message-center GET requests. Each request reads the city id and user id fresh from
 * the shared BaseInfo record and is tagged with the stored Context. Detail lists reach a
 * DataResponse through an adapting MsgResultCallback, while the other two requests hand the
 * caller's callback straight to the HTTP client.
 */
package com.ch999.msgcenter.Model.Request;

import android.content.Context;

import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.msgcenter.Model.Bean.MsgDetailData;
import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.builder.GetBuilder;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.List;

import okhttp3.Call;

public class MsgCenterControl {
    public Context mContext;

    public MsgCenterControl(Context context) {
        this.mContext = context;
    }

    /**
     * The parameters are swapped on the wire: id is sent as showtype and type is sent as kind.
     */
    public void LoadmsginfoList(String id, String type, int page, final DataResponse dataResponse) {
        BaseData baseData = BaseInfo.getInstance(mContext).getInfo();
        ((GetBuilder) new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "Mymsginfo")
                .param("cityid", baseData.getCityId())
                .param("type", "show")
                .param("showtype", id)
                .param("page", page + "")
                .param("kind", type)
                .param("plat", "1")
                .param("remedy", "1")
                .param("userid", baseData.getUserId())
                .tag(mContext)).build().execute(new MsgResultCallback<List<MsgDetailData>>(mContext, new JsonGenericsSerializator()) {
            // Forwards the whole deserialized response, not the info or data strings.
            @Override
            public void onSucc(Object response, String info, String data, int id) {
                dataResponse.onSucc(response);
            }
            @Override
            public void onCache(Object response, int id) {
                super.onCache(response, id);
                // Cached data is passed on only for the first page, so a later page never shows
                // cached content; for example, page 2 with a cache hit forwards nothing here.
                if (page == 1) {
                    dataResponse.onSucc(response);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures reach the caller only as the exception message, which may be null.
                dataResponse.onFail(e.getMessage());
            }
        });
    }

    /**
     * Unlike the string-concatenated page above, page and isRefresh are passed as non-string
     * values; results and errors go straight to the given callback.
     */
    public void getMsgCenterData(final String type, boolean isRefresh, final int page, final MsgResultCallback<NewEditionMsgCenterData> callback) {
        BaseData baseData = BaseInfo.getInstance(mContext).getInfo();
        ((GetBuilder) new OkHttpUtils().get()
                .url("https://m.shop.example/web/api/user/msgCenter/v1")
                .param("cityid", baseData.getCityId())
                .param("type", type)
                .param("page", page)
                .param("isRefresh", isRefresh)
                .param("userid", baseData.getUserId())
                .tag(mContext)).build().execute(callback);
    }

    /**
     * Sends only the city id and user id, and the caller's callback handles the whole reply.
     */
    public void clearUnreadMsg(final MsgResultCallback<NewEditionMsgCenterData> callback) {
        BaseData baseData = BaseInfo.getInstance(mContext).getInfo();
        new OkHttpUtils().get()
                .url("https://m.shop.example/web/api/user/clearMsg/v1")
                .param("cityid", baseData.getCityId())
                .param("userid", baseData.getUserId())
                .tag(mContext).build().execute(callback);
    }
}
