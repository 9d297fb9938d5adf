/*
 * Keeps the seconds-to-start value as text. Null JSON leaves it null and a missing key gives "",
 * so callers parse it and check both cases.
 */
package com.ch999.home.Model.bean;

import org.json.JSONObject;

/**
 * Holiday countdown: seconds left until the holiday starts, as text.
 */
public class HoldayCountBean {
    private String toStartTime;

    public HoldayCountBean(JSONObject json) {
        if (json == null) return;
        toStartTime = json.optString("toStartTime");
    }

    public String getToStartTime() {
        return toStartTime;
    }
}
