package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The product detail page's endpoints: the static, not-cached and city parts of a product's detail,
 * its introduction and its specs, all worked out from the catalogue (productCatalog) in the state;
 * the products sharing a productId are the specs of one another. An unknown ppid gets an error.
 */
final class ProductDetailRoutes {
    private static final String WA = "/web/api/";

    private ProductDetailRoutes() {
    }

    static void register(ShopServer s) {
        s.on(WA + "sc/products/getDetailStatic/v3", c -> withProduct(s, c, p -> detailStatic(p)));
        s.on(WA + "nc/products/getDetailNotCache/v1", c -> withProduct(s, c, p -> notCache(s, c, p)));
        s.on(WA + "cc/products/productCityDetail/v4", c -> withProduct(s, c, p -> cityDetail(p)));
        s.on(WA + "sc/products/detailIntroduction/v2", c -> withProduct(s, c, p -> introduction(p)));
        s.on(WA + "cc/products/changeSpec/v1", c -> withProduct(s, c, p -> spec(s, p)));
    }

    private static Object withProduct(ShopServer s, ShopServer.Call c, java.util.function.Function<JSONObject, Object> answer) {
        JSONObject p = product(s, c.param("ppid"));
        return p == null ? ShopServer.fail(5000, "商品不存在或已下架") : ShopServer.ok(answer.apply(p));
    }

    static JSONObject product(ShopServer s, String ppid) {
        for (JSONObject p : ShopServer.list(s.array("productCatalog"))) {
            if (p.getString("ppid").equals(ppid)) return p;
        }
        return null;
    }

    private static String image(JSONObject p) {
        return "https://img.mall.example/pic/product/" + p.getString("ppid") + ".png";
    }

    private static JSONObject detailStatic(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("ppid", p.getIntValue("ppid"));
        o.put("productId", p.getString("productId"));
        // the catalogue's name holds the spec, which the page shows after the product's name
        o.put("productName", p.getString("name").replace(" " + p.getString("storage"), ""));
        o.put("skuName", p.getString("storage"));
        o.put("tags", p.getJSONArray("tags"));
        o.put("price", String.valueOf(p.getIntValue("price")));
        o.put("imagePath", image(p));
        o.put("sharePic", image(p));
        o.put("profile", "");
        o.put("threeDimensionalPicture", new JSONArray());
        o.put("openPictures", new JSONArray());
        o.put("closeUpPic", new JSONArray());
        o.put("purchaseRecord", new JSONArray());
        o.put("isMobile", false);
        o.put("params", new JSONArray());
        JSONObject comment = new JSONObject(true);
        comment.put("list", new JSONArray());
        comment.put("total", p.getIntValue("commentCount"));
        comment.put("goodCommentPercent", p.getString("praiseRate"));
        JSONObject picInfo = new JSONObject(true);
        picInfo.put("files", new JSONArray());
        picInfo.put("total", 0);
        comment.put("picInfo", picInfo);
        o.put("comment", comment);
        o.put("consultCount", 0);
        o.put("buyLimit", p.getIntValue("stock"));
        o.put("config", "");
        JSONObject rank = new JSONObject(true);
        rank.put("has", false);
        o.put("rank", rank);
        JSONObject ask = new JSONObject(true);
        ask.put("total", 0);
        ask.put("questions", new JSONArray());
        o.put("askEveryOne", ask);
        o.put("categoryId", String.valueOf(p.getIntValue("cateId")));
        o.put("brandId", String.valueOf(p.getIntValue("brandId")));
        return o;
    }

    /** Price, favourite flag and the stock in the asked city: in stock while the catalogue has some. */
    private static JSONObject notCache(ShopServer s, ShopServer.Call c, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("price", String.valueOf(p.getIntValue("price")));
        JSONObject user = s.user(c);
        JSONArray favourites = user == null ? null : user.getJSONArray("favouritePpids");
        o.put("favorite", favourites != null && favourites.contains(p.getString("ppid")));
        o.put("hintTags", new JSONArray());
        boolean inStock = p.getIntValue("stock") > 0;
        JSONObject city = new JSONObject(true);
        city.put("status", inStock ? 1 : 5);
        city.put("statusText", inStock ? "现货" : "无货");
        city.put("depositTags", new JSONArray());
        city.put("stockPosition", "仓库" + p.getIntValue("stock") + "件");
        city.put("stockPositionTips", "");
        city.put("provinceName", "");
        city.put("cityName", "");
        city.put("countyName", "");
        o.put("cityStock", city);
        JSONObject shop = new JSONObject(true);
        shop.put("shopList", new JSONArray());
        shop.put("statusText", inStock ? "有货" : "无货");
        o.put("shopStock", shop);
        return o;
    }

    private static JSONObject cityDetail(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("reminder", "");
        o.put("appIsFavorPrice", false);
        JSONArray pictures = new JSONArray();
        pictures.add(image(p));
        o.put("pictures", pictures);
        o.put("promotions", new JSONArray());
        o.put("supportServices", new JSONArray());
        o.put("recommend", new JSONArray());
        return o;
    }

    private static JSONObject introduction(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("introductionUrl", "");
        o.put("params", new JSONArray());
        o.put("afterService", new JSONArray());
        return o;
    }

    /** The storage choices of the product's catalogue entries that share its productId. */
    private static JSONObject spec(ShopServer s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("selectedSpec", p.getString("storage"));
        o.put("packagesList", new JSONArray());
        JSONArray values = new JSONArray();
        for (JSONObject q : ShopServer.list(s.array("productCatalog"))) {
            if (!q.getString("productId").equals(p.getString("productId"))) continue;
            JSONObject v = new JSONObject(true);
            v.put("value", q.getString("storage"));
            v.put("ppid", q.getString("ppid"));
            v.put("selected", q == p);
            v.put("enable", true);
            values.add(v);
        }
        JSONObject sku = new JSONObject(true);
        sku.put("title", "版本");
        sku.put("list", values);
        JSONArray skus = new JSONArray();
        skus.add(sku);
        o.put("sku", skus);
        o.put("relation", new JSONArray());
        o.put("jiujiService", new JSONArray());
        o.put("supplementOption", new JSONArray());
        return o;
    }
}
