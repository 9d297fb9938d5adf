/*
 * Realm persists each field as a column; records are saved, found and deleted through
 * TopicNearInfo.
 */
package com.ch999.topic.Model;

import io.realm.RealmObject;

/**
 * A city the user picked lately; date is the pick time (milliseconds as text).
 */
public class CityData extends RealmObject {
    private int cityId;
    private String cityName;
    /**
     * Stored as text; setDate keeps whatever string the caller builds.
     */
    private String date;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
