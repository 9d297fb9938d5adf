/*
 * Parses headline items from JSON: getBeans maps each element of an array through getBean in order
 * and returns an empty list for a null array. getBean copies every field as sent, with no check
 * that type or big hold a known value.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A headline: type 1 web article (url), 2 picture news, 3 video news; big != 0 shows it as a
 * large image row.
 */
public class ToutiaoBean {
    private int id;
    private String title;
    private String author;
    private int pageView;
    private int type;
    private String url;
    private String picture;
    private int big;

    public static ToutiaoBean getBean(JSONObject json) {
        ToutiaoBean bean = new ToutiaoBean();
        bean.id = json.optInt("id");
        bean.title = json.optString("title");
        bean.author = json.optString("author");
        // Numeric fields that are missing or not numbers read as 0 and texts as empty strings, so
        // type 0 and big 0 arrive when the server leaves them out.
        bean.pageView = json.optInt("pageView");
        bean.type = json.optInt("type");
        bean.url = json.optString("url");
        bean.picture = json.optString("picture");
        bean.big = json.optInt("big");
        return bean;
    }

    public static List<ToutiaoBean> getBeans(JSONArray array) {
        List<ToutiaoBean> list = new ArrayList<>();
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

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getPageView() {
        return pageView;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPicture() {
        return picture;
    }

    public int getBig() {
        return big;
    }
}
