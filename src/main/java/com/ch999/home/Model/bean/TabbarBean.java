/*
 * Parses bottom-bar entries from JSON: getList maps each element of an array through getBean,
 * which copies id, title and link and collects the image path strings in array order.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One bottom-bar entry sent with the home layout: its images (normal, selected), title and link.
 */
public class TabbarBean {
    private String id;
    private String title;
    private String link;
    /**
     * Initialised here so getImagePath never returns null; without an imagePath array the list
     * simply stays empty.
     */
    private List<String> imagePath = new ArrayList<>();

    public static TabbarBean getBean(JSONObject json) {
        TabbarBean bean = new TabbarBean();
        bean.id = json.optString("id");
        bean.title = json.optString("title");
        bean.link = json.optString("link");
        JSONArray images = json.optJSONArray("imagePath");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // The order sent is kept, since the images are told apart only by their index.
                bean.imagePath.add(images.optString(i));
            }
        }
        return bean;
    }

    public static List<TabbarBean> getList(JSONArray array) {
        List<TabbarBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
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

    public List<String> getImagePath() {
        return imagePath;
    }

    @Override
    public String toString() {
        // Lists all four fields, the images through the List's own toString.
        return "TabbarBean{id='" + id + "', title='" + title + "', link='" + link + "', imagePath=" + imagePath + '}';
    }
}
