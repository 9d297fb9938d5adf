/*
 * Holds one bargain product parsed by Gson. getList turns the org.json array back into text and
 * lets Gson fill the private fields by name, including the nested ButtonsBean and
 * TextAttributeBean lists. Only getters exist, so a bean does not change after parsing.
 */
package com.ch999.home.Model.bean;

import com.ch999.jiujibase.data.TextAttributeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A bargain (cut-price) product, either offered (not yet started) or one of the user's running
 * bargains with amounts and a countdown in seconds. Read with Gson, so the JSON names are the
 * field names (MyBargainModelBean reads it the same way).
 */
public class BargainProductBean {
    /**
     * Gson matches these field names to JSON keys, so renaming a field changes which key it reads.
     * A missing key leaves the default: 0, false or null.
     */
    private int id;
    private String imagePath;
    private String productName;
    private String sellingPoint;
    private String detailLink;
    private List<TextAttributeBean> stockInfo;
    private List<TextAttributeBean> attributedArr;
    private double haveBargainAmount;
    private double canBargainAmount;
    private String countDown;
    private List<ButtonsBean> buttons;

    public static List<BargainProductBean> getList(JSONArray array) {
        // A null array gives an empty list rather than null.
        if (array == null) return new ArrayList<>();
        // Goes through toString because Gson does not read org.json objects directly. The
        // anonymous TypeToken keeps the element type, so the list holds BargainProductBean and not
        // maps; "[]" gives an empty list.
        return new Gson().fromJson(array.toString(), new TypeToken<List<BargainProductBean>>() {
        }.getType());
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getProductName() {
        return productName;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public List<TextAttributeBean> getStockInfo() {
        return stockInfo;
    }

    public List<TextAttributeBean> getAttributedArr() {
        return attributedArr;
    }

    public double getHaveBargainAmount() {
        return haveBargainAmount;
    }

    public double getCanBargainAmount() {
        return canBargainAmount;
    }

    public String getCountDown() {
        return countDown;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    /**
     * An action button; flag false draws it greyed out.
     */
    public static class ButtonsBean {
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
