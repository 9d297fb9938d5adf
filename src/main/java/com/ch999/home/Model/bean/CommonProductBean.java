/*
 * Builds floor entries from org.json data. The constructor copies each known key, and getList
 * wraps every array element, giving one bean per element even when an element is not an object.
 * equals and hashCode use only the id, so sets and list lookups treat entries with the same id as
 * one product, whatever their other fields.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product, banner or advert entry of a floor; a null JSON object gives an empty bean (no id).
 */
public class CommonProductBean {
    private String id;
    private String imagePath;
    private String link;
    private String title;
    private String price;
    private String unit;
    private String promotionTagImg;
    private String sellingPoint;
    private String hint;
    private int type;

    public CommonProductBean(JSONObject json) {
        // With null input every String field stays null and type stays 0. With an object, missing
        // keys become "" and 0 through optString and optInt.
        if (json == null) return;
        id = json.optString("id");
        imagePath = json.optString("imagePath");
        link = json.optString("link");
        title = json.optString("title");
        price = json.optString("price");
        unit = json.optString("unit");
        promotionTagImg = json.optString("promotionTagImg");
        sellingPoint = json.optString("sellingPoint");
        hint = json.optString("hint");
        // optInt also converts numeric strings: "3" gives 3, while non-numeric text or a missing
        // key gives 0.
        type = json.optInt("type");
    }

    public static List<CommonProductBean> getList(JSONArray array) {
        List<CommonProductBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a non-object element, which yields an empty bean
                // with a null id.
                list.add(new CommonProductBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getPromotionTagImg() {
        return promotionTagImg;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }

    /**
     * Two entries are the same product when their ids match (used to merge recommend lists).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommonProductBean)) return false;
        String otherId = ((CommonProductBean) o).id;
        // A null id equals only another null id. Beans parsed from objects without an "id" key all
        // hold "", so two such entries count as the same product.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
