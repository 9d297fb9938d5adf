/*
 * Builds ticker items from JSON: getBean reads id, tag, title and picture with opt accessors, and
 * getList applies it to each array element in order.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One line of the headline ticker: tag, title and picture of a news item.
 */
public class ScrollNewsBean {
    private int id;
    private String tag;
    private String title;
    private String picture;

    public static ScrollNewsBean getBean(JSONObject json) {
        ScrollNewsBean bean = new ScrollNewsBean();
        // A missing id reads as 0 and missing texts as empty strings, so a bean is always created
        // even from an empty object.
        bean.id = json.optInt("id");
        bean.tag = json.optString("tag");
        bean.title = json.optString("title");
        bean.picture = json.optString("picture");
        return bean;
    }

    /**
     * A null array gives an empty list.
     */
    public static List<ScrollNewsBean> getList(JSONArray array) {
        List<ScrollNewsBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
