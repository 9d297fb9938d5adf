// Stand-in for AMap's location SDK (com.amap.api:location; its fixes come from AMap's servers, which can't be had here):
// see AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
