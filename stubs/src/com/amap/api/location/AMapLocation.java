// Stand-in for AMap's location SDK (com.amap.api:location; its fixes come from AMap's servers, which can't be had here):
// a fix of the device's LocationManager in AMap's datum (GCJ-02 inside China, as it is outside), or an error.
package com.amap.api.location;

import android.location.Location;

import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        Gps gcj = PositionUtil.gps84_To_Gcj02(fix.getLatitude(), fix.getLongitude());
        if (gcj != null) {
            setLatitude(gcj.getWgLat());
            setLongitude(gcj.getWgLon());
        }
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
