// Stand-in for AMap's location SDK (com.amap.api:location; its fixes come from AMap's servers, which can't be had here):
// the mode picks the device's providers (battery saving: network; high accuracy: GPS and network).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    /** The least time between two fixes, in milliseconds. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return mode;
    }

    long getInterval() {
        return interval;
    }
}
