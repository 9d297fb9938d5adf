/*
 * Copies four string fields from a JSON object, with missing keys becoming empty strings, and
 * getList maps a JSON array element by element into beans, in order.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone model detected for the user, with its trade-in price and link.
 */
public class RecyclerMobileBean {
    private String img;
    private String productName;
    private String price;
    private String link;

    /**
     * Nothing is checked or converted; the price stays as the text sent.
     */
    public static RecyclerMobileBean getBean(JSONObject json) {
        RecyclerMobileBean bean = new RecyclerMobileBean();
        bean.img = json.optString("img");
        bean.productName = json.optString("productName");
        bean.price = json.optString("price");
        bean.link = json.optString("link");
        return bean;
    }

    /**
     * Returns an empty list for a null array, so an absent section can be treated like an empty
     * one.
     */
    public static List<RecyclerMobileBean> getList(JSONArray array) {
        List<RecyclerMobileBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public String getImg() {
        return img;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }
}
