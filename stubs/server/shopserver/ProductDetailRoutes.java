/*
 * Registers the product detail page's routes on a ShopServer, and each route answers from JSON
 * collections kept in the server's shared data. Catalogue reads go through withProduct, which
 * fails with code 5000 for an unknown ppid and otherwise wraps the built object in ShopServer.ok.
 * Cart, buy, favourite, reminder and rush actions go through withUser, which fails with code 1000
 * when no user is logged in. toCart, buyDirect, collect, remind, notifyMe, rush, limitBuy and
 * coupon change that shared data in place, so later calls see their baskets, favourites,
 * reminders, records, taken coupons and lowered rush counts. The per-user buy limit is the
 * product's stock.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
        s.on(WA + "sc/products/getDetailStatic/v3", c -> withProduct(s, c, p -> detailStatic(s, c, p)));
        s.on(WA + "nc/products/getDetailNotCache/v1", c -> withProduct(s, c, p -> notCache(s, c, p)));
        s.on(WA + "cc/products/productCityDetail/v4", c -> withProduct(s, c, p -> cityDetail(s, p)));
        s.on(WA + "sc/products/detailIntroduction/v2", c -> withProduct(s, c, p -> introduction(p)));
        s.on(WA + "cc/products/changeSpec/v1", c -> withProduct(s, c, p -> spec(s, p)));
        s.on(WA + "tmpBasket/buy/v2", c -> withUser(s, c, u -> toCart(s, u, c)));
        s.on(WA + "tmpBasket/buy/direct/v1", c -> withUser(s, c, u -> buyDirect(s, u, c)));
        s.on(WA + "products/collectGoods/v1", c -> withUser(s, c, u -> collect(s, u, c.param("ppids"))));
        s.on(WA + "querecord/addDepositRemind/v1", c -> withUser(s, c, u -> remind(s, u, "deposit", c.param("ppid"))));
        s.on(WA + "rushSale/rush/v2", c -> withUser(s, c, u -> rush(s, u, c.param("id"))));
        s.on("/rush.aspx", "getRushResult", c -> limitBuy(s, c));
        s.also(WA + "querecord/remindSnap/v1", c -> notifyMe(s, c));
        s.also(WA + "products/sendCouponCode/v1", c -> coupon(s, c));
        s.on(WA + "cc/products/productPriceTrend/v1", c -> withProduct(s, c, p -> trend(s, p)));
        s.also("/api/installment/installmentUser/installmentStatus", c -> "installment.example".equals(c.host) ? null : withUser(s, c, u -> ShopServer.ok(s.data.getJSONObject("productCreditUsers").getIntValue(u.getString("id")))));
    }

    /** The product's past prices (the seed's), then today's. */
    private static JSONObject trend(ShopServer s, JSONObject p) {
        JSONArray points = new JSONArray();
        JSONArray past = s.data.getJSONObject("productPriceHistory").getJSONArray(p.getString("ppid"));
        if (past != null) points.addAll(past);
        JSONObject today = new JSONObject(true);
        today.put("time", java.time.LocalDate.now().toString().substring(5));
        today.put("price", p.getIntValue("price"));
        points.add(today);
        JSONObject o = new JSONObject(true);
        o.put("title", p.getString("name") + " 价格走势");
        o.put("priceTrends", points);
        return o;
    }

    interface UserAction {
        Object run(JSONObject user);
    }

    private static Object withUser(ShopServer s, ShopServer.Call c, UserAction action) {
        JSONObject u = s.user(c);
        return u == null ? ShopServer.fail(1000, "请先登录") : action.run(u);
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The sale state the seed gives a product (deposit, reservation, limit buy), or an empty one. */
    private static JSONObject state(ShopServer s, JSONObject p) {
        JSONObject st = s.data.getJSONObject("productSaleStates").getJSONObject(p.getString("ppid"));
        return st == null ? new JSONObject() : st;
    }

    /** The rush sale of a qid, or null. */
    private static JSONObject rushSale(ShopServer s, String qid) {
        for (JSONObject r : ShopServer.list(s.array("productRushSales"))) {
            if (r.getString("id").equals(qid)) return r;
        }
        return null;
    }

    /** Adds the chosen count (with its services and package) to the user's cart, within the buy limit. */
    private static Object toCart(ShopServer s, JSONObject u, ShopServer.Call c) {
        String ppid = c.param("ppid");
        if ("5".equals(c.param("sourceType"))) {
            JSONObject r = rushSale(s, ppid);
            if (r == null) return ShopServer.fail(5001, "抢购不存在");
            ppid = r.getString("ppid");
        }
        JSONObject p = product(s, ppid);
        int count = toInt(c.param("count"));
        if (p == null) return ShopServer.fail(5001, "商品不存在");
        if (p.getIntValue("stock") <= 0) return ShopServer.fail(5001, "商品暂时缺货");
        JSONArray services = JSON.parseArray(JSON.toJSONString(c.param("jiujiServices").isEmpty() ? new String[0] : c.param("jiujiServices").split(",")));
        JSONObject line = null;
        for (JSONObject b : ShopServer.list(s.array("cartBaskets"))) {
            if (b.getString("userId").equals(u.getString("id")) && b.getString("ppid").equals(ppid) && services.equals(b.getJSONArray("services")) && b.get("packing") == null) line = b;
        }
        int total = count + (line == null ? 0 : line.getIntValue("count"));
        if (count < 1 || total > p.getIntValue("stock")) return ShopServer.fail(5001, "该商品每个用户限购" + p.getIntValue("stock") + "件");
        if (line != null) {
            line.put("count", total);
            return said(ShopServer.ok("加入购物车成功"), "加入购物车成功");
        }
        JSONObject b = new JSONObject(true);
        int id = s.data.getIntValue("cartNextBasketId");
        s.data.put("cartNextBasketId", id + 1);
        b.put("basketId", id);
        b.put("userId", u.getString("id"));
        b.put("ppid", ppid);
        b.put("count", count);
        b.put("group", "self");
        b.put("sourceType", toInt(c.param("sourceType")));
        b.put("services", services);
        b.put("packing", null);
        b.put("ppidInGroup", c.param("ppidInGroup"));
        s.array("cartBaskets").add(b);
        return said(ShopServer.ok("加入购物车成功"), "加入购物车成功");
    }

    /** A buy-now basket of its own, kept apart from the cart; its id goes to the confirm-order page. */
    private static Object buyDirect(ShopServer s, JSONObject u, ShopServer.Call c) {
        JSONObject p = product(s, c.param("ppid"));
        int count = toInt(c.param("count"));
        if (p == null) return ShopServer.fail(5001, "商品不存在");
        if (p.getIntValue("stock") <= 0) return ShopServer.fail(5001, "商品暂时缺货");
        if (count < 1 || count > p.getIntValue("stock")) return ShopServer.fail(5001, "该商品每个用户限购" + p.getIntValue("stock") + "件");
        JSONObject b = new JSONObject(true);
        b.put("id", "D" + (s.array("productDirectBuys").size() + 1));
        b.put("userId", u.getString("id"));
        b.put("ppid", c.param("ppid"));
        b.put("count", count);
        b.put("jiujiServices", c.param("jiujiServices"));
        s.array("productDirectBuys").add(b);
        return ShopServer.ok(b.getString("id"));
    }

    /** Adds the product to the user's favourites, or takes it out when it is there. */
    private static Object collect(ShopServer s, JSONObject u, String ppid) {
        if (product(s, ppid) == null) return ShopServer.fail(5001, "商品不存在");
        JSONArray favourites = UserRoutes.favorites(s, u);
        if (favourites.removeIf(f -> ((JSONObject) f).getString("ppid").equals(ppid))) return said(ShopServer.ok(false), "已取消收藏");
        JSONObject f = new JSONObject(true);
        int id = 0;
        for (JSONObject o : ShopServer.list(favourites)) id = Math.max(id, o.getIntValue("id"));
        f.put("id", id + 1);
        f.put("ppid", ppid);
        f.put("effective", true);
        f.put("effectiveStatus", "");
        favourites.add(f);
        return said(ShopServer.ok(true), "收藏成功");
    }

    private static JSONObject said(JSONObject answer, String msg) {
        answer.put("userMsg", msg);
        return answer;
    }

    private static boolean reminded(ShopServer s, String kind, String id, String who) {
        for (JSONObject r : ShopServer.list(s.array("productReminders"))) {
            if (r.getString("kind").equals(kind) && r.getString("id").equals(id) && r.getString("who").equals(who)) return true;
        }
        return false;
    }

    private static Object remind(ShopServer s, JSONObject u, String kind, String id) {
        JSONObject p = product(s, id);
        if (p == null || !state(s, p).containsKey("deposit")) return ShopServer.fail(5001, "该商品无需预约");
        if (!reminded(s, kind, id, u.getString("id"))) addReminder(s, kind, id, u.getString("id"));
        JSONObject bean = new JSONObject(true);
        bean.put("title", "预约成功");
        bean.put("info", "开售前5分钟将短信提醒您支付订金");
        bean.put("btn", "知道了");
        return ShopServer.ok(bean);
    }

    private static void addReminder(ShopServer s, String kind, String id, String who) {
        JSONObject r = new JSONObject(true);
        r.put("kind", kind);
        r.put("id", id);
        r.put("who", who);
        s.array("productReminders").add(r);
    }

    /** A rush sale, or a limit buy, not started yet: the phone is kept to send the reminder to. */
    private static Object notifyMe(ShopServer s, ShopServer.Call c) {
        String id = c.param("id");
        boolean mine = rushSale(s, id) != null;
        for (Object st : s.data.getJSONObject("productSaleStates").values()) {
            JSONObject limit = ((JSONObject) st).getJSONObject("limitbuy");
            mine |= limit != null && limit.getString("limitbuyId").equals(id);
        }
        if (!mine) return null;
        String phone = c.param("phone").trim();
        if (!phone.matches("1\\d{10}")) return ShopServer.fail(5001, "请输入正确的手机号码");
        if (reminded(s, "snap", id, phone)) return said(ShopServer.ok(true), "您已设置过提醒");
        addReminder(s, "snap", id, phone);
        return said(ShopServer.ok(true), "设置成功，开抢前5分钟将短信提醒您");
    }

    /** A rush buy: a record for the confirm-order page while the sale runs and has some left. */
    private static Object rush(ShopServer s, JSONObject u, String qid) {
        JSONObject r = rushSale(s, qid);
        JSONObject o = new JSONObject(true);
        if (r == null || r.getIntValue("statusCode") != 2 || r.getIntValue("surplusCount") <= 0) {
            o.put("code", 5001);
            o.put("msg", r == null ? "抢购不存在" : "很抱歉，商品已抢完");
            return o;
        }
        r.put("surplusCount", r.getIntValue("surplusCount") - 1);
        JSONObject record = new JSONObject(true);
        record.put("recordId", 7000 + s.array("productRushRecords").size() + 1);
        record.put("qid", qid);
        record.put("userId", u.getString("id"));
        s.array("productRushRecords").add(record);
        o.put("code", 0);
        o.put("data", record.getIntValue("recordId"));
        o.put("msg", "抢购成功");
        return o;
    }

    /** The limit buy's result: a record id while it runs, else the reason. */
    private static Object limitBuy(ShopServer s, ShopServer.Call c) {
        JSONObject o = new JSONObject(true);
        for (Object st : s.data.getJSONObject("productSaleStates").values()) {
            JSONObject limit = ((JSONObject) st).getJSONObject("limitbuy");
            if (limit == null || !limit.getString("limitbuyId").equals(c.param("qid"))) continue;
            if (limit.getIntValue("toStartTime") > 0) {
                o.put("msg", "抢购还未开始");
            } else {
                o.put("recordId", String.valueOf(8000 + s.array("productRushRecords").size() + 1));
                s.array("productRushRecords").add(o);
            }
            return o;
        }
        o.put("msg", "抢购不存在");
        return o;
    }

    /** A product's coupon code: once a user. */
    private static Object coupon(ShopServer s, ShopServer.Call c) {
        JSONObject coupon = s.data.getJSONObject("productCoupons").getJSONObject(c.param("ruleCode"));
        if (coupon == null) return null;
        JSONObject u = s.user(c);
        if (u == null) return ShopServer.fail(1000, "请先登录");
        JSONArray takers = coupon.getJSONArray("takenBy");
        if (takers.contains(u.getString("id"))) return ShopServer.fail(5001, "您已领取过该优惠码");
        takers.add(u.getString("id"));
        return ShopServer.ok("领取成功");
    }

    private static Object withProduct(ShopServer s, ShopServer.Call c, java.util.function.Function<JSONObject, Object> answer) {
        JSONObject p = product(s, c.param("ppid"));
        return p == null ? ShopServer.fail(5000, "商品不存在或已下架") : ShopServer.ok(answer.apply(p));
    }

    static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }

    /** The catalogue entry's list of the key, empty where it has none. */
    private static JSONArray list(JSONObject p, String key) {
        return p.containsKey(key) ? p.getJSONArray(key) : new JSONArray();
    }

    private static String image(JSONObject p) {
        return "https://img.mall.example/pic/product/" + p.getString("ppid") + ".png";
    }

    private static JSONObject detailStatic(ShopServer s, ShopServer.Call c, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("ppid", p.getIntValue("ppid"));
        o.put("productId", p.getString("productId"));
        // the catalogue's name holds the spec, which the page shows after the product's name
        o.put("productName", p.getString("storage").isEmpty() ? p.getString("name") : p.getString("name").replace(" " + p.getString("storage"), ""));
        o.put("skuName", p.getString("storage"));
        o.put("tags", p.getJSONArray("tags"));
        o.put("price", String.valueOf(p.getIntValue("price")));
        o.put("imagePath", image(p));
        o.put("sharePic", image(p));
        o.put("profile", "");
        o.put("threeDimensionalPicture", list(p, "threeDimensionalPicture"));
        o.put("openPictures", list(p, "openPictures"));
        o.put("closeUpPic", new JSONArray());
        o.put("purchaseRecord", new JSONArray());
        o.put("isMobile", false);
        o.put("params", new JSONArray());
        JSONObject comment = new JSONObject(true);
        // the preview: the first three of the product's reviews, as its reviews page lists them
        JSONArray preview = new JSONArray();
        int total = 0, good = 0;
        for (JSONObject r : ShopServer.list(s.array("productReviews"))) {
            if (!r.getString("productId").equals(p.getString("productId"))) continue;
            if (preview.size() < 3) preview.add(ProductReviewRoutes.row(s, c, r));
            total++;
            if (r.getIntValue("stars") >= 4) good++;
        }
        comment.put("list", preview);
        comment.put("total", total);
        comment.put("goodCommentPercent", Math.round(100.0 * good / total) + "%");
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
        o.put("rank", p.containsKey("rank") ? p.getJSONObject("rank") : rank);
        JSONObject ask = new JSONObject(true);
        ask.put("total", 0);
        ask.put("questions", new JSONArray());
        o.put("askEveryOne", ask);
        o.put("categoryId", String.valueOf(p.getIntValue("cateId")));
        o.put("brandId", String.valueOf(p.getIntValue("brandId")));
        return o;
    }

    /**
     * Price, favourite flag, the sale state (deposit, reservation, limit buy, or the rush sale of
     * the qid) and the stock where it is delivered: the asked county (cityId) or the user's address
     * (addressId). The warehouse sends anywhere in days; stores of the county with some in stock
     * deliver in 3 hours, and the nearest of them is shown.
     */
    private static JSONObject notCache(ShopServer s, ShopServer.Call c, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("price", String.valueOf(p.getIntValue("price")));
        JSONObject user = s.user(c);
        boolean favourite = false;
        if (user != null) {
            for (JSONObject f : ShopServer.list(UserRoutes.favorites(s, user))) favourite |= f.getString("ppid").equals(p.getString("ppid"));
        }
        o.put("favorite", favourite);
        o.put("hintTags", new JSONArray());
        JSONObject state = state(s, p);
        JSONArray addresses = new JSONArray();
        int county = toInt(c.param("cityId"));
        for (JSONObject a : user == null ? new ArrayList<JSONObject>() : ShopServer.list(s.array("cartAddresses"))) {
            if (!a.getString("userId").equals(user.getString("id"))) continue;
            JSONObject stock = new JSONObject(true);
            stock.put("id", a.getIntValue("id"));
            stock.put("cityId", a.getIntValue("cityId"));
            stock.put("cityName", a.getString("cityName"));
            stock.put("address", a.getString("address"));
            stock.put("stockText", p.getIntValue("stock") > 0 ? "现货" : "无货");
            stock.put("stockPosition", "仓库" + p.getIntValue("stock") + "件");
            stock.put("stockPositionTips", delivery(s, p, a.getIntValue("cityId")));
            addresses.add(stock);
            if (a.getString("id").equals(c.param("addressId")) || county == 0 && a.getBooleanValue("isDefault")) county = a.getIntValue("cityId");
        }
        // no county asked: the default address's, else the shop's first city
        if (county == 0) county = ShopServer.list(s.array("cities")).get(0).getIntValue("countyId");
        o.put("addressStock", addresses);
        JSONObject area = area(s, county);
        boolean inStock = p.getIntValue("stock") > 0;
        JSONObject city = new JSONObject(true);
        city.put("status", state.containsKey("reserve") ? 3 : inStock ? 1 : 5);
        city.put("statusText", inStock ? "现货" : "无货");
        city.put("isDeposit", state.containsKey("deposit"));
        if (state.containsKey("deposit")) {
            JSONObject deposit = state.getJSONObject("deposit");
            city.put("depositInfo", deposit);
            city.put("inAppointTime", deposit.getBooleanValue("inAppointTime"));
            city.put("remind", user != null && reminded(s, "deposit", p.getString("ppid"), user.getString("id")));
        }
        city.put("depositTags", new JSONArray());
        if (state.containsKey("schedule")) city.putAll(state.getJSONObject("schedule"));
        city.put("stockPosition", "仓库" + p.getIntValue("stock") + "件");
        city.put("stockPositionTips", delivery(s, p, county));
        city.put("provinceName", area == null ? "" : area.getString("provinceName"));
        city.put("cityName", area == null ? "" : area.getString("cityName"));
        city.put("countyName", area == null ? "" : area.getString("countyName"));
        o.put("cityStock", city);
        if (state.containsKey("limitbuy")) o.put("limitbuy", state.getJSONObject("limitbuy"));
        JSONObject rush = rushSale(s, c.param("qid"));
        if (rush != null) o.put("rushSale", rush);
        JSONObject shop = new JSONObject(true);
        JSONArray shops = new JSONArray();
        JSONObject near = null;
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (st.getIntValue("cityId") != county) continue;
            int n = storeStock(s, p, st);
            JSONObject row = new JSONObject(true);
            row.put("id", st.getIntValue("id"));
            row.put("name", st.getString("name"));
            row.put("status", n > 0 ? 1 : 0);
            row.put("statusText", n > 0 ? "有货" : "无货");
            row.put("distance", "");
            shops.add(row);
            if (near == null && n > 0) {
                near = new JSONObject(true);
                for (String k : new String[]{"id", "name", "address", "phone", "openTime", "service", "activities"}) near.put(k, st.get(k));
                near.put("statusText", "有货");
                near.put("distance", "");
            }
        }
        shop.put("shopList", shops);
        shop.put("nearShop", near);
        shop.put("statusText", near != null ? "门店有货" : "门店无货");
        o.put("shopStock", shop);
        return o;
    }

    private static int storeStock(ShopServer s, JSONObject p, JSONObject store) {
        JSONObject stock = s.data.getJSONObject("productStoreStock").getJSONObject(p.getString("ppid"));
        return stock == null ? 0 : stock.getIntValue(store.getString("id"));
    }

    /** How the county gets the product: from a store of its own in 3 hours, or from the warehouse. */
    private static String delivery(ShopServer s, JSONObject p, int county) {
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (st.getIntValue("cityId") == county && storeStock(s, p, st) > 0) return "3小时送达";
        }
        return p.getIntValue("stock") > 0 ? "预计2天送达" : "";
    }

    private static JSONObject area(ShopServer s, int county) {
        for (JSONObject a : ShopServer.list(s.array("cities"))) {
            if (a.getIntValue("countyId") == county) return a;
        }
        return null;
    }

    private static JSONObject cityDetail(ShopServer s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("reminder", "");
        o.put("appIsFavorPrice", false);
        JSONArray pictures = new JSONArray();
        pictures.add(image(p));
        o.put("pictures", pictures);
        o.put("promotions", new JSONArray());
        for (java.util.Map.Entry<String, Object> e : s.data.getJSONObject("productCoupons").entrySet()) {
            JSONObject coupon = (JSONObject) e.getValue();
            if (!coupon.getString("ppid").equals(p.getString("ppid"))) continue;
            JSONObject bean = new JSONObject(true);
            bean.put("isCoupon", true);
            bean.put("description", coupon.getString("description"));
            bean.put("code", e.getKey());
            o.put("coupon", bean);
        }
        o.put("instalment", instalment(p));
        o.put("supportServices", list(p, "supportServices"));
        o.put("recommend", new JSONArray());
        return o;
    }

    /** Monthly pays over 3, 6 and 12 months, free of interest. */
    private static JSONObject instalment(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("name", "分期");
        o.put("description", "低至¥" + String.format(java.util.Locale.ROOT, "%.2f", p.getIntValue("price") / 12.0) + "×12期");
        JSONArray plans = new JSONArray();
        for (int months : new int[]{3, 6, 12}) {
            JSONObject plan = new JSONObject(true);
            plan.put("description", months + "期");
            plan.put("tips", "免息");
            plan.put("monthPays", "¥" + String.format(java.util.Locale.ROOT, "%.2f", p.getIntValue("price") / (double) months));
            plans.add(plan);
        }
        JSONObject detail = new JSONObject(true);
        detail.put("name", "花呗分期");
        detail.put("tips", "免息");
        detail.put("tip2", "");
        detail.put("list", plans);
        detail.put("isBaitiao", true);
        JSONObject link = new JSONObject(true);
        link.put("text", "花呗分期说明");
        link.put("url", "https://m.shop.example/help/instalment.html");
        detail.put("linkItems", new JSONArray(java.util.List.of(link)));
        JSONArray details = new JSONArray();
        details.add(detail);
        o.put("detail", details);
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
            v.put("selected", q.getString("ppid").equals(p.getString("ppid")));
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
        JSONArray services = new JSONArray();
        for (JSONObject service : ShopServer.list(s.array("cartServices"))) {
            if (service.getString("category").equals(p.getString("category"))) services.add(service);
        }
        o.put("jiujiService", services);
        o.put("supplementOption", new JSONArray());
        return o;
    }
}
