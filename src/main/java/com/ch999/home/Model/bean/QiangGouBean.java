/*
 * Builds the flash-sale tabs of a floor by pairing each entry of "tabs" with the "product" entry
 * whose label equals the tab's label. Each tab yields one QiangGouBean holding its Tab, the
 * matching products, the countdown flag and the description. Tab also has its own list parser.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiangGouBean {
    public Tab tab;
    public List<QiangGouProductBean> products;
    public boolean isCountDown;
    public String description;

    /**
     * Expects the floor's "content" object, not an array. With no "tabs" array the result is
     * empty.
     */
    public static List<QiangGouBean> getBeans(JSONObject json) {
        List<QiangGouBean> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("tabs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                QiangGouBean bean = new QiangGouBean();
                bean.tab = Tab.getBean(array.optJSONObject(i));
                // The whole product array is scanned again for every tab, so the cost is tabs
                // times product groups.
                JSONArray productsArray = json.optJSONArray("product");
                for (int j = 0; j < productsArray.length(); j++) {
                    JSONObject productJson = productsArray.optJSONObject(j);
                    List<QiangGouProductBean> products = QiangGouProductBean.getBeans(productJson.optJSONArray("list"));
                    int productTabLabel = productJson.optInt("label");
                    // When several product groups share a label, the last one wins. When none
                    // matches, products stays null and isCountDown stays false.
                    if (productTabLabel == bean.tab.label) {
                        bean.products = products;
                        bean.isCountDown = productJson.optBoolean("countDown");
                        bean.description = productJson.optString("description");
                    }
                }
                // Tabs are added even without matching products, in the order of "tabs".
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "QiangGouBean{" +
                "tab=" + tab +
                ", products=" + products +
                '}';
    }

    /**
     * One tab header; its label is the key that links it to its product group.
     */
    public static class Tab {
        public boolean isToday;
        public String title;
        public String description;
        public int label;

        /**
         * The opt getters supply defaults for missing keys: an empty string, 0 or false.
         */
        public static Tab getBean(JSONObject json) {
            Tab bean = new Tab();
            bean.title = json.optString("title");
            bean.description = json.optString("description");
            bean.label = json.optInt("label");
            bean.isToday = json.optBoolean("isToday");
            return bean;
        }

        public static List<Tab> getBeans(JSONArray array) {
            List<Tab> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Tab bean = Tab.getBean(array.optJSONObject(i));
                    list.add(bean);
                }
            }
            return list;
        }

        @Override
        public String toString() {
            return "Tab{" +
                    "isToday=" + isToday +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", label=" + label +
                    '}';
        }
    }
}
