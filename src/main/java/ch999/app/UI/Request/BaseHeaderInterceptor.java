/*
 * OkHttp interceptor that rebuilds each outgoing request with the app's identifying headers and
 * passes it on down the chain. The stored user data is read again on every call, so a login,
 * logout or city change applies to the very next request without rebuilding the client.
 */
package ch999.app.UI.Request;

import android.content.Context;
import android.os.Build;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.BaseData;
import com.gardevex.mylib.Tools.Tools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app headers to every request: version, login token (only when logged in), city, device id and model.
 */
public class BaseHeaderInterceptor implements Interceptor {
    private Context context;

    public BaseHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value with the same name, so these values override headers
        // the caller set. Device is product and model joined with no separator.
        Request.Builder builder = chain.request().newBuilder()
                .header("Platform", "Android/" + Tools.getVersionCode(context))
                .header("Device", Build.PRODUCT + Build.MODEL);
        // No record exists until the device id is first saved.
        BaseData data = BaseInfo.getInstance(context).getInfo();
        if (data != null) {
            if (!Tools.isEmpty(data.getAuthorization())) {
                builder.header("Authorization", data.getAuthorization());
            }
            // City is sent whenever a record exists, as the decimal string of the stored id.
            builder.header("City", String.valueOf(data.getCityId()));
            if (data.getUUID() != null) {
                builder.header("UUID", data.getUUID());
            }
        }
        return chain.proceed(builder.build());
    }
}
