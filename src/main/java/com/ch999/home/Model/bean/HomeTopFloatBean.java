/*
 * Copies four string keys from a JSON object. Null input leaves all four null. A present object
 * turns missing keys into empty strings, so callers must allow for both null and "".
 */
package com.ch999.home.Model.bean;

import org.json.JSONObject;

/**
 * The image strip shown over the top of a tab, or the shake-the-phone advert (title and link).
 */
public class HomeTopFloatBean {
    private String id;
    private String title;
    private String link;
    private String imagePath;

    public HomeTopFloatBean(JSONObject json) {
        if (json == null) return;
        id = json.optString("id");
        title = json.optString("title");
        link = json.optString("link");
        imagePath = json.optString("imagePath");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImagePath() {
        return imagePath;
    }
}
