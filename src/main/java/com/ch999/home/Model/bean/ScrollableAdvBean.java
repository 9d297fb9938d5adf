/*
 * Maps a JSON array of advertisement entries into flat beans with id, type, image path, link,
 * title and price, one bean per element in the same order.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollableAdvBean {
    public int id;
    public String type;
    public String imagePath;
    public String link;
    public String title;
    public String price;

    /**
     * Missing keys fall back to 0 or an empty string rather than failing.
     */
    public static ScrollableAdvBean getBean(JSONObject json) {
        ScrollableAdvBean bean = new ScrollableAdvBean();
        bean.id = json.optInt("id");
        bean.type = json.optString("type");
        bean.imagePath = json.optString("imagePath");
        bean.link = json.optString("link");
        bean.title = json.optString("title");
        bean.price = json.optString("price");
        return bean;
    }

    /**
     * A null array yields an empty list. Unlike HomeStyleBean.getBeans, no entry is filtered out.
     */
    public static List<ScrollableAdvBean> getBeans(JSONArray array) {
        List<ScrollableAdvBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ScrollableAdvBean bean = ScrollableAdvBean.getBean(array.optJSONObject(i));
                list.add(bean);
            }
        }
        return list;
    }
}
