/*
 * Turns a JSON array of store objects into StoreBeans. It reads id, name, address and distance
 * with the lenient opt getters, so a missing key becomes 0 or an empty string instead of throwing.
 */
package ch999.app.UI.Model.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store near the user (localShopAndTopGoods "nearStore").
 */
public class StoreBean {
    private int id;
    private String name;
    private String address;
    private String distance;

    public static List<StoreBean> getList(JSONArray array) {
        List<StoreBean> list = new ArrayList<>();
        // A null array yields an empty list rather than null, and the array's order is kept.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            StoreBean store = new StoreBean();
            store.id = json.optInt("id");
            store.name = json.optString("name");
            store.address = json.optString("address");
            store.distance = json.optString("distance");
            list.add(store);
        }
        return list;
    }
}
