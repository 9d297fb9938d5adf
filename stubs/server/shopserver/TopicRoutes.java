package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The topic part's endpoints: the city picker (hot cities, area tree), stores of a city and near a
 * position, store detail with coupons, reviews, photos and parking, the scan calls (product by
 * code, staff app-install binding, the words of a photo) and the activity channel. There is no OCR
 * here: the words of a photo are the texts of the barcodes found in it (an IMEI label is one).
 */
final class TopicRoutes {
    private static final double NEAR_KM = 50;
    private static final int ACT_PAGE_SIZE = 4;

    private TopicRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/web/api/area/hotArea/v1", c -> hotCities(s));
        s.on("/web/api/area/allAreaTree/v1", c -> ShopServer.ok(areaTree(s)));
        s.on("/web/api/cityService/store/v1", c -> stores(s, c));
        s.on("/web/api/cityService/nearStore/v1", c -> nearStores(s, c));
        s.on("/web/api/area/getShopDetail/v1", c -> shopDetail(s, c));
        s.on("/web/api/area/getShopComment/v1", c -> shopComments(s, c));
        s.on("/web/api/area/shopPicComments/v2", c -> shopPicComments(s, c));
        s.on("/web/api/area/getShopParkingInfo/v1", c -> parking(s, c));
        s.also("/web/api/products/sendCouponCode/v1", c -> takeCoupon(s, c));
        s.on("/m/app/3_0/ProductHandler.ashx", c -> checkProduct(s, c));
        s.on("/web/api/member/binding/staff", c -> bindStaff(s, c));
        s.on("/WordIdentificat", c -> words(c));
        s.on("/app/2_0/ProductComOrExp.aspx", "GetActCategory", c -> activities(s, c));
        s.on("/app/2_0/ProductComOrExp.aspx", "GetActList", c -> activities(s, c));
    }

    // ---- city picker

    private static Object hotCities(ShopServer s) {
        JSONArray out = new JSONArray();
        for (Object id : s.array("topicHotCities")) {
            JSONObject city = county(s, (Integer) id);
            if (city == null) continue;
            JSONObject hot = new JSONObject(true);
            hot.put("id", city.getIntValue("countyId"));
            hot.put("name", city.getString("cityName"));
            out.add(hot);
        }
        return ShopServer.ok(out);
    }

    private static JSONObject county(ShopServer s, int countyId) {
        for (JSONObject city : ShopServer.list(s.array("cities"))) {
            if (city.getIntValue("countyId") == countyId) return city;
        }
        return null;
    }

    /** Province > city > county from the seed cities; a level has a shop when one below has. */
    private static JSONArray areaTree(ShopServer s) {
        JSONArray provinces = new JSONArray();
        for (JSONObject c : ShopServer.list(s.array("cities"))) {
            JSONObject province = node(provinces, c.getIntValue("provinceId"), c.getString("provinceName"));
            JSONObject city = node(province.getJSONArray("children"), c.getIntValue("cityId"), c.getString("cityName"));
            JSONObject county = node(city.getJSONArray("children"), c.getIntValue("countyId"), c.getString("countyName"));
            county.remove("children");
            boolean shop = c.getBooleanValue("hasShop");
            county.put("hasShop", shop);
            if (shop) {
                city.put("hasShop", true);
                province.put("hasShop", true);
            }
        }
        return provinces;
    }

    private static JSONObject node(JSONArray level, int id, String name) {
        for (JSONObject o : ShopServer.list(level)) {
            if (o.getIntValue("id") == id) return o;
        }
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("hasShop", false);
        o.put("children", new JSONArray());
        level.add(o);
        return o;
    }

    // ---- stores

    /** act=allStore: the stores of the request's city (header City); with showCount=1 the stores the user bought at. */
    private static Object stores(ShopServer s, ShopServer.Call c) {
        JSONArray out = new JSONArray();
        if ("pickupStore".equals(c.param("act"))) {
            int cityId = toInt(c.param("cityid"));
            for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
                if (st.getIntValue("cityId") == cityId && st.getIntValue("kind1") == 2) out.add(store(st, null));
            }
            return ShopServer.ok(out);
        }
        if (!"allStore".equals(c.param("act"))) return ShopServer.fail(5001, "参数错误");
        if ("1".equals(c.param("showCount"))) {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1001, "请先登录");
            JSONObject buys = s.data.getJSONObject("topicStoreBuys").getJSONObject(u.getString("id"));
            if (buys != null) {
                for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
                    int count = buys.getIntValue(st.getString("id"));
                    if (count == 0) continue;
                    JSONObject o = store(st, null);
                    o.put("productCount", count);
                    out.add(o);
                }
            }
            return ShopServer.ok(out);
        }
        int cityId = toInt(c.headers.getOrDefault("city", "0"));
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (st.getIntValue("cityId") == cityId) out.add(store(st, null));
        }
        return ShopServer.ok(out);
    }

    /** The stores within 50 km of lat/lng, nearest first, with their distance. */
    private static Object nearStores(ShopServer s, ShopServer.Call c) {
        double[] at = position(c.param("lat"), c.param("lng"));
        if (at == null) return ShopServer.fail(5001, "定位信息有误");
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (km(st, at[0], at[1]) <= NEAR_KM) near.add(st);
        }
        near.sort(Comparator.comparingDouble(st -> km(st, at[0], at[1])));
        JSONArray out = new JSONArray();
        for (JSONObject st : near) out.add(store(st, at));
        return ShopServer.ok(out);
    }

    private static JSONObject store(JSONObject st, double[] from) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "name", "address", "phone", "picture", "shopScore", "openTime", "latitude", "longitude",
                "kind1", "service", "activities", "shopAD"}) {
            if (st.containsKey(key)) o.put(key, st.get(key));
        }
        o.put("distance", from == null ? "" : distance(km(st, from[0], from[1])));
        return o;
    }

    private static Object shopDetail(ShopServer s, ShopServer.Call c) {
        JSONObject st = store(s, toInt(c.param("id")));
        if (st == null) return ShopServer.fail(5001, "门店不存在");
        JSONObject o = new JSONObject(true);
        o.put("areaCode", st.getString("areaCode"));
        o.put("areaName", st.getString("name"));
        o.put("areaAddress", st.getString("address"));
        for (String key : new String[]{"phone", "shopScore", "specialMsg", "workingTime", "shareWechatImg", "latitude", "longitude",
                "mainImg", "service", "coupons", "activities", "history", "inGuide"}) {
            o.put(key, st.get(key));
        }
        String[] position = c.param("position").split(",");
        double[] at = position.length == 2 ? position(position[1], position[0]) : null;
        o.put("distance", at == null ? "" : distance(km(st, at[0], at[1])));
        JSONArray comments = st.getJSONArray("comments");
        o.put("totalComment", comments.size());
        o.put("comment", new JSONArray(comments.subList(0, Math.min(3, comments.size()))));
        JSONObject pics = new JSONObject(true);
        pics.put("total", st.getJSONArray("picComments").size());
        pics.put("picComments", st.getJSONArray("picComments"));
        o.put("picComment1", pics);
        JSONObject u = s.user(c);
        int bought = u == null ? 0 : s.data.getJSONObject("topicStoreBuys").getJSONObject(u.getString("id")) == null ? 0
                : s.data.getJSONObject("topicStoreBuys").getJSONObject(u.getString("id")).getIntValue(st.getString("id"));
        o.put("consumeInfo", bought > 0 ? "您在本店购买过" + bought + "件商品" : "");
        return ShopServer.ok(o);
    }

    private static Object shopComments(ShopServer s, ShopServer.Call c) {
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (st.getString("areaCode").equals(c.param("areaCode"))) {
                JSONObject o = new JSONObject(true);
                o.put("comment", st.getJSONArray("comments"));
                return ShopServer.ok(o);
            }
        }
        return ShopServer.fail(5001, "门店不存在");
    }

    private static Object shopPicComments(ShopServer s, ShopServer.Call c) {
        JSONObject st = store(s, toInt(c.param("id")));
        if (st == null) return ShopServer.fail(5001, "门店不存在");
        JSONArray all = st.getJSONArray("picComments");
        int size = Math.max(1, toInt(c.param("size")));
        int from = Math.min(all.size(), (Math.max(1, toInt(c.param("page"))) - 1) * size);
        JSONObject o = new JSONObject(true);
        o.put("picComments", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
        return ShopServer.ok(o);
    }

    private static Object parking(ShopServer s, ShopServer.Call c) {
        JSONObject st = store(s, toInt(c.param("id")));
        if (st == null) return ShopServer.fail(5001, "门店不存在");
        JSONObject o = new JSONObject(true);
        o.put("shopAddress", st.getString("address"));
        o.put("parkingInfo", st.getJSONArray("parking"));
        return ShopServer.ok(o);
    }

    /** A coupon of a store, once per user. */
    private static Object takeCoupon(ShopServer s, ShopServer.Call c) {
        JSONObject u = s.user(c);
        if (u == null) return ShopServer.fail(1001, "请先登录");
        String code = c.param("ruleCode");
        boolean known = false;
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            for (JSONObject coupon : ShopServer.list(st.getJSONArray("coupons"))) known |= coupon.getString("code").equals(code);
        }
        if (!known) return null; // another part's coupon
        for (JSONObject taken : ShopServer.list(s.array("topicTakenCoupons"))) {
            if (taken.getString("code").equals(code) && taken.getString("userId").equals(u.getString("id"))) {
                return ShopServer.fail(5002, "您已领取过该优惠券");
            }
        }
        JSONObject taken = new JSONObject(true);
        taken.put("code", code);
        taken.put("userId", u.getString("id"));
        s.array("topicTakenCoupons").add(taken);
        return ShopServer.ok("领取成功");
    }

    private static JSONObject store(ShopServer s, int id) {
        for (JSONObject st : ShopServer.list(s.array("topicStores"))) {
            if (st.getIntValue("id") == id) return st;
        }
        return null;
    }

    // ---- scan

    /** A scanned number: a product's ppid, or a barcode the shop knows; answers the ppid. */
    private static Object checkProduct(ShopServer s, ShopServer.Call c) {
        if (!"CheckProduct".equals(c.param("act"))) return ShopServer.fail(5001, "参数错误");
        String code = c.param("pcode");
        if (s.product(code) != null) return ShopServer.ok(code);
        String ppid = s.data.getJSONObject("topicBarcodes").getString(code);
        return ppid == null ? ShopServer.fail(5001, "未找到该商品") : ShopServer.ok(ppid);
    }

    private static Object bindStaff(ShopServer s, ShopServer.Call c) {
        JSONObject binding = JSON.parseObject(c.body);
        if (binding == null || binding.getString("userid") == null || binding.getString("userid").isEmpty()) {
            return ShopServer.fail(1001, "请先登录");
        }
        s.array("topicStaffBindings").add(binding);
        return ShopServer.ok(true);
    }

    /** The texts of the barcodes in the uploaded photo (part "file"); a 15-digit one is tagged IMEI. */
    private static Object words(ShopServer.Call c) {
        byte[] file = filePart(c, "file");
        if (file == null) return ShopServer.fail(5001, "请上传图片");
        List<String> texts = new ArrayList<>();
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            if (image != null) {
                int w = image.getWidth(), h = image.getHeight();
                int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
                for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap)) {
                    if (!texts.contains(r.getText())) texts.add(r.getText());
                }
            }
        } catch (NotFoundException | IOException e) {
            // no code in the photo
        }
        if (texts.isEmpty()) return ShopServer.fail(5001, "未识别到串号，请对准串号重新拍照");
        JSONArray words = new JSONArray();
        for (String text : texts) {
            JSONObject word = new JSONObject(true);
            word.put("words", text);
            word.put("wordsTag", text.matches("\\d{15}") ? "IMEI" : "");
            words.add(word);
        }
        JSONObject o = new JSONObject(true);
        o.put("words_result_num", words.size());
        o.put("words_result", words);
        return ShopServer.ok(o);
    }

    /** The bytes of a multipart form's part (file or field) of the name, or null. */
    static byte[] filePart(ShopServer.Call c, String part) {
        String type = c.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        int name = body.indexOf("name=\"" + part + "\"");
        if (name < 0) return null;
        int start = body.indexOf("\r\n\r\n", name) + 4;
        int end = body.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start) - 2;
        return start < 4 || end < start ? null : Arrays.copyOfRange(c.raw, start, end);
    }

    // ---- the activity channel: categories, and a category's page (index entries on page 1, products paged)

    private static Object activities(ShopServer s, ShopServer.Call c) {
        String act = c.param("act");
        if ("GetActCategory".equals(act)) return ShopServer.ok(s.array("topicActCategories"));
        if (!"GetActList".equals(act)) return ShopServer.fail(5001, "参数错误");
        String category = c.param("CategoryId");
        JSONArray ppids = s.data.getJSONObject("topicActProducts").getJSONArray(category);
        if (ppids == null) return ShopServer.fail(5001, "活动分类不存在");
        int page = Math.max(1, toInt(c.param("p")));
        JSONArray index = new JSONArray();
        if (page == 1) {
            for (JSONObject entry : ShopServer.list(s.data.getJSONObject("topicActIndex").getJSONArray(category))) {
                JSONObject o = new JSONObject(true);
                o.put("id", entry.getString("id"));
                o.put("name", entry.getString("name"));
                o.put("detailpic", entry.getString("detailpic"));
                JSONArray list = new JSONArray();
                for (Object ppid : entry.getJSONArray("products")) list.add(actProduct(s, (String) ppid));
                o.put("productList", list);
                index.add(o);
            }
        }
        JSONArray products = new JSONArray();
        for (int i = (page - 1) * ACT_PAGE_SIZE; i < Math.min(ppids.size(), page * ACT_PAGE_SIZE); i++) {
            products.add(actProduct(s, ppids.getString(i)));
        }
        JSONObject more = new JSONObject(true);
        more.put("product", products);
        JSONObject o = new JSONObject(true);
        o.put("index", index);
        o.put("moreproduct", more);
        return ShopServer.ok(o);
    }

    private static JSONObject actProduct(ShopServer s, String ppid) {
        JSONObject p = s.product(ppid);
        if (p != null) {
            JSONObject o = new JSONObject(true);
            o.put("id", Long.parseLong(ppid));
            o.put("ppid", Integer.parseInt(ppid));
            o.put("productPic", p.getString("imagePath"));
            o.put("shortname", p.getString("title"));
            o.put("description", p.getString("sellingPoint"));
            o.put("productprice", Double.parseDouble(p.getString("price")));
            o.put("producttype", s.array("topicRushProducts").contains(ppid) ? 2 : 1);
            return o;
        }
        throw new IllegalStateException("no product " + ppid);
    }

    // ---- helpers

    private static double[] position(String lat, String lng) {
        try {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
            return Math.abs(la) > 90 || Math.abs(lo) > 180 ? null : new double[]{la, lo};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static double km(JSONObject st, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(st.getDoubleValue("latitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(st.getDoubleValue("longitude") - lng);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
