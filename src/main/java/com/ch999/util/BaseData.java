/*
 * Realm-persisted session record, stored through the library module that lists it. It holds the
 * device UUID (the primary key), the signed-in user's profile and credentials, the chosen and
 * located cities with their region ids and names, and the last coordinates. Several fields have
 * only a setter here, so they are written but not read through this class. Unset ints and doubles
 * keep Java's default of 0. The coordinate helpers treat 0 as "no location stored".
 */
package com.ch999.util;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The locally stored session: device UUID, signed-in user, chosen city and last location (one record).
 */
public class BaseData extends RealmObject {
    /**
     * Primary key, so at most one record exists per UUID. The class gives no setter for it; only
     * its getter is shown.
     */
    @PrimaryKey
    private String UUID;
    /**
     * From userId to popupHint: the signed-in user's id, ticket, names, contact numbers, level,
     * balance, points, images and flags. These are filled when a user logs in.
     */
    private String userId;
    private String marked;
    /**
     * Ticket for the signed-in user, read back through getSignTicket.
     */
    private String signTicket;
    private String userName;
    private String userRealName;
    private String nikeName;
    private String userMobile;
    private String userTel;
    private String userLevel;
    private String accountBalance;
    private String userIntegral;
    private String faceUrl;
    private String userImg;
    private boolean safety;
    private String userClass;
    private String authorization;
    private boolean popup;
    private String popupHint;
    /**
     * The current city as a name and an int id.
     */
    private String cityName;
    private int cityId;
    /**
     * pid, zid and did pair with pname, zname and dname as id and name of three region levels.
     * Only did has no getter here.
     */
    private int pid;
    private int zid;
    private int did;
    private String pname;
    private String zname;
    private String dname;
    /**
     * setcityid and setcityname have only setters in this class.
     */
    private int setcityid;
    private String setcityname;
    /**
     * The located city id is a String, while lastlocationCityId below is an int; callers must keep
     * the two types apart.
     */
    private String locationCityId;
    private String locationCityName;
    private int lastlocationCityId;
    /**
     * Read back through isHasShop.
     */
    private boolean hasShop;
    /**
     * Default city as a name and an int id; only the name has a getter.
     */
    private String defaultCityName;
    private int defaultCityId;
    /**
     * Coordinates in degrees; 0 until a location is saved.
     */
    private double lat;
    private double lng;

    public String getUUID() {
        return UUID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public String getSignTicket() {
        return signTicket;
    }

    public void setSignTicket(String signTicket) {
        this.signTicket = signTicket;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setSafety(boolean safety) {
        this.safety = safety;
    }

    public void setUserClass(String userClass) {
        this.userClass = userClass;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public boolean isPopup() {
        return popup;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    public String getPopupHint() {
        return popupHint;
    }

    public void setPopupHint(String popupHint) {
        this.popupHint = popupHint;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getZid() {
        return zid;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setSetcityid(int setcityid) {
        this.setcityid = setcityid;
    }

    public void setSetcityname(String setcityname) {
        this.setcityname = setcityname;
    }

    public void setLocationCityId(String locationCityId) {
        this.locationCityId = locationCityId;
    }

    public String getLocationCityName() {
        return locationCityName;
    }

    public void setLocationCityName(String locationCityName) {
        this.locationCityName = locationCityName;
    }

    public int getLastlocationCityId() {
        return lastlocationCityId;
    }

    public void setLastlocationCityId(int lastlocationCityId) {
        this.lastlocationCityId = lastlocationCityId;
    }

    public boolean isHasShop() {
        return hasShop;
    }

    public void setHasShop(boolean hasShop) {
        this.hasShop = hasShop;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public void setDefaultCityId(int defaultCityId) {
        this.defaultCityId = defaultCityId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /** Latitude as text, empty while no location is stored. */
    public String getLatStr() {
        // A lat of 0 reads as unset and gives ""; a lat of 22.5 gives "22.5".
        return lat == 0 ? "" : String.valueOf(lat);
    }

    /**
     * Longitude as text under the same rule: 0 gives "", and any other value gives
     * String.valueOf(lng).
     */
    public String getLngStr() {
        return lng == 0 ? "" : String.valueOf(lng);
    }

    /** "lat,lng", empty while no location is stored. */
    public String getLatLngStr() {
        // The result is empty only when both values are 0. For example, lat 22.5 and lng 113.9
        // give "22.5,113.9", and lat 0 with lng 113.9 gives "0.0,113.9".
        return lat == 0 && lng == 0 ? "" : lat + "," + lng;
    }

    /** "lng,lat", empty while no location is stored. */
    public String getLngLatStr() {
        // Same test as getLatLngStr with the order swapped; lat 22.5 and lng 113.9 give
        // "113.9,22.5".
        return lat == 0 && lng == 0 ? "" : lng + "," + lat;
    }
}
