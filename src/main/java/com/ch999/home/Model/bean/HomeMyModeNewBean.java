/*
 * Parses cards about the user's phone model from org.json. getBean copies the flat keys and builds
 * the list of coloured description pieces, and getList applies getBean to each array element. The
 * attribute list starts empty and is only appended to, so a card without attributes returns an
 * empty list, not null.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A card about the user's own phone model (trade-in, repair...); type is the floorStyleId of the
 * floor that shows it.
 */
public class HomeMyModeNewBean {
    private int type;
    private String labelImg;
    private String labelText;
    private String productImg;
    private String productLabel;
    private String productName;
    private String priceLabel;
    private String price;
    private String btnText;
    private String btnLink;
    /**
     * Initialised here so getDescripAttributes never returns null, even before getBean fills it.
     */
    private List<DescripAttrBean> descripAttributes = new ArrayList<>();

    public static HomeMyModeNewBean getBean(JSONObject json) {
        HomeMyModeNewBean bean = new HomeMyModeNewBean();
        // A missing type reads as 0; the caller matches this number against a floor's
        // floorStyleId.
        bean.type = json.optInt("type");
        bean.labelImg = json.optString("labelImg");
        bean.labelText = json.optString("labelText");
        bean.productImg = json.optString("productImg");
        bean.productLabel = json.optString("productLabel");
        bean.productName = json.optString("productName");
        bean.priceLabel = json.optString("priceLabel");
        bean.price = json.optString("price");
        bean.btnText = json.optString("btnText");
        bean.btnLink = json.optString("btnLink");
        // optJSONArray returns null when the key is missing or is not an array, which leaves the
        // attribute list empty.
        JSONArray attrs = json.optJSONArray("descripAttributes");
        if (attrs != null) {
            for (int i = 0; i < attrs.length(); i++) {
                JSONObject attr = attrs.optJSONObject(i);
                // Pieces are appended in array order, so the description line reads in the order
                // the server sent.
                DescripAttrBean attrBean = new DescripAttrBean();
                // The colour is kept as text exactly as sent and is not parsed here.
                attrBean.content = attr.optString("content");
                attrBean.color = attr.optString("color");
                bean.descripAttributes.add(attrBean);
            }
        }
        return bean;
    }

    public static List<HomeMyModeNewBean> getList(JSONArray array) {
        List<HomeMyModeNewBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Same rule as getBean's inner loop: a null array gives an empty list, and each
                // element goes through getBean.
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public String getLabelImg() {
        return labelImg;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getProductName() {
        return productName;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getPrice() {
        return price;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnLink() {
        return btnLink;
    }

    public List<DescripAttrBean> getDescripAttributes() {
        return descripAttributes;
    }

    /**
     * One coloured piece of the description line ("#RRGGBB").
     */
    public static class DescripAttrBean {
        private String content;
        private String color;

        public String getContent() {
            return content;
        }

        public String getColor() {
            return color;
        }
    }
}
