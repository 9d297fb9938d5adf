// Part of the stand-in for AMap's search SDK (see ServiceRequest): one place of a search's answer.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {
    private final JSONObject place;

    public PoiItem(JSONObject place) {
        this.place = place;
    }

    public String getTitle() {
        return place.getString("name");
    }

    /** The street address. */
    public String getSnippet() {
        return place.getString("address");
    }

    public String getProvinceName() {
        return place.getString("pname");
    }

    public String getCityName() {
        return place.getString("cityname");
    }

    /** The district. */
    public String getAdName() {
        return place.getString("adname");
    }

    public String getAdCode() {
        return place.getString("adcode");
    }

    public LatLonPoint getLatLonPoint() {
        return ServiceRequest.point(place.getString("location"));
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
