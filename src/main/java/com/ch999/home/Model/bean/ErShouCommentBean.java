/*
 * Parses second-hand reviews from org.json data. getList calls getBean on each array element and
 * returns an empty list for a null array. Missing keys become "", and a missing star becomes 0.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A second-hand buyer's review: avatar, name, date, text and star rating.
 */
public class ErShouCommentBean {
    private String avatar;
    private String userName;
    private String date;
    private String content;
    private int star;

    /**
     * Expects a non-null object; every key is read with an opt method, so absent keys never throw.
     */
    public static ErShouCommentBean getBean(JSONObject json) {
        ErShouCommentBean bean = new ErShouCommentBean();
        bean.avatar = json.optString("avatar");
        bean.userName = json.optString("userName");
        bean.date = json.optString("date");
        bean.content = json.optString("content");
        // The rating is whatever integer was sent; no range is enforced here.
        bean.star = json.optInt("star");
        return bean;
    }

    public static List<ErShouCommentBean> getList(JSONArray array) {
        List<ErShouCommentBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }
}
