package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The product part's endpoints: the category tree, the special-sale page, the search page (hot and
 * discovery lists, ads, keyword redirects, each user's search history), suggestions, the product
 * search with its coll filters, sort, price range, paging and second-hand model picker, special
 * prices and the keyword red packet. All of it is worked out from the catalogue in the state.
 */
final class ProductRoutes {
    private static final String WA = "/web/api/";
    private static final String DETAIL = "https://m.shop.example/product/";

    private ProductRoutes() {
    }

    static void register(ShopServer s) {
        s.on(WA + "products/category/v1", c -> categories(s));
        s.on(WA + "bargain/getSpecialSale/v1", c -> specialSale(s));
        s.on(WA + "search/hotAndHistorySearch/v1", c -> hotAndHistory(s, c));
        s.on(WA + "search/recommendSearch/v1", c -> suggestions(s, c));
        s.on(WA + "search/deleteHistory/v2", c -> deleteHistory(s, c));
        s.on(WA + "products/search/v1", c -> search(s, c));
        s.on(WA + "nc/products/getSpecialPrice/v1", c -> specialPrices(s, c));
        s.on("/app/3_0/UserHandler.ashx", "loadSearchGift", c -> userHandler(s, c));
        s.on("/app/3_0/UserHandler.ashx", "sendSearchGift", c -> userHandler(s, c));
    }

    // ---- category tab

    private static Object categories(ShopServer s) {
        return ShopServer.ok(s.array("productCategories"));
    }

    /** The sample of every special-sale item, then the cards per category, priced from the catalogue. */
    private static Object specialSale(ShopServer s) {
        JSONObject sale = s.data.getJSONObject("productSpecialSale");
        JSONArray sample = new JSONArray();
        JSONArray cateList = new JSONArray();
        for (JSONObject cate : ShopServer.list(sale.getJSONArray("cates"))) {
            JSONArray cards = new JSONArray();
            for (JSONObject item : ShopServer.list(cate.getJSONArray("items"))) {
                JSONObject p = product(s, item.getString("ppid"));
                if (p == null) continue;
                int last = item.getIntValue("lastPrice");
                JSONObject card = new JSONObject(true);
                card.put("pic", image(p));
                card.put("lastPrice", String.valueOf(last));
                card.put("memberPrice", String.valueOf(p.getIntValue("price")));
                card.put("productName", p.getString("name"));
                card.put("detailLink", DETAIL + p.getString("ppid"));
                JSONObject tag = new JSONObject(true);
                tag.put("prefix", "省");
                tag.put("text", "¥" + (p.getIntValue("price") - last));
                card.put("saveMoneyTag", tag);
                cards.add(card);
                JSONObject one = new JSONObject(true);
                for (String k : new String[]{"pic", "lastPrice", "memberPrice", "detailLink"}) one.put(k, card.get(k));
                sample.add(one);
            }
            JSONObject c = new JSONObject(true);
            c.put("title", cate.getString("title"));
            c.put("moreText", cate.getString("moreText"));
            c.put("moreLink", "https://m.iteng.com/list/" + cate.getIntValue("cateId") + "-0-0-0-0-0_0.html");
            c.put("specialSaleProductVOS", cards);
            cateList.add(c);
        }
        JSONObject sampleBean = new JSONObject(true);
        sampleBean.put("title", sale.getString("title"));
        sampleBean.put("sampleList", sample);
        JSONObject data = new JSONObject(true);
        data.put("sample", sampleBean);
        data.put("cateList", cateList);
        return ShopServer.ok(data);
    }

    // ---- search page

