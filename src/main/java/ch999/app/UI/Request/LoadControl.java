/*
 * Thin wrappers that each fire one HTTP request for the splash screen through OkHttpUtils and hand
 * the outcome to a callback supplied by the caller. No state is kept between calls. Every request
 * is tagged with the passed Context, so the calls belonging to one screen can be found by that
 * tag. Only requestSplash adapts the result, turning the parsed advert into a DataResponse; the
 * other methods pass their callback straight through, so parsing follows each callback's type
 * parameter.
 */
package ch999.app.UI.Request;

import android.content.Context;

import ch999.app.UI.Model.Bean.PolicyBean;
import ch999.app.UI.Model.Bean.SplashDataBean;

import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.PrivateServiceInfo;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.http.iface.DataResponse;

import okhttp3.Call;

/**
 * Server calls of the splash screen: advert, push device, IM welcome text and the privacy policy.
 */
public class LoadControl {
    /**
     * Base for the app API paths used below; the welcome text uses its own base and the policy
     * data uses a shared config address.
     */
    private static final String HOST_URL = "https://m.shop.example/web/api/";
    private static final String IM_BASE_URL = "https://im.shop.example/";

    /**
     * The advert arrives in the usual envelope; dr gets a SplashDataBean, or onFail when there is none.
     */
    public void requestSplash(Context context, final DataResponse dr) {
        new OkHttpUtils().get().url(HOST_URL + "app/splash/v1")
                .tag(context)
                .build()
                .execute(new ResultCallback<SplashDataBean>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network and parse errors reach dr.onFail with the exception's message,
                        // which can be null.
                        dr.onFail(e.getMessage());
                    }

                    @Override
                    public void onSucc(Object o, String extraData, String extraMsg, int id) {
                        // A successful envelope with no data counts as a failure and reports the
                        // server's extra message.
                        if (o == null) {
                            dr.onFail(extraMsg);
                        } else {
                            dr.onSucc(o);
                        }
                    }
                });
    }

    /**
     * Registers this device's push id (cid) with the server.
     */
    public void saveUserDevice(Context context, String cid, ResultCallback<String> callback) {
        // The cid is sent as a POST form parameter; checking the result is left to the caller's
        // callback.
        new OkHttpUtils().post().url(HOST_URL + "app/saveUserDevice/v1")
                .param("cid", cid)
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getWelcomeInfo(Context context, ResultCallback<String> callback) {
        new OkHttpUtils().get().url(IM_BASE_URL + "imservice/api/common/welcome")
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getPolicy(Context context, ResultCallback<PolicyBean> callback) {
        new OkHttpUtils().get().url(HOST_URL + "app/policy/v1")
                .tag(context)
                .build()
                .execute(callback);
    }

    public void getPrivatePolicyData(Context context, ResultCallback<PrivateServiceInfo> callback) {
        // This is the only call whose address comes from the shared API config instead of this
        // class's constants.
        new OkHttpUtils().get().url(API.PRIVATE_SERVICE_URL)
                .tag(context)
                .build()
                .execute(callback);
    }
}
