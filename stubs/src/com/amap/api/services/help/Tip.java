// Part of the stand-in for AMap's search SDK (see ServiceRequest): one input tip, a place whose name holds the keyword.
package com.amap.api.services.help;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

public class Tip {
    private final JSONObject tip;

    Tip(JSONObject tip) {
        this.tip = tip;
    }

    public String getName() {
        return tip.getString("name");
    }

    public String getAddress() {
        return tip.getString("address");
    }

    /** Province, city and district. */
    public String getDistrict() {
        return tip.getString("district");
    }

    public String getAdcode() {
        return tip.getString("adcode");
    }

    /** Null for a tip without a position. */
    public LatLonPoint getPoint() {
        return ServiceRequest.point(tip.getString("location"));
    }
}
