/*
 * Wraps an AMap location client in battery-saving mode and reduces its callbacks to one Gps result
 * for an MDLocationListener. locate registers a listener and starts the client if it is idle. On
 * the first callback it converts the position or substitutes one, reports it through
 * onReceiveLocation, then stops the client and removes the listener, so each call yields a single
 * result.
 */
package com.ch999.jiujibase.RxTools.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

public class MDLocationClient {
    private volatile AMapLocationClient aMapLocationClient;
    private MDLocationClient mdClient;
    public MDLocationClient(Context context) {
        // The AMap client is built from the application context, not from the caller's Activity.
        aMapLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // setInterval(1000) spaces out repeated updates, but locate stops the client after the
        // first callback.
        option.setInterval(1000);
        aMapLocationClient.setLocationOption(option);
    }

    /**
     * Lazily creates a second MDLocationClient with double-checked locking on the class object.
     * mdClient is an instance field, so the cached copy belongs to this object, and every new
     * outer instance starts with none.
     */
    public MDLocationClient get(Context context) {
        if (mdClient == null) {
            synchronized (MDLocationClient.class) {
                if (mdClient == null) {
                    mdClient = new MDLocationClient(context.getApplicationContext());
                }
            }
        }
        return mdClient;
    }

    public void locate(final MDLocationListener listener) {
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means success. The GCJ-02 position goes through gcj02_To_Bd09 and
                // then bd09_To_Gps84, and the intermediate Gps is read back through getWgLat and
                // getWgLon.
                if (aMapLocation.getErrorCode() == 0) {
                    Gps gps = PositionUtil.gcj02_To_Bd09(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    gps = PositionUtil.bd09_To_Gps84(gps.getWgLat(), gps.getWgLon());
                    listener.onReceiveLocation(gps);
                } else {
                    Gps gps = new Gps(404, 404);
                    gps.setState(-1);
                    listener.onReceiveLocation(gps);
                }
                // Stopping and unregistering in both branches makes each locate call single-shot;
                // a later call registers a fresh listener and restarts the client.
                aMapLocationClient.stopLocation();
                aMapLocationClient.unRegisterLocationListener(this);
            }
        };
        aMapLocationClient.setLocationListener(locationListener);
        // The listener is replaced on every call, but startLocation runs only when the client is
        // not already running.
        if (!aMapLocationClient.isStarted()) {
            aMapLocationClient.startLocation();
        }
    }
}
