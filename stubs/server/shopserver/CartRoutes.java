package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The cart part's endpoints: the cart of the signed-in user (lines, services, packing, spec
 * changes), confirm-order data, stock and times, stores, coupons, the pay password check, order
 * submit (the order joins the user's orders), the pay result, addresses, reservations and
 * stock/price notices. Answers are worked out from the state; every post changes it.
 */
final class CartRoutes {
    private static final String M = "/web/api/";

    private CartRoutes() {
    }

    static void register(ShopServer s) {
        s.on(M + "tmpBasket/list/v3", c -> list(s, c));
        s.on(M + "tmpBasket/update/v1", c -> update(s, c));
        s.on(M + "tmpBasket/delete/v1", c -> withUser(s, c, u -> delete(s, u, c.param("basketId"))));
        s.on(M + "tmpBasket/add/v1", c -> withUser(s, c, u -> add(s, u, c.param("ppid"), toInt(c.param("count"), 1))));
        s.on(M + "tmpBasket/changeSpec/v1", c -> changeSpec(s, c));
        s.on(M + "tmpBasket/addCartByChangeSpec/v1", c -> addByChangeSpec(s, c));
        s.on(M + "tmpBasket/service/v1", c -> service(s, c));
        s.on(M + "tmpBasket/bind/v1", c -> packing(s, c));
        s.on("/app/2_0/UserCenter.aspx", "AddCollection", c -> userCenter(s, c));
        s.on("/cloudapi_cc/ads/api/adPositions/getByIds", c -> ads(s, c));
        s.on(M + "order/confirm/asyncData/v2", c -> stock(s, c));
        s.on(M + "order/confirm/*", c -> confirm(s, c));
        s.on(M + "order/stock/remindFlag/v1", c -> withUser(s, c, u -> {
            JSONObject flag = new JSONObject(true);
            flag.put("userId", u.getString("id"));
            flag.put("addressId", c.param("addressId"));
            flag.put("remindFlag", toInt(c.param("remindFlag"), 0));
            s.array("cartRemindFlags").add(flag);
            return ShopServer.ok("已设置");
        }));
        s.on(M + "order/checkHavePayPwd/v1", c -> withUser(s, c, u -> ShopServer.ok(!wallet(s, u).getString("payPwd").isEmpty())));
        s.on("/app/3_0/UserHandler.ashx", "ValidtIsPayPwd", c -> userHandler(s, c));
        s.on("/app/3_0/UserHandler.ashx", "ValidtPayPwd", c -> userHandler(s, c));
        s.on(M + "cityService/cityAndNearStore/v1", c -> stores(s, c));
        s.on(M + "order/queryYouHuiMaList/v2", c -> withUser(s, c, u -> ShopServer.ok(coupons(s, u, c.param("type"), c.param("id"),
                c.param("selectedCode"), c.param("newCode")))));
        s.on(M + "youhuima/addOrSelectTmpCoupon/v1", c -> orderCoupons(s, c));
        s.on(M + "order/submitOrder/v1", c -> submit(s, c));
        s.on(M + "order/confirmOrderCache/v1", c -> withUser(s, c, u -> {
            JSONObject cache = JSON.parseObject(c.body);
            cache.put("userId", u.getString("id"));
            s.array("cartOrderCaches").add(cache);
            return ShopServer.ok("已缓存");
        }));
        s.on(M + "order/OrderCallback/v1", c -> payState(s, c));
        s.on(M + "order/getAddress/v1", c -> withUser(s, c, u -> ShopServer.ok(addresses(s, u))));
        s.on(M + "member/myAddress", c -> withUser(s, c, u -> ShopServer.ok(addresses(s, u))));
        s.on(M + "member/defaultAddress", c -> withUser(s, c, u -> setDefault(s, u, c.param("id"))));
        s.on(M + "member/deletAddress", c -> withUser(s, c, u -> deleteAddress(s, u, c.param("id"))));
        s.on(M + "member/editAddress", c -> withUser(s, c, u -> editAddress(s, u, c)));
        s.on(M + "member/getOneAddress", c -> withUser(s, c, u -> {
            JSONObject a = address(s, u, c.param("id"));
            return a == null ? ShopServer.fail(5001, "地址不存在") : ShopServer.ok(a);
        }));
        s.on(M + "member/getstreet", c -> {
            JSONArray streets = s.data.getJSONObject("cartStreets").getJSONArray(c.param("cityId"));
            return ShopServer.ok(streets == null ? new JSONArray() : streets);
        });
        s.on(M + "member/getAddressByKeyword", c -> ShopServer.ok(places(s, c.param("cityId"), c.param("keyword"))));
        s.on(M + "member/getStreetByPosition", c -> streetByPosition(s, c));
        s.on(M + "products/yuYueProduct/v2", c -> withUser(s, c, u -> reserve(s, u, c)));
        s.on(M + "products/stockNotice/v1", c -> notice(s, c, "stock"));
        s.on(M + "products/priceNotice/v1", c -> notice(s, c, "price"));
    }

    interface UserAction {
        Object run(JSONObject user);
    }

    static Object withUser(ShopServer s, ShopServer.Call c, UserAction action) {
        JSONObject u = s.user(c);
        return u == null ? ShopServer.fail(1000, "请先登录") : action.run(u);
    }

    /** An answer that also tells the user something (its userMsg). */
    static JSONObject said(JSONObject answer, String msg) {
        answer.put("userMsg", msg);
        return answer;
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    // ---- products

    private static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }

    private static int limit(ShopServer s, String ppid) {
        JSONObject limits = s.data.getJSONObject("cartLimits");
        return limits.containsKey(ppid) ? limits.getIntValue(ppid) : limits.getIntValue("default");
    }

    private static List<JSONObject> baskets(ShopServer s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : ShopServer.list(s.array("cartBaskets"))) {
            if (b.getString("userId").equals(u.getString("id"))) out.add(b);
        }
        return out;
    }

    private static JSONObject basket(ShopServer s, JSONObject u, String basketId) {
        for (JSONObject b : baskets(s, u)) {
            if (b.getString("basketId").equals(basketId.trim())) return b;
        }
        return null;
    }

    /** The price of a line: the product's, its services' and its packing's, each times the count. */
    private static double linePrice(ShopServer s, JSONObject b) {
        double price = toDouble(product(s, b.getString("ppid")).getString("price"));
        for (Object ppid : b.getJSONArray("services")) price += toDouble(serviceSku(s, ppid.toString()).getString("price"));
        if (b.getString("packing") != null) price += toDouble(packingById(s, b.getString("packing")).getString("price"));
        return price;
    }

    private static JSONObject serviceSku(ShopServer s, String ppid) {
        for (JSONObject service : ShopServer.list(s.array("cartServices"))) {
            for (JSONObject sku : ShopServer.list(service.getJSONArray("sku"))) {
                if (sku.getString("ppid").equals(ppid)) return sku;
            }
        }
        return null;
    }

    private static JSONObject packingById(ShopServer s, String id) {
        for (JSONObject p : ShopServer.list(s.array("cartPackings"))) {
            if (p.getString("id").equals(id)) return p;
        }
        return null;
    }

    // ---- the cart

    private static Object list(ShopServer s, ShopServer.Call c) {
        JSONObject u = s.user(c);
        JSONObject data = new JSONObject(true);
        JSONArray carts = new JSONArray();
        if (u != null) {
            for (JSONObject group : ShopServer.list(s.array("cartGroups"))) {
                JSONArray on = new JSONArray(), off = new JSONArray();
                for (JSONObject b : baskets(s, u)) {
                    if (!b.getString("group").equals(group.getString("id"))) continue;
                    JSONObject line = line(s, b);
                    (line.getBooleanValue("available") ? on : off).add(line);
                }
                if (!on.isEmpty()) carts.add(cart(group.getString("id"), group.getString("name"), false, on));
                if (!off.isEmpty()) carts.add(cart(group.getString("id") + "-off", "失效商品", true, off));
            }
        }
        data.put("cart", carts);
        JSONObject recommend = new JSONObject(true);
        JSONObject seed = s.data.getJSONObject("cartRecommend");
        recommend.put("titleImage", seed.getString("titleImage"));
        JSONArray items = new JSONArray();
        for (Object ppid : seed.getJSONArray("ppids")) {
            JSONObject p = product(s, ppid.toString());
            JSONObject item = new JSONObject(true);
            item.put("ppid", p.getIntValue("ppid"));
            item.put("name", p.getString("title"));
            item.put("imagePath", p.getString("imagePath"));
            item.put("price", p.getString("price"));
            items.add(item);
        }
        recommend.put("list", items);
        data.put("recommend", recommend);
        return ShopServer.ok(data);
    }

    private static JSONObject cart(String id, String name, boolean clear, JSONArray lines) {
        JSONObject cart = new JSONObject(true);
        cart.put("id", id);
        cart.put("isGroup", false);
        JSONObject type = new JSONObject(true);
        type.put("name", name);
        type.put("clearFlag", clear);
        cart.put("groupType", type);
        cart.put("product", lines);
        return cart;
    }

    private static JSONObject line(ShopServer s, JSONObject b) {
        JSONObject p = product(s, b.getString("ppid"));
        JSONObject line = new JSONObject(true);
        line.put("basketId", b.getString("basketId"));
        line.put("ppid", p.getIntValue("ppid"));
        line.put("productId", p.getIntValue("ppid"));
        line.put("name", p.getString("title"));
        line.put("spec", spec(s, b.getString("ppid")));
        line.put("imagePath", p.getString("imagePath"));
        line.put("price", money(linePrice(s, b)));
        line.put("count", b.getIntValue("count"));
        line.put("maxCount", limit(s, b.getString("ppid")));
        line.put("sourceType", b.getIntValue("sourceType"));
        line.put("defaultSelected", true);
        boolean available = !s.array("cartOffSale").contains(b.getString("ppid"));
        line.put("available", available);
        line.put("unavailableText", available ? "" : "已下架");
        JSONArray services = new JSONArray();
        for (JSONObject service : ShopServer.list(s.array("cartServices"))) {
            if (!service.getString("category").equals(p.getString("category"))) continue;
            JSONObject copy = new JSONObject(true);
            copy.put("name", service.getString("name"));
            copy.put("productId", service.getIntValue("productId"));
            JSONArray skus = new JSONArray();
            for (JSONObject sku : ShopServer.list(service.getJSONArray("sku"))) {
                JSONObject k = new JSONObject(true);
                k.putAll(sku);
                k.put("isBought", b.getJSONArray("services").contains(sku.getString("ppid")));
                skus.add(k);
            }
            copy.put("sku", skus);
            services.add(copy);
        }
        line.put("service", services);
        line.put("packingList", s.array("cartPackings"));
        if (b.getString("packing") != null) {
            JSONObject packing = new JSONObject(true);
            packing.putAll(packingById(s, b.getString("packing")));
            packing.put("content", b.getJSONObject("card"));
            line.put("packing", packing);
        }
        JSONObject parts = s.data.getJSONObject("cartPartsSets").getJSONObject(b.getString("ppid"));
        if (parts != null) line.put("tuijian", parts);
        return line;
    }

    private static String spec(ShopServer s, String ppid) {
        for (JSONObject family : ShopServer.list(s.array("cartSpecFamilies"))) {
            if (family.getJSONObject("items").containsKey(ppid)) return family.getString("title") + "：" + family.getJSONObject("items").getString(ppid);
        }
        return "";
    }

    private static Object update(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject b = basket(s, u, c.param("basketId"));
            if (b == null) return ShopServer.fail(5001, "商品不在购物车中");
            int count = toInt(c.param("count"), 0);
            int max = limit(s, b.getString("ppid"));
            if (count < 1) return ShopServer.fail(5001, "数量不能少于1件");
            if (count > max) return ShopServer.fail(5001, "该商品最多购买" + max + "件");
            b.put("count", count);
            return ShopServer.ok("修改成功");
        });
    }

    private static Object delete(ShopServer s, JSONObject u, String ids) {
        int removed = 0;
        for (String id : ids.split(",")) {
            JSONObject b = basket(s, u, id);
            if (b != null && s.array("cartBaskets").remove(b)) removed++;
        }
        return removed == 0 ? ShopServer.fail(5001, "请选择要删除的商品") : ShopServer.ok("已删除" + removed + "件商品");
    }

    static Object add(ShopServer s, JSONObject u, String ppid, int count) {
        JSONObject p = product(s, ppid);
        if (p == null) return ShopServer.fail(5001, "商品不存在");
        if (s.array("cartOffSale").contains(ppid)) return ShopServer.fail(5001, "商品已下架");
        for (JSONObject b : baskets(s, u)) {
            if (b.getString("ppid").equals(ppid)) {
                int total = b.getIntValue("count") + count;
                if (total > limit(s, ppid)) return ShopServer.fail(5001, "该商品最多购买" + limit(s, ppid) + "件");
                b.put("count", total);
                return ShopServer.ok("加入购物车成功");
            }
        }
        if (count > limit(s, ppid)) return ShopServer.fail(5001, "该商品最多购买" + limit(s, ppid) + "件");
        JSONObject b = new JSONObject(true);
        int id = s.data.getIntValue("cartNextBasketId");
        s.data.put("cartNextBasketId", id + 1);
        b.put("basketId", id);
        b.put("userId", u.getString("id"));
        b.put("ppid", ppid);
        b.put("count", count);
        b.put("group", p.getString("title").startsWith("【优品】") ? "used" : "self");
        b.put("sourceType", 0);
        b.put("services", new JSONArray());
        b.put("packing", null);
        s.array("cartBaskets").add(b);
        return ShopServer.ok("加入购物车成功");
    }

    /** The specs of the line's product family, with the asked ppid selected. */
    private static Object changeSpec(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject b = basket(s, u, c.param("basketId"));
            if (b == null) return ShopServer.fail(5001, "商品不在购物车中");
            String ppid = c.param("ppid").isEmpty() ? b.getString("ppid") : c.param("ppid");
            JSONObject p = product(s, ppid);
            if (p == null) return ShopServer.fail(5001, "商品不存在");
            JSONObject data = new JSONObject(true);
            data.put("ppid", p.getIntValue("ppid"));
            data.put("imagePath", p.getString("imagePath"));
            data.put("price", p.getString("price"));
            data.put("pictures", Arrays.asList(p.getString("imagePath")));
            data.put("config", p.getString("sellingPoint") == null ? "" : p.getString("sellingPoint"));
            JSONArray skus = new JSONArray();
            String selected = "";
            for (JSONObject family : ShopServer.list(s.array("cartSpecFamilies"))) {
                JSONObject items = family.getJSONObject("items");
                if (!items.containsKey(ppid)) continue;
                JSONArray list = new JSONArray();
                for (String key : new java.util.TreeSet<>(items.keySet())) {
                    JSONObject item = new JSONObject(true);
                    item.put("value", items.getString(key));
                    item.put("ppid", toInt(key, 0));
                    item.put("diy", "");
                    item.put("selected", key.equals(ppid));
                    item.put("enable", !s.array("cartOffSale").contains(key));
                    list.add(item);
                }
                JSONObject sku = new JSONObject(true);
                sku.put("title", family.getString("title"));
                sku.put("list", list);
                skus.add(sku);
                selected = items.getString(ppid);
            }
            data.put("sku", skus);
            data.put("selectedSpec", selected);
            JSONArray services = new JSONArray();
            for (JSONObject service : ShopServer.list(s.array("cartServices"))) {
                if (!service.getString("category").equals(p.getString("category"))) continue;
                JSONObject copy = new JSONObject(true);
                copy.put("name", service.getString("name"));
                JSONArray list = new JSONArray();
                for (JSONObject sku : ShopServer.list(service.getJSONArray("sku"))) {
                    JSONObject k = new JSONObject(true);
                    k.putAll(sku);
                    k.put("isBought", b.getJSONArray("services").contains(sku.getString("ppid")));
                    list.add(k);
                }
                copy.put("sku", list);
                services.add(copy);
            }
            data.put("jiujiService", services);
            data.put("relation", new JSONArray());
            data.put("packagesList", new JSONArray());
            data.put("showKeys", Arrays.asList("spec", "service", "config"));
            return ShopServer.ok(data);
        });
    }

    private static Object addByChangeSpec(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject b = basket(s, u, c.param("basketId"));
            if (b == null) return ShopServer.fail(5001, "商品不在购物车中");
            String ppid = c.param("ppid");
            if (product(s, ppid) == null) return ShopServer.fail(5001, "商品不存在");
            if (s.array("cartOffSale").contains(ppid)) return ShopServer.fail(5001, "该规格已下架");
            b.put("ppid", ppid);
            b.put("count", Math.min(b.getIntValue("count"), limit(s, ppid)));
            JSONArray services = new JSONArray();
            for (String service : c.param("jiujiServices").split(",")) {
                if (!service.isEmpty() && serviceSku(s, service) != null) services.add(service);
            }
            b.put("services", services);
            return ShopServer.ok("修改成功");
        });
    }

    /** act add|delete, serviceId "ppid@productId": one service sku of a product family at a time. */
    private static Object service(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject b = basket(s, u, c.param("basketId"));
            String ppid = c.param("serviceId").split("@")[0];
            JSONObject sku = serviceSku(s, ppid);
            if (b == null || sku == null) return ShopServer.fail(5001, "服务不存在");
            JSONArray services = b.getJSONArray("services");
            if ("add".equals(c.param("act"))) {
                for (JSONObject service : ShopServer.list(s.array("cartServices"))) {
                    boolean family = false;
                    for (JSONObject k : ShopServer.list(service.getJSONArray("sku"))) family |= k.getString("ppid").equals(ppid);
                    if (family) for (JSONObject k : ShopServer.list(service.getJSONArray("sku"))) services.remove(k.getString("ppid"));
                }
                services.add(ppid);
                return ShopServer.ok("已添加" + sku.getString("name"));
            }
            if (!services.remove(ppid)) return ShopServer.fail(5001, "未购买该服务");
            return ShopServer.ok("已取消" + sku.getString("name"));
        });
    }

    private static Object packing(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject b = basket(s, u, c.param("basketId"));
            if (b == null) return ShopServer.fail(5001, "商品不在购物车中");
            if ("delete".equals(c.param("act"))) {
                b.put("packing", null);
                b.remove("card");
                return ShopServer.ok("已取消包装");
            }
            if (packingById(s, c.param("packingId")) == null) return ShopServer.fail(5001, "请选择包装");
            if (c.param("greetingCardContent").length() > 50) return ShopServer.fail(5001, "贺卡内容不能超过50字");
            b.put("packing", c.param("packingId"));
            JSONObject card = new JSONObject(true);
            card.put("from", c.param("greetingCardFrom"));
            card.put("to", c.param("greetingCardTo"));
            card.put("content", c.param("greetingCardContent"));
            b.put("card", card);
            return ShopServer.ok("包装已更新");
        });
    }

    /** The older user-centre handler: AddCollection (favourites) by user id and sign ticket. */
    private static Object userCenter(ShopServer s, ShopServer.Call c) {
        JSONObject legacy = new JSONObject(true);
        if (!"AddCollection".equals(c.param("act"))) {
            legacy.put("stats", 0);
            legacy.put("msg", "未知操作");
            return legacy;
        }
        JSONObject u = null;
        for (JSONObject user : ShopServer.list(s.array("users"))) {
            if (user.getString("id").equals(c.param("userid"))) u = user;
        }
        if (u == null || product(s, c.param("ppid")) == null) {
            legacy.put("stats", 0);
            legacy.put("msg", u == null ? "请先登录" : "商品不存在");
            return legacy;
        }
        JSONObject collection = new JSONObject(true);
        collection.put("userId", u.getString("id"));
        collection.put("ppid", c.param("ppid"));
        s.array("cartCollections").add(collection);
        legacy.put("stats", 1);
        legacy.put("msg", "收藏成功");
        legacy.put("data", "收藏成功");
        return legacy;
    }

    private static Object ads(ShopServer s, ShopServer.Call c) {
        JSONArray out = new JSONArray();
        for (String id : c.param("ids").split(",")) {
            JSONArray ads = s.data.getJSONObject("cartAds").getJSONArray(id);
            if (ads != null) out.addAll(ads);
        }
        return ShopServer.ok(out);
    }

    // ---- confirm order

    /** The order's lines: the cart lines named by id (type cart), else the product of the id ("ppid" or "ppid-gift"). */
    private static List<JSONObject> orderLines(ShopServer s, JSONObject u, String type, String id) {
        List<JSONObject> lines = new ArrayList<>();
        if ("cart".equals(type)) {
            for (String basketId : id.split(",")) {
                JSONObject b = basket(s, u, basketId);
                if (b != null && !s.array("cartOffSale").contains(b.getString("ppid"))) lines.add(b);
            }
        } else {
            JSONObject p = product(s, id.split("-")[0]);
            if (p != null) {
                JSONObject b = new JSONObject(true);
                b.put("ppid", p.getString("ppid"));
                b.put("count", 1);
                b.put("services", new JSONArray());
                b.put("packing", null);
                lines.add(b);
            }
        }
        return lines;
    }

    private static double total(ShopServer s, List<JSONObject> lines) {
        double total = 0;
        for (JSONObject b : lines) total += linePrice(s, b) * b.getIntValue("count");
        return total;
    }

    private static Object confirm(ShopServer s, ShopServer.Call c) {
        // .../order/confirm/{type}/{id}/v2
        String[] parts = c.path.substring((M + "order/confirm/").length()).split("/");
        if (parts.length < 3) return ShopServer.fail(5001, "订单信息有误");
        return withUser(s, c, u -> {
            List<JSONObject> lines = orderLines(s, u, parts[0], parts[1]);
            if (lines.isEmpty()) return ShopServer.fail(5001, "没有可结算的商品");
            JSONObject data = new JSONObject(true);
            JSONArray products = new JSONArray();
            for (JSONObject b : lines) {
                JSONObject p = product(s, b.getString("ppid"));
                JSONObject item = new JSONObject(true);
                item.put("ppid", p.getIntValue("ppid"));
                item.put("name", p.getString("title"));
                item.put("spec", spec(s, b.getString("ppid")));
                item.put("imagePath", p.getString("imagePath"));
                item.put("price", money(linePrice(s, b)));
                item.put("count", b.getIntValue("count"));
                products.add(item);
            }
            data.put("product", products);
            data.put("totalPrice", money(total(s, lines)));
            data.put("freight", s.data.getString("cartFreight"));
            JSONObject wallet = wallet(s, u);
            data.put("balance", wallet.getString("balance"));
            data.put("jiujiCorn", wallet.getString("coin"));
            data.put("pickName", u.getString("name"));
            data.put("pickPhone", u.getString("mobile"));
            data.put("distributionList", JSON.parseArray("[{\"id\":4,\"name\":\"快递配送\"},{\"id\":1,\"name\":\"到店自取\"}]"));
            data.put("payList", JSON.parseArray("[{\"id\":1,\"name\":\"在线支付\"},{\"id\":2,\"name\":\"到店支付\"}]"));
            data.put("distribution", "tradeIn".equals(parts[0]) ? 1 : 4);
            data.put("pay", "tradeIn".equals(parts[0]) ? 2 : 1);
            for (JSONObject a : ShopServer.list(addresses(s, u))) {
                if (a.getBooleanValue("isDefault")) data.put("address", a);
            }
            return ShopServer.ok(data);
        });
    }

    static JSONObject wallet(ShopServer s, JSONObject u) {
        JSONObject wallets = s.data.getJSONObject("cartWallets");
        if (!wallets.containsKey(u.getString("id"))) {
            wallets.put(u.getString("id"), JSON.parseObject("{\"balance\":\"0\",\"coin\":\"0\",\"payPwd\":\"\"}"));
        }
        return wallets.getJSONObject(u.getString("id"));
    }

    /** Stock and times: in stock, express the next three days, pick-up at a store from today. */
    private static Object stock(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            boolean shop = "1".equals(c.param("type")) || "shop".equals(c.param("type"));
            if (shop && toInt(c.param("shopId"), 0) == 0) return ShopServer.fail(5001, "请先选择门店");
            boolean inStock = true;
            for (String ppid : c.param("ppids").split(",")) {
                if (s.array("cartOffSale").contains(ppid)) inStock = false;
            }
            JSONObject data = new JSONObject(true);
            data.put("stockText", inStock ? (shop ? "门店有货，可当天自取" : "有货，预计1-3天送达") : "部分商品缺货");
            JSONArray days = new JSONArray();
            LocalDate today = LocalDate.now();
            for (int d = shop ? 0 : 1; d < (shop ? 3 : 4); d++) {
                LocalDate date = today.plusDays(d);
                JSONObject day = new JSONObject(true);
                day.put("label", date.format(DateTimeFormatter.ofPattern("MM月dd日")));
                day.put("value", date.toString());
                JSONArray times = new JSONArray();
                for (String slot : new String[]{"10:00-14:00", "14:00-18:00", "18:00-21:00"}) {
                    JSONObject time = new JSONObject(true);
                    time.put("label", slot);
                    time.put("value", date + " " + slot);
                    times.add(time);
                }
                day.put("item", times);
                days.add(day);
            }
            data.put("appointToShopTime", days);
            return ShopServer.ok(data);
        });
    }

    private static Object userHandler(ShopServer s, ShopServer.Call c) {
        JSONObject legacy = new JSONObject(true);
        JSONObject u = null;
        for (JSONObject user : ShopServer.list(s.array("users"))) {
            if (user.getString("id").equals(c.param("userid"))) u = user;
        }
        if (u == null) {
            legacy.put("stats", 0);
            legacy.put("msg", "请先登录");
            return legacy;
        }
        String pwd = wallet(s, u).getString("payPwd");
        if ("ValidtIsPayPwd".equals(c.param("act"))) {
            legacy.put("stats", 1);
            legacy.put("data", !pwd.isEmpty());
            return legacy;
        }
        if (!"ValidtPayPwd".equals(c.param("act"))) {
            legacy.put("stats", 0);
            legacy.put("msg", "未知操作");
        } else if (pwd.isEmpty() || !pwd.equals(c.param("payPwd"))) {
            legacy.put("stats", 0);
            legacy.put("msg", "支付密码错误");
        } else {
            legacy.put("stats", 1);
            legacy.put("msg", "验证成功");
            legacy.put("data", "验证成功");
        }
        return legacy;
    }

    /**
     * The stores of a city (with their distance when the position is known) and the nearest of them:
     * to the position, else to the centre of the asked county.
     */
    private static Object stores(ShopServer s, ShopServer.Call c) {
        int cityId = toInt(c.param("cityId"), 0);
        double lat = toDouble(c.param("lat")), lng = toDouble(c.param("lng"));
        boolean located = lat != 0 || lng != 0;
        JSONObject county = null;
        for (JSONObject city : ShopServer.list(s.array("cities"))) if (city.getIntValue("countyId") == cityId) county = city;
        double fromLat = located || county == null ? lat : county.getDoubleValue("lat");
        double fromLng = located || county == null ? lng : county.getDoubleValue("lng");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject store : ShopServer.list(s.array("cartStores"))) {
            int storeCity = store.getIntValue("cityId");
            if (storeCity == cityId || storeCity == cityId / 100) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(store);
                copy.put("distance", located ? String.format(Locale.ROOT, "%.1fkm", km(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng"))) : "");
                all.add(copy);
            }
        }
        JSONObject data = new JSONObject(true);
        JSONArray near = new JSONArray();
        if (located || county != null) {
            List<JSONObject> sorted = new ArrayList<>(all);
            sorted.sort(Comparator.comparingDouble(o -> km(fromLat, fromLng, o.getDoubleValue("lat"), o.getDoubleValue("lng"))));
            if (!sorted.isEmpty()) near.add(sorted.get(0));
        }
        data.put("nearStore", near);
        data.put("allStore", all);
        return ShopServer.ok(data);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- coupons

    /** The user's coupons against an order's total: usable ones over their limit; the picked ones in use. */
    private static JSONObject coupons(ShopServer s, JSONObject u, String type, String id, String selected, String newCode) {
        double total = total(s, orderLines(s, u, type, id));
        if (newCode != null && !newCode.isEmpty()) {
            JSONObject code = s.data.getJSONObject("cartCouponCodes").getJSONObject(newCode);
            boolean owned = false;
            for (JSONObject coupon : ShopServer.list(s.array("cartCoupons"))) owned |= coupon.getString("code").equals(newCode);
            if (code != null && !owned) {
                JSONObject coupon = new JSONObject(true);
                coupon.putAll(code);
                coupon.put("code", newCode);
                coupon.put("userId", u.getString("id"));
                s.array("cartCoupons").add(coupon);
                selected = selected == null || selected.isEmpty() ? newCode : selected + "," + newCode;
            }
        }
        List<String> picked = selected == null || selected.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(selected.split(",")));
        JSONObject bean = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (JSONObject coupon : ShopServer.list(s.array("cartCoupons"))) {
            if (!coupon.getString("userId").equals(u.getString("id"))) continue;
            boolean enable = total >= toDouble(coupon.getString("limitPrice"));
            JSONObject item = new JSONObject(true);
            item.put("code", coupon.getString("code"));
            item.put("price", coupon.getString("price"));
            item.put("limitPrice", coupon.getString("limitPrice"));
            item.put("limitPriceStr", "满" + coupon.getString("limitPrice") + "可用");
            item.put("overlay", coupon.getBooleanValue("overlay"));
            item.put("enable", enable);
            item.put("disableInfo", enable ? "" : "未满" + coupon.getString("limitPrice") + "元");
            item.put("use", enable && picked.contains(coupon.getString("code")));
            item.put("limit", new JSONArray());
            list.add(item);
        }
        // a coupon that does not overlay stands alone
        int used = 0;
        for (Object o : list) used += ((JSONObject) o).getBooleanValue("use") ? 1 : 0;
        if (used > 1) {
            for (Object o : list) {
                JSONObject item = (JSONObject) o;
                if (item.getBooleanValue("use") && !item.getBooleanValue("overlay")) item.put("use", false);
            }
        }
        bean.put("enable", !list.isEmpty());
        bean.put("disableInfo", list.isEmpty() ? "暂无可用优惠券" : "");
        bean.put("list", list);
        return bean;
    }

    /** The coupons of a placed order (addFlag adds the code first). */
    private static Object orderCoupons(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject order = order(u, c.param("orderId"));
            if (order == null) return ShopServer.fail(5001, "订单不存在");
            if ("true".equals(c.param("addFlag")) && !s.data.getJSONObject("cartCouponCodes").containsKey(c.param("code"))) {
                return ShopServer.fail(5001, "优惠码无效");
            }
            JSONObject bean = coupons(s, u, "ppid", order.getString("ppid"), c.param("selectCode"),
                    "true".equals(c.param("addFlag")) ? c.param("code") : "");
            return ShopServer.ok(bean);
        });
    }

    // ---- submit and pay result

    private static JSONObject order(JSONObject u, String id) {
        for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
            if (o.getString("id").equals(id)) return o;
        }
        return null;
    }

    private static Object submit(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            List<JSONObject> lines = orderLines(s, u, c.param("type"), c.param("id"));
            if (lines.isEmpty()) return ShopServer.fail(5001, "没有可结算的商品");
            boolean pickUp = "1".equals(c.param("distribution"));
            if (pickUp && toInt(c.param("store"), 0) == 0) return ShopServer.fail(5001, "请选择门店");
            if (!pickUp && address(s, u, c.param("address")) == null) return ShopServer.fail(5001, "请选择收货地址");
            if (pickUp && c.param("appointToShopName").isEmpty()) return ShopServer.fail(5001, "请填写取件人姓名");
            JSONObject wallet = wallet(s, u);
            double balance = toDouble(c.param("balance")), coin = toDouble(c.param("jiujiCorn"));
            if (balance > toDouble(wallet.getString("balance")) || coin > toDouble(wallet.getString("coin"))) {
                return ShopServer.fail(5001, "余额不足");
            }
            if ((balance > 0 || coin > 0) && !wallet.getString("payPwd").equals(c.param("payPwd"))) {
                return ShopServer.fail(5001, "支付密码错误");
            }
            double total = total(s, lines) + toDouble(s.data.getString("cartFreight"));
            double discount = 0;
            JSONObject coupons = coupons(s, u, c.param("type"), c.param("id"), c.param("coupon"), "");
            for (Object o : coupons.getJSONArray("list")) {
                JSONObject coupon = (JSONObject) o;
                if (coupon.getBooleanValue("use")) {
                    discount += toDouble(coupon.getString("price"));
                    s.array("cartCoupons").removeIf(x -> ((JSONObject) x).getString("code").equals(coupon.getString("code")));
                }
            }
            double due = Math.max(0, total - discount - balance - coin);
            wallet.put("balance", money(toDouble(wallet.getString("balance")) - balance));
            wallet.put("coin", money(toDouble(wallet.getString("coin")) - coin));

            int no = s.data.getIntValue("cartNextOrderNo");
            s.data.put("cartNextOrderNo", no + 1);
            String id = "O" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%04d", no);
            boolean online = "1".equals(c.param("pay"));
            JSONObject order = new JSONObject(true);
            order.put("id", id);
            order.put("status", due > 0 ? (online ? "unpaid" : "confirmed") : "paid");
            order.put("ppid", lines.get(0).getString("ppid"));
            order.put("total", money(total - discount));
            order.put("due", money(due));
            order.put("paid", due <= 0);
            order.put("distribution", pickUp ? "到店自取" : "快递配送");
            order.put("pay", online ? "在线支付" : "到店支付");
            JSONArray items = new JSONArray();
            for (JSONObject b : lines) {
                JSONObject item = new JSONObject(true);
                item.put("ppid", b.getString("ppid"));
                item.put("count", b.getIntValue("count"));
                item.put("price", money(linePrice(s, b)));
                items.add(item);
            }
            order.put("items", items);
            order.put("address", pickUp ? null : address(s, u, c.param("address")));
            order.put("store", pickUp ? c.param("store") : null);
            order.put("backup", c.param("backup"));
            u.getJSONArray("orders").add(order);
            if ("cart".equals(c.param("type"))) {
                for (JSONObject b : lines) s.array("cartBaskets").remove(b);
            }

            JSONObject data = new JSONObject(true);
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("type", 1);
            o.put("totalPrice", money(total - discount));
            o.put("distribution", order.getString("distribution"));
            o.put("pay", order.getString("pay"));
            JSONObject payInfo = new JSONObject(true);
            payInfo.put("text", due > 0 ? "应付金额" : "已付金额");
            payInfo.put("price", "¥" + money(due > 0 ? due : total - discount));
            o.put("payInfo", payInfo);
            data.put("order", o);
            data.put("onlinePay", online && due > 0);
            data.put("orderDetailUrl", "");
            data.put("orderDetailUrl2", "");
            JSONObject tips = new JSONObject(true);
            tips.put("text", due > 0 && online ? "请在{time}内完成支付，超时订单将自动取消" : "订单已提交，请留意门店通知");
            tips.put("needTimePlay", due > 0 && online);
            tips.put("totalSecond", "1800");
            data.put("tips", tips);
            data.put("recommend", payRecommend(s));
            return ShopServer.ok(data.toJSONString());
        });
    }

    private static JSONObject payRecommend(ShopServer s) {
        JSONObject recommend = new JSONObject(true);
        JSONObject seed = s.data.getJSONObject("cartRecommend");
        recommend.put("titleImage", seed.getString("titleImage"));
        JSONArray list = new JSONArray();
        for (Object ppid : seed.getJSONArray("ppids")) {
            JSONObject p = product(s, ppid.toString());
            JSONObject sku = new JSONObject(true);
            sku.put("ppid", p.getIntValue("ppid"));
            sku.put("name", p.getString("title"));
            sku.put("imagePath", p.getString("imagePath"));
            sku.put("price", p.getString("price"));
            JSONObject item = new JSONObject(true);
            item.put("name", p.getString("title"));
            item.put("sku", Arrays.asList(sku));
            list.add(item);
        }
        recommend.put("list", list);
        return recommend;
    }

    /** The pay state of the user's order: 1 paid, 2 not paid. */
    private static Object payState(ShopServer s, ShopServer.Call c) {
        return withUser(s, c, u -> {
            JSONObject order = order(u, c.param("id"));
            if (order == null) return ShopServer.fail(5001, "订单不存在");
            boolean paid = order.getBooleanValue("paid") || "paid".equals(order.getString("status"));
            JSONObject data = new JSONObject(true);
            data.put("payState", paid ? 1 : 2);
            data.put("hint", paid ? "我们将尽快为您安排发货" : "订单尚未支付，请尽快完成支付");
            data.put("orderInfo", Arrays.asList("订单编号：" + order.getString("id"), "订单金额：¥" + order.getString("total"),
                    "配送方式：" + (order.containsKey("distribution") ? order.getString("distribution") : "快递配送"),
                    "支付方式：" + (order.containsKey("pay") ? order.getString("pay") : "在线支付")));
            data.put("orderDetailUrl", "");
            data.put("recommend", payRecommend(s));
            data.put("shareActionOpen", false);
            return ShopServer.ok(data);
        });
    }

    // ---- addresses

    private static JSONArray addresses(ShopServer s, JSONObject u) {
        JSONArray out = new JSONArray();
        for (JSONObject a : ShopServer.list(s.array("cartAddresses"))) {
            if (a.getString("userId").equals(u.getString("id"))) out.add(a);
        }
        // the default first
        out.sort(Comparator.comparing(o -> !((JSONObject) o).getBooleanValue("isDefault")));
        return out;
    }

    private static JSONObject address(ShopServer s, JSONObject u, String id) {
        for (Object o : addresses(s, u)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static Object setDefault(ShopServer s, JSONObject u, String id) {
        JSONObject a = address(s, u, id);
        if (a == null) return ShopServer.fail(5001, "地址不存在");
        for (Object o : addresses(s, u)) ((JSONObject) o).put("isDefault", o == a);
        return ShopServer.ok("设置成功");
    }

    private static Object deleteAddress(ShopServer s, JSONObject u, String id) {
        JSONObject a = address(s, u, id);
        if (a == null) return ShopServer.fail(5001, "地址不存在");
        s.array("cartAddresses").remove(a);
        JSONArray rest = addresses(s, u);
        if (a.getBooleanValue("isDefault") && !rest.isEmpty()) rest.getJSONObject(0).put("isDefault", true);
        return ShopServer.ok("删除成功");
    }

    private static Object editAddress(ShopServer s, JSONObject u, ShopServer.Call c) {
        if (c.param("name").trim().isEmpty()) return ShopServer.fail(5001, "请填写收货人");
        if (!c.param("phone").matches("1\\d{10}")) return ShopServer.fail(5001, "请填写正确的手机号");
        if (c.param("address").trim().isEmpty()) return ShopServer.fail(5001, "请填写详细地址");
        int cityId = toInt(c.param("cityId"), 0);
        if (cityId == 0) return ShopServer.fail(5001, "请选择所在地区");
        JSONObject a = address(s, u, c.param("id"));
        if (a == null) {
            a = new JSONObject(true);
            int id = s.data.getIntValue("cartNextAddressId");
            s.data.put("cartNextAddressId", id + 1);
            a.put("id", id);
            a.put("userId", u.getString("id"));
            s.array("cartAddresses").add(a);
        }
        a.put("name", c.param("name").trim());
        a.put("phone", c.param("phone"));
        a.put("cityId", cityId);
        a.put("cityName", cityName(s, cityId));
        a.put("streetId", toInt(c.param("streetId"), 0));
        a.put("streetName", c.param("streetName"));
        a.put("address", c.param("address").trim());
        a.put("latitude", toDouble(c.param("latitude")));
        a.put("longitude", toDouble(c.param("longitude")));
        boolean first = addresses(s, u).size() == 1;
        if ("1".equals(c.param("isDefault")) || first) {
            for (Object o : addresses(s, u)) ((JSONObject) o).put("isDefault", o == a);
        } else {
            a.put("isDefault", false);
        }
        return ShopServer.ok(addresses(s, u));
    }

    private static String cityName(ShopServer s, int cityId) {
        for (JSONObject city : ShopServer.list(s.array("cities"))) {
            if (city.getIntValue("countyId") == cityId) {
                return city.getString("provinceName") + city.getString("cityName") + city.getString("countyName");
            }
        }
        return "";
    }

    /** The places of a city whose name or address holds the keyword. */
    static JSONArray places(ShopServer s, String cityId, String keyword) {
        JSONArray out = new JSONArray();
        for (JSONObject place : ShopServer.list(s.array("cartPlaces"))) {
            boolean city = cityId == null || cityId.isEmpty() || place.getString("cityId").equals(cityId);
            if (city && !keyword.isEmpty() && (place.getString("title").contains(keyword) || place.getString("address").contains(keyword))) {
                out.add(place);
            }
        }
        return out;
    }

    /** The nearest known place to a position: its city and street. */
    private static Object streetByPosition(ShopServer s, ShopServer.Call c) {
        double lat = toDouble(c.param("latitude")), lng = toDouble(c.param("longitude"));
        JSONObject best = null;
        for (JSONObject place : ShopServer.list(s.array("cartPlaces"))) {
            if (best == null || km(lat, lng, place.getDoubleValue("latitude"), place.getDoubleValue("longitude"))
                    < km(lat, lng, best.getDoubleValue("latitude"), best.getDoubleValue("longitude"))) best = place;
        }
        if (best == null || km(lat, lng, best.getDoubleValue("latitude"), best.getDoubleValue("longitude")) > 50) {
            return ShopServer.fail(5001, "该位置暂不支持配送");
        }
        JSONObject data = new JSONObject(true);
        data.put("cityId", best.getIntValue("cityId"));
        data.put("cityName", best.getString("cityName").replaceAll("^.*?省", ""));
        data.put("address", best.getString("cityName") + best.getString("address"));
        data.put("streetId", best.getIntValue("streetId"));
        String street = "";
        JSONArray streets = s.data.getJSONObject("cartStreets").getJSONArray(best.getString("cityId"));
        for (JSONObject st : streets == null ? new ArrayList<JSONObject>() : ShopServer.list(streets)) {
            if (st.getIntValue("id") == best.getIntValue("streetId")) street = st.getString("name");
        }
        data.put("streetName", street);
        data.put("formatted_addresses", best.getString("address") + best.getString("title"));
        return ShopServer.ok(data);
    }

    // ---- reservations and notices

    private static Object reserve(ShopServer s, JSONObject u, ShopServer.Call c) {
        if (product(s, c.param("ppid")) == null) return ShopServer.fail(5001, "商品不存在");
        int type = toInt(c.param("deliveryType"), 0);
        int target = toInt(c.param("deliveryId"), 0);
        boolean ok = false;
        if (type == 1) {
            for (JSONObject store : ShopServer.list(s.array("cartStores"))) ok |= store.getIntValue("id") == target;
        } else if (type == 4) {
            ok = address(s, u, String.valueOf(target)) != null;
        }
        if (!ok) return ShopServer.fail(5001, type == 1 ? "请选择门店" : "请选择收货地址");
        for (JSONObject r : ShopServer.list(s.array("cartReservations"))) {
            if (r.getString("userId").equals(u.getString("id")) && r.getString("ppid").equals(c.param("ppid"))) {
                return ShopServer.fail(5001, "您已预约过该商品");
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("userId", u.getString("id"));
        r.put("ppid", c.param("ppid"));
        r.put("deliveryType", type);
        r.put("deliveryId", target);
        s.array("cartReservations").add(r);
        return said(ShopServer.ok(r), "预约成功");
    }

    private static Object notice(ShopServer s, ShopServer.Call c, String kind) {
        if (product(s, c.param("ppid")) == null) return ShopServer.fail(5001, "商品不存在");
        if (!c.param("phone").matches("1\\d{10}")) return ShopServer.fail(5001, "请输入正确的手机号");
        if ("price".equals(kind) && toDouble(c.param("price")) <= 0) return ShopServer.fail(5001, "请输入期望价格");
        JSONObject n = new JSONObject(true);
        n.put("kind", kind);
        n.put("ppid", c.param("ppid"));
        n.put("phone", c.param("phone"));
        n.put("price", c.param("price"));
        n.put("deliveryType", toInt(c.param("deliveryType"), 0));
        n.put("deliveryId", toInt(c.param("deliveryId"), 0));
        s.array("cartNotices").add(n);
        return said(ShopServer.ok(n), "price".equals(kind) ? "降价后将通知您" : "到货后将通知您");
    }
}