    /**
     * A logged-in user's history: the device's keywords (param history, newest first) join the
     * stored ones. Guests get none (they keep theirs on the device).
     */
    private static Object hotAndHistory(ShopServer s, ShopServer.Call c) {
        JSONObject hot = s.data.getJSONObject("productHotSearch");
        JSONObject data = new JSONObject(true);
        JSONObject extra = new JSONObject(true);
        extra.put("discovery", tab(hot.getString("discoveryTitle"), hot.getString("icon"), hot.getJSONArray("discovery")));
        JSONArray hotItems = new JSONArray();
        List<JSONObject> bySales = catalogue(s);
        bySales.removeIf(p -> !"1".equals(p.getString("searchType")));
        bySales.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("sales")).reversed());
        for (JSONObject p : bySales.subList(0, Math.min(hot.getIntValue("hotSize"), bySales.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("title", p.getString("name"));
            item.put("description", "已售" + p.getIntValue("sales") + "件");
            item.put("image", image(p));
            item.put("link", DETAIL + p.getString("ppid"));
            hotItems.add(item);
        }
        extra.put("hotSearch", tab(hot.getString("hotTitle"), hot.getString("icon"), hotItems));
        data.put("searchExtr", extra);
        data.put("advertise", s.array("productSearchAds"));
        data.put("urlSearches", s.array("productUrlSearches"));
        JSONObject u = s.user(c);
        JSONArray history = new JSONArray();
        if (u != null) {
            JSONObject all = s.data.getJSONObject("productSearchHistory");
            Set<String> merged = new LinkedHashSet<>();
            for (String k : c.param("history").split(",")) if (!k.isEmpty()) merged.add(k);
            JSONArray stored = all.getJSONArray(u.getString("id"));
            if (stored != null) for (Object k : stored) merged.add((String) k);
            history.addAll(merged);
            all.put(u.getString("id"), history);
        }
        data.put("history", history);
        return ShopServer.ok(data);
    }

    private static JSONObject tab(String title, String icon, JSONArray items) {
        JSONObject t = new JSONObject(true);
        t.put("title", title);
        t.put("icon", icon);
        t.put("items", items);
        return t;
    }

    /** The product names holding the keyword, at most count of them. */
    private static Object suggestions(ShopServer s, ShopServer.Call c) {
        String key = c.param("keyword").trim().toLowerCase(Locale.ROOT);
        int count = toInt(c.param("count"), 10);
        JSONArray out = new JSONArray();
        for (JSONObject p : catalogue(s)) {
            if (out.size() >= count || key.isEmpty()) break;
            if (p.getString("name").toLowerCase(Locale.ROOT).contains(key)) {
                JSONObject o = new JSONObject(true);
                o.put("name", p.getString("name"));
                o.put("productId", p.getString("productId"));
                out.add(o);
            }
        }
        return ShopServer.ok(out);
    }

    /** Body: a JSON array of keywords, taken out of the user's history. */
    private static Object deleteHistory(ShopServer s, ShopServer.Call c) {
        JSONObject u = s.user(c);
        if (u == null) return ShopServer.fail(1000, "请先登录");
        JSONArray keys;
        try {
            keys = JSON.parseArray(c.body);
        } catch (RuntimeException e) {
            return ShopServer.fail(5001, "参数错误");
        }
        JSONArray stored = s.data.getJSONObject("productSearchHistory").getJSONArray(u.getString("id"));
        if (stored != null) stored.removeAll(keys);
        return ShopServer.ok("删除成功");
    }

    // ---- the result list

    /**
     * coll is "cate-f1-…-fn-sortMode-sortOrder-low_high" (".html" dropped): the category (0 all),
     * one slot per filter group in the order the answer lists them (ids joined by "_", 0 none),
     * the sort and the price range (0 for an open end). For second-hand items (searchType 3) the
     * first two slots are the model picker's category and brand. A keyword with no match falls
     * back to the products that match any of its words (analyzer).
     */
    private static Object search(ShopServer s, ShopServer.Call c) {
        String type = c.param("searchType").isEmpty() ? "1" : c.param("searchType");
        List<String> parts = new ArrayList<>(List.of(c.param("coll").replace(".html", "").split("-")));
        parts.removeIf(String::isEmpty);
        String price = parts.size() > 0 && parts.get(parts.size() - 1).contains("_") ? parts.remove(parts.size() - 1) : "0_0";
        int cate = parts.isEmpty() ? 0 : toInt(parts.get(0), 0);
        int mode = parts.size() >= 3 ? toInt(parts.get(parts.size() - 2), 0) : 0;
        int order = parts.size() >= 3 ? toInt(parts.get(parts.size() - 1), 0) : 0;
        List<String> slots = parts.size() >= 3 ? parts.subList(1, parts.size() - 2) : new ArrayList<>();
        String keyword = c.param("keyword").trim();

        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : catalogue(s)) {
            if (!type.equals(p.getString("searchType"))) continue;
            if (!"3".equals(type) && cate != 0 && p.getIntValue("cateId") != cate) continue;
            if (!c.param("productId").isEmpty() && !c.param("productId").equals(p.getString("productId"))) continue;
            found.add(p);
        }
        List<String> analyzer = new ArrayList<>();
        if (!keyword.isEmpty()) {
            List<JSONObject> exact = matching(found, List.of(keyword));
            if (exact.isEmpty()) {
                for (String w : keyword.split("\\s+")) if (!w.isEmpty()) analyzer.add(w);
                if (analyzer.size() > 1) exact = matching(found, analyzer);
                else analyzer.clear();
            }
            found = exact;
        }
        // the filter groups of what the category and keyword found, before the filters narrow it
        JSONArray screening = screening(s, found);
        JSONArray modelList = "3".equals(type) ? modelList(s, found) : null;
        if ("3".equals(type)) {
            int modelCate = slots.size() > 0 ? toInt(slots.get(0), 0) : cate;
            int brand = slots.size() > 1 ? toInt(slots.get(1), 0) : 0;
            found.removeIf(p -> modelCate != 0 && p.getIntValue("cateId") != modelCate
                    || brand != 0 && p.getIntValue("brandId") != brand
                    || !c.param("hspid").isEmpty() && !c.param("hspid").equals(p.getString("hsproductid")));
        } else {
            for (int i = 0; i < slots.size() && i < screening.size(); i++) {
                if ("0".equals(slots.get(i))) continue;
                Set<String> ids = Set.of(slots.get(i).split("_"));
                String group = screening.getJSONObject(i).getString("name");
                found.removeIf(p -> !ids.contains(filterValue(p, group)));
            }
        }
        String[] range = price.split("_");
        int low = range.length > 0 ? toInt(range[0], 0) : 0, high = range.length > 1 ? toInt(range[1], 0) : 0;
        found.removeIf(p -> low > 0 && p.getIntValue("price") < low || high > 0 && p.getIntValue("price") > high);
        if ("1".equals(c.param("inStock"))) found.removeIf(p -> p.getIntValue("stock") <= 0);

        Comparator<JSONObject> by = mode == 1 ? Comparator.comparingInt(p -> p.getIntValue("price"))
                : mode == 2 ? Comparator.comparingInt(p -> p.getIntValue("newRank"))
                : Comparator.comparingInt(p -> p.getIntValue("sales"));
        if (mode == 0 || order == 0) by = by.reversed();
        found.sort(by);

        int size = s.data.getIntValue("productSearchPageSize");
        int page = Math.max(1, toInt(c.param("page"), 1));
        int totalPage = Math.max(1, (found.size() + size - 1) / size);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) rows.add(row(s, found.get(i)));
        JSONObject product = new JSONObject(true);
        product.put("currentPage", page);
        product.put("totalPage", totalPage);
        product.put("porductList", rows);

        JSONObject data = new JSONObject(true);
        data.put("product", product);
        data.put("sort", sorts());
        data.put("screening", screening);
        if (modelList != null) data.put("modelList", modelList);
        data.put("analyzer", analyzer);
        data.put("cate", cates(s));
        data.put("recommendCate", recommendCates(s));
        data.put("advertisements", s.data.getJSONObject("productSearchAdverts").getJSONArray(String.valueOf(cate)));
        if (!keyword.isEmpty()) {
            JSONArray types = new JSONArray();
            types.add(searchType("新机", "1"));
            types.add(searchType("良品", "3"));
            data.put("searchTypes", types);
        }
        data.put("hasGift", gift(s, keyword) != null);
        return ShopServer.ok(data);
    }

    private static List<JSONObject> matching(List<JSONObject> products, List<String> words) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products) {
            String name = p.getString("name").toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (name.contains(w.toLowerCase(Locale.ROOT))) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    private static String filterValue(JSONObject p, String group) {
        return "品牌".equals(group) ? p.getString("brandId") : p.getString("storage");
    }

    /** 品牌 and 容量, with the values that the found products have. */
    private static JSONArray screening(ShopServer s, List<JSONObject> found) {
        JSONArray groups = new JSONArray();
        JSONArray brands = new JSONArray();
        for (JSONObject b : ShopServer.list(s.array("productBrands"))) {
            if (found.stream().anyMatch(p -> p.getIntValue("brandId") == b.getIntValue("id"))) {
                brands.add(value(b.getString("id"), b.getString("name")));
            }
        }
        groups.add(group("品牌", brands));
        Set<String> storages = new LinkedHashSet<>();
        for (JSONObject p : found) if (!p.getString("storage").isEmpty()) storages.add(p.getString("storage"));
        JSONArray storage = new JSONArray();
        for (String st : storages) storage.add(value(st, st));
        groups.add(group("容量", storage));
        return groups;
    }

    private static JSONObject group(String name, JSONArray values) {
        JSONObject g = new JSONObject(true);
        g.put("name", name);
        g.put("value", values);
        return g;
    }

    private static JSONObject value(String id, String name) {
        JSONObject v = new JSONObject(true);
        v.put("id", id);
        v.put("name", name);
        return v;
    }

    /** Second-hand models: category, then brand ("全部品牌" first, id 0), then model (hsproductid). */
    private static JSONArray modelList(ShopServer s, List<JSONObject> found) {
        JSONArray out = new JSONArray();
        for (JSONObject cate : ShopServer.list(s.array("productCategories"))) {
            List<JSONObject> inCate = new ArrayList<>();
            for (JSONObject p : found) if (p.getIntValue("cateId") == cate.getIntValue("id")) inCate.add(p);
            if (inCate.isEmpty()) continue;
            JSONArray brands = new JSONArray();
            brands.add(brand(0, "全部品牌", inCate));
            for (JSONObject b : ShopServer.list(s.array("productBrands"))) {
                List<JSONObject> ofBrand = new ArrayList<>();
                for (JSONObject p : inCate) if (p.getIntValue("brandId") == b.getIntValue("id")) ofBrand.add(p);
                if (!ofBrand.isEmpty()) brands.add(brand(b.getIntValue("id"), b.getString("name"), ofBrand));
            }
            JSONObject m = new JSONObject(true);
            m.put("categoryId", cate.getString("id"));
            m.put("categoryName", cate.getString("title"));
            m.put("pic", "https://img.mall.example/pic/cate/" + cate.getString("id") + ".png");
            m.put("brands", brands);
            out.add(m);
        }
        return out;
    }

    private static JSONObject brand(int id, String name, List<JSONObject> products) {
        JSONArray models = new JSONArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (JSONObject p : products) {
            if (!seen.add(p.getIntValue("hsproductid"))) continue;
            JSONObject m = new JSONObject(true);
            m.put("hsproductid", p.getIntValue("hsproductid"));
            m.put("pname", p.getString("name").replaceAll("^【良品】", "").replaceAll(" \\S+新$", ""));
            models.add(m);
        }
        JSONObject b = new JSONObject(true);
        b.put("brandId", id);
        b.put("brandName", name);
        b.put("products", models);
        return b;
    }

    private static JSONArray sorts() {
        JSONArray sort = new JSONArray();
        JSONArray first = new JSONArray();
        first.add(sortItem(0, "综合", "综合排序", 0));
        first.add(sortItem(2, "新品", "新品优先", 0));
        sort.add(sortGroup(first));
        JSONArray sales = new JSONArray();
        sales.add(sortItem(3, "销量", "销量优先", 0));
        sort.add(sortGroup(sales));
        JSONArray price = new JSONArray();
        price.add(sortItem(1, "价格", "价格", 1, 0));
        sort.add(sortGroup(price));
        return sort;
    }

    private static JSONObject sortGroup(JSONArray items) {
        JSONObject g = new JSONObject(true);
        g.put("item", items);
        return g;
    }

    private static JSONObject sortItem(int id, String name, String fullName, Integer... orders) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("fullName", fullName);
        o.put("order", List.of(orders));
        return o;
    }

    private static JSONObject searchType(String name, String type) {
        JSONObject t = new JSONObject(true);
        t.put("name", name);
        t.put("type", type);
        return t;
    }

    private static JSONArray cates(ShopServer s) {
        JSONArray out = new JSONArray();
        for (JSONObject cate : ShopServer.list(s.array("productCategories"))) {
            if (cate.getIntValue("productType") == 1) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", cate.getIntValue("id"));
            o.put("name", cate.getString("title"));
            o.put("children", new JSONArray());
            out.add(o);
        }
        return out;
    }

    private static JSONArray recommendCates(ShopServer s) {
        JSONArray out = new JSONArray();
        for (Object o : cates(s)) {
            JSONObject c = (JSONObject) o;
            out.add(value(c.getString("id"), c.getString("name")));
        }
        return out;
    }

    /** A row of the list, with the cross-links to the same product as new or second-hand item. */
    private static JSONObject row(ShopServer s, JSONObject p) {
        JSONObject r = new JSONObject(true);
        r.put("id", p.getString("ppid"));
        r.put("ppid", p.getString("ppid"));
        r.put("name", p.getString("name"));
        r.put("imagePath", image(p));
        r.put("price", p.getString("price"));
        r.put("priceText", p.getString("price"));
        r.put("url", DETAIL + p.getString("ppid"));
        r.put("tag", p.getJSONArray("tags"));
        r.put("installment", p.getString("installment"));
        r.put("commentCount", p.getString("commentCount"));
        r.put("praiseRate", p.getString("praiseRate"));
        r.put("soldFlag", p.getBooleanValue("soldFlag"));
        if (p.getIntValue("stock") <= 0) {
            JSONObject status = new JSONObject(true);
            status.put("text", "无货");
            status.put("alpha", 0.6);
            status.put("color", "#000000");
            r.put("productStatus", status);
        }
        for (JSONObject other : catalogue(s)) {
            if (other == p || !other.getString("productId").equals(p.getString("productId"))) continue;
            JSONObject tag = new JSONObject(true);
            tag.put("price", other.getString("price"));
            tag.put("url", DETAIL + other.getString("ppid"));
            if ("3".equals(other.getString("searchType")) && !r.containsKey("secondHand")) r.put("secondHand", tag);
            if ("1".equals(other.getString("searchType")) && !"1".equals(p.getString("searchType")) && !r.containsKey("newProduct")) {
                r.put("newProduct", tag);
            }
        }
        return r;
    }

    // ---- special prices and the keyword red packet

    /** The area price of each listed ppid, and the member price where one is set. */
    private static Object specialPrices(ShopServer s, ShopServer.Call c) {
        JSONArray out = new JSONArray();
        for (String ppid : c.param("ppids").split(",")) {
            JSONObject p = product(s, ppid);
            if (p == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("ppid", ppid);
            o.put("areaPrice", p.getString("price"));
            o.put("isSetSpecial", false);
            o.put("specialPrice", "0");
            for (JSONObject sp : ShopServer.list(s.array("productSpecialPrices"))) {
                if (ppid.equals(sp.getString("ppid"))) {
                    o.put("isSetSpecial", true);
                    o.put("specialPrice", sp.getString("specialPrice"));
                    o.put("listImg", sp.getString("listImg"));
                    o.put("description", sp.getString("description"));
                }
            }
            out.add(o);
        }
        return ShopServer.ok(out);
    }

    private static Object userHandler(ShopServer s, ShopServer.Call c) {
        String act = c.param("act");
        if ("loadSearchGift".equals(act)) {
            JSONObject g = gift(s, c.param("word"));
            if (g == null) return ShopServer.fail(5001, "没有红包");
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"price", "limitPrice", "start", "end", "rulecode", "comment"}) o.put(k, g.get(k));
            return ShopServer.ok(o);
        }
        if ("sendSearchGift".equals(act)) {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(5001, "请先登录");
            JSONObject g = gift(s, c.param("word"));
            if (g == null || !g.getString("rulecode").equals(c.param("ruleId"))) return ShopServer.fail(5001, "红包不存在");
            for (JSONObject claim : ShopServer.list(s.array("productGiftClaims"))) {
                if (u.getString("id").equals(claim.getString("userId")) && g.getString("rulecode").equals(claim.getString("rulecode"))) {
                    return ShopServer.fail(5002, "您已领取过该红包");
                }
            }
            JSONObject claim = new JSONObject(true);
            claim.put("userId", u.getString("id"));
            claim.put("rulecode", g.getString("rulecode"));
            s.array("productGiftClaims").add(claim);
            return ShopServer.ok("领取成功");
        }
        return ShopServer.fail(5001, "unknown act " + act);
    }

    private static JSONObject gift(ShopServer s, String word) {
        if (word == null || word.isEmpty()) return null;
        for (JSONObject g : ShopServer.list(s.array("productSearchGifts"))) {
            if (word.contains(g.getString("word"))) return g;
        }
        return null;
    }

    // ---- helpers

    private static List<JSONObject> catalogue(ShopServer s) {
        return ShopServer.list(s.array("productCatalog"));
    }

    private static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }

    private static String image(JSONObject p) {
        return "https://img.mall.example/pic/product/" + p.getString("ppid") + ".png";
    }

    private static int toInt(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
