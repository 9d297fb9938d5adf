/*
 * Turns one JSON object of the home feed into a group-buy product, or a JSON array into a list of
 * them. Every field is read with opt accessors, so missing keys give empty strings and false
 * rather than exceptions. getList calls getBean for each element in order, and getBean builds the
 * nested HintTag and ButtonBean only when their objects are present. Beans are only read through
 * getters after parsing.
 */
package com.ch999.home.Model.bean;

import com.ch999.jiujibase.data.HintTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group-buy product: group price (raPrice) against the normal price, the group rule text
 * (raType), an optional tag before the name and the action button.
 */
public class PintuanProductBean {
    private String ppid;
    private String imagePath;
    private String productName;
    private String skuName;
    private String raPrice;
    private String price;
    private String raType;
    private HintTag hintTag;
    private ButtonBean button;

    /**
     * Prices are kept as the strings sent, with no parsing or formatting, so a missing price
     * becomes an empty string.
     */
    public static PintuanProductBean getBean(JSONObject json) {
        PintuanProductBean bean = new PintuanProductBean();
        bean.ppid = json.optString("ppid");
        bean.imagePath = json.optString("imagePath");
        bean.productName = json.optString("productName");
        bean.skuName = json.optString("skuName");
        bean.raPrice = json.optString("raPrice");
        bean.price = json.optString("price");
        bean.raType = json.optString("raType");
        JSONObject tagJson = json.optJSONObject("hintTag");
        // hintTag stays null when the key is absent or not an object, so callers must check it
        // before use; only its text is copied.
        if (tagJson != null) {
            bean.hintTag = new HintTag();
            bean.hintTag.setText(tagJson.optString("text"));
        }
        JSONObject buttonJson = json.optJSONObject("button");
        // button likewise stays null without a button object. Its private fields are written
        // directly, which Java allows because ButtonBean is nested here, and a missing flag reads
        // as false.
        if (buttonJson != null) {
            bean.button = new ButtonBean();
            bean.button.text = buttonJson.optString("text");
            bean.button.flag = buttonJson.optBoolean("flag");
            bean.button.link = buttonJson.optString("link");
        }
        return bean;
    }

    /**
     * A null array yields an empty list rather than null, so callers can iterate without a check.
     */
    public static List<PintuanProductBean> getList(JSONArray array) {
        List<PintuanProductBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public String getPpid() {
        return ppid;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getProductName() {
        return productName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getRaPrice() {
        return raPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getRaType() {
        return raType;
    }

    public HintTag getHintTag() {
        return hintTag;
    }

    public ButtonBean getButton() {
        return button;
    }

    /**
     * The action button; flag false draws it greyed out.
     */
    public static class ButtonBean {
        private String text;
        private boolean flag;
        private String link;

        public String getText() {
            return text;
        }

        public boolean isFlag() {
            return flag;
        }

        public String getLink() {
            return link;
        }
    }
}
