// Stand-in for AMap's location SDK (com.amap.api:location; its fixes come from AMap's servers, which can't be had here):
// the client takes its fixes from Android's LocationManager, the device's GPS and network providers, and hands them to
// its listeners on the main thread: at start the newest last known fix, then each new one; without any fix within
// 30 s, or without the location permission or an enabled provider, an error as AMap's client gives one.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static final long TIMEOUT = 30000;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = fix -> deliver(new AMapLocation(fix));
    private final Runnable timeout = () -> deliver(new AMapLocation(13, "定位失败，没有取得位置"));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            post(new AMapLocation(12, "缺少定位权限"));
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                && granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.removeIf(provider -> !manager.isProviderEnabled(provider));
        if (providers.isEmpty()) {
            post(new AMapLocation(12, "定位服务没有开启"));
            return;
        }
        Location last = null;
        for (String provider : providers) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                last = fix;
            }
            // Each enabled provider reports on its own at this interval, so with GPS and network
            // both on, fixes can arrive more often than the interval, unlike AMap's client, which
            // sends one fix per interval.
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
        }
        if (last != null) {
            post(new AMapLocation(last));
        } else {
            main.postDelayed(timeout, TIMEOUT);
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void post(AMapLocation location) {
        main.post(() -> deliver(location));
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        main.removeCallbacks(timeout);
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
