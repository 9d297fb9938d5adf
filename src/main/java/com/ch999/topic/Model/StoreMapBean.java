/*
 * Turns three kinds of source record into one map point: each getBean passes the record's text
 * position, name and address to of, which parses the numbers and sets park only for car parks.
 * Selected is the only field that setters change after creation, so a map can mark a chosen point.
 * GCJ2BD converts a position for Baidu maps, and isValid tells whether a parsed position can be
 * shown.
 */
package com.ch999.topic.Model;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.ch999.jiujibase.util.JiujiTools;

import java.io.Serializable;

/**
 * A point of the store map: a store or a car park, with its name, address and position (GCJ-02).
 */
public class StoreMapBean implements Serializable {
    private double lat;
    private double lng;
    private String areaName;
    private String areaAddress;
    private boolean park;
    private boolean selected;

    /**
     * A private factory shared by every getBean, so the parsing and field mapping stay in one
     * place.
     */
    private static StoreMapBean of(String lat, String lng, String name, String address, boolean park) {
        StoreMapBean bean = new StoreMapBean();
        bean.lat = JiujiTools.parsePriceToDouble(lat);
        bean.lng = JiujiTools.parsePriceToDouble(lng);
        bean.areaName = name;
        bean.areaAddress = address;
        bean.park = park;
        return bean;
    }

    public static StoreMapBean getBean(Context context, StoreData2 store) {
        return of(store.getLatitude(), store.getLongitude(), store.getName(), store.getAddress(), false);
    }

    public static StoreMapBean getBean(Context context, ShopdetailData shop) {
        return of(shop.getLatitude(), shop.getLongitude(), shop.getAreaName(), shop.getAreaAddress(), false);
    }

    public static StoreMapBean getBean(Context context, ParkingInfoNew.ParkingInfoBean parking) {
        return of(parking.getLatitude(), parking.getLongitude(), parking.getParkingName(), parking.getDetail(), true);
    }

    /**
     * GCJ-02 (AMap) to BD-09 (Baidu).
     */
    public static LatLng GCJ2BD(LatLng gcj) {
        // Treats longitude as x and latitude as y, converts them to a polar radius z and angle
        // theta, nudges both by small sine and cosine terms, then converts back and adds fixed
        // offsets. Example: gcj (0, 0) gives z 0 and theta 0.000003, so the result is latitude
        // 0.006, longitude 0.0065.
        double x = gcj.longitude, y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public boolean isPark() {
        return park;
    }

    /**
     * A position that a map can show: both parts given and inside the coordinate ranges.
     */
    public boolean isValid() {
        // Rejects (0, 0), where both parts are zero, and anything beyond ±90 latitude or ±180
        // longitude. Example: (30.6, 104.0) passes, (0, 0) and (91, 10) fail, and (0, 5) passes
        // because only one part is zero.
        return (lat != 0 || lng != 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }
}
