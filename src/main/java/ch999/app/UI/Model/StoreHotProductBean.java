/*
 * Turns a JSON array of product objects into StoreHotProductBeans. It reads ppid, name, imagePath
 * and price with the lenient opt getters, so missing keys become empty strings. Price stays a
 * string, exactly as the server sent it.
 */
package ch999.app.UI.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A best-selling product of the nearby stores (localShopAndTopGoods "productRank").
 */
public class StoreHotProductBean {
    private String ppid;
    private String name;
    private String imagePath;
    private String price;

    public static List<StoreHotProductBean> getList(JSONArray array) {
        List<StoreHotProductBean> list = new ArrayList<>();
        // A null array yields an empty list rather than null, and the ranking order of the array
        // is kept.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            StoreHotProductBean product = new StoreHotProductBean();
            product.ppid = json.optString("ppid");
            product.name = json.optString("name");
            product.imagePath = json.optString("imagePath");
            product.price = json.optString("price");
            list.add(product);
        }
        return list;
    }
}
