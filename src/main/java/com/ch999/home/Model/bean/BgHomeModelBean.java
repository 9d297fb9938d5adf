/*
 * Reads the two image addresses of the themed background from a JSON object. getBean returns null
 * for null input, and a missing key gives an empty string because optString is used.
 */
package com.ch999.home.Model.bean;

import org.json.JSONObject;

/**
 * Themed home background: the page background image and the status-bar image.
 */
public class BgHomeModelBean {
    private String background;
    private String topStatus;

    public static BgHomeModelBean getBean(JSONObject json) {
        if (json == null) return null;
        BgHomeModelBean bean = new BgHomeModelBean();
        bean.background = json.optString("background");
        bean.topStatus = json.optString("topStatus");
        return bean;
    }

    public String getBackground() {
        return background;
    }

    public String getTopStatus() {
        return topStatus;
    }
}
