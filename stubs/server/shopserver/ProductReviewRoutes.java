package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The product part's reviews (tabs by kind with their counts, pages, likes, replies), the
 * signed-in user's reservations (those made in the app and the seeded ones) and the demo
 * machine's slideshow data, worked out from the state.
 */
final class ProductReviewRoutes {
    private static final String M = "/web/api/";
    private static final String[] LABELS = {"全部", "好评", "中评", "差评", "有图"};

    private ProductReviewRoutes() {
    }

    static void register(ShopServer s) {
        s.on(M + "nc/products/proComments/v1", c -> reviews(s, c));
        // a product review's like; the store reviews' likes stay with the earlier handler
        s.also(M + "reviews/upVote/v1", c -> {
            JSONObject review = review(s, c.param("id"));
            if (review == null) return null;
            JSONObject user = s.user(c);
            if (user == null) return ShopServer.fail(10001, "请先登录");
            JSONArray by = review.getJSONArray("praisedBy");
            if (by.contains(user.getString("id"))) return ShopServer.fail(5001, "您已经点过赞了");
            by.add(user.getString("id"));
            return ShopServer.ok(String.valueOf(by.size()));
        });
        s.on(M + "reviews/getByReviewId/v1", c -> {
            JSONObject review = review(s, c.param("id"));
            if (review == null) return ShopServer.fail(5001, "评价不存在");
            JSONObject reply = new JSONObject(true);
            reply.put("list", page(review.getJSONArray("replies"), c));
            JSONObject o = new JSONObject(true);
            o.put("reviewReply", reply);
            return ShopServer.ok(o);
        });
        s.on(M + "reviews/commitReply/v1", c -> {
            JSONObject user = s.user(c);
            if (user == null) return ShopServer.fail(10001, "请先登录");
            JSONObject review = review(s, c.param("id"));
            if (review == null) return ShopServer.fail(5001, "评价不存在");
            if (c.param("content").trim().isEmpty()) return ShopServer.fail(5001, "请输入回复内容");
            JSONObject reply = new JSONObject(true);
            reply.put("avatar", user.getString("face"));
            reply.put("userName", user.getString("name"));
            reply.put("content", c.param("content"));
            reply.put("addTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            review.getJSONArray("replies").add(reply);
            return ShopServer.ok(reply);
        });
        s.on(M + "products/myBooking/v1", c -> CartRoutes.withUser(s, c, u -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : bookings(s, u)) {
                JSONObject p = product(s, r.getString("ppid"));
                JSONObject b = new JSONObject(true);
                b.put("id", r.getIntValue("ppid"));
                b.put("ppid", r.getIntValue("ppid"));
                b.put("img", p.getString("imagePath"));
                b.put("name", p.getString("title"));
                b.put("description", p.getString("sellingPoint"));
                b.put("bookTime", r.getString("bookTime"));
                b.put("haveStock", !"0".equals(p.getString("stock")));
                out.add(b);
            }
            return ShopServer.ok(out);
        }));
        s.on(M + "products/delMyBooking/v1", c -> CartRoutes.withUser(s, c, u -> {
            for (JSONObject r : bookings(s, u)) {
                if (r.getString("ppid").equals(c.param("id"))) {
                    s.array("cartReservations").remove(r);
                    s.array("productBookings").remove(r);
                    return ShopServer.ok("已取消预约");
                }
            }
            return ShopServer.fail(5001, "预约不存在");
        }));
        s.on(M + "products/goodsInfoApp/v1", c -> {
            JSONObject show = null;
            for (JSONObject g : ShopServer.list(s.array("productShowPlay"))) {
                if (g.getString("ppid").equals(c.param("ppid")) && g.getString("type").equals(c.param("type"))) show = g;
            }
            if (show == null) return ShopServer.fail(5001, "secondHand".equals(c.param("type")) ? "商品编号不存在" : "PPID不存在");
            JSONObject p = product(s, show.getString("ppid"));
            JSONObject o = new JSONObject(true);
            o.put("name", p.getString("title"));
            o.put("areaPrice", p.getString("price"));
            o.putAll(show);
            return ShopServer.ok(o);
        });
        s.on("/app/3_0/ProductHandler.ashx", "ViewProduct", c -> ShopServer.ok("已记录"));
        s.on("/webView/webApi.aspx", "submitMobileMockupDisploay", c -> ShopServer.ok("已上报"));
    }

    private static Object reviews(ShopServer s, ShopServer.Call c) {
        boolean hasContent = "1".equals(c.param("hasContent"));
        List<List<JSONObject>> kinds = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) kinds.add(new ArrayList<>());
        for (JSONObject r : ShopServer.list(s.array("productReviews"))) {
            if (!r.getString("productId").equals(c.param("productId"))) continue;
            if (hasContent && r.getString("content").isEmpty()) continue;
            int stars = r.getIntValue("stars");
            kinds.get(0).add(r);
            kinds.get(stars >= 4 ? 1 : stars == 3 ? 2 : 3).add(r);
            if (!r.getJSONArray("pictures").isEmpty()) kinds.get(4).add(r);
        }
        int type = CartRoutes.toInt(c.param("type"), 1);
        if (type < 1 || type > LABELS.length) return ShopServer.fail(5001, "参数错误");
        JSONArray label = new JSONArray();
        for (int i = 0; i < LABELS.length; i++) {
            JSONObject l = new JSONObject(true);
            l.put("name", LABELS[i]);
            l.put("total", kinds.get(i).size());
            label.add(l);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject r : ShopServer.list(page(new JSONArray(new ArrayList<>(kinds.get(type - 1))), c))) rows.add(row(s, c, r));
        int size = CartRoutes.toInt(c.param("pageSize"), 20);
        JSONObject o = new JSONObject(true);
        o.put("currentPage", CartRoutes.toInt(c.param("page"), 1));
        o.put("totalPage", Math.max(1, (kinds.get(type - 1).size() + size - 1) / size));
        o.put("label", label);
        o.put("list", rows);
        return ShopServer.ok(o);
    }

    /** A review as a list shows it: its counts of likes and replies, and whether the asking user liked it. */
    static JSONObject row(ShopServer s, ShopServer.Call c, JSONObject r) {
        JSONObject row = new JSONObject(true);
        row.putAll(r);
        row.remove("replies");
        row.remove("praisedBy");
        row.put("praiseCount", r.getJSONArray("praisedBy").size());
        row.put("replyCount", r.getJSONArray("replies").size());
        JSONObject user = s.user(c);
        row.put("isPrise", user != null && r.getJSONArray("praisedBy").contains(user.getString("id")));
        return row;
    }

    /** The page asked for (page, pageSize) of a list. */
    private static JSONArray page(JSONArray all, ShopServer.Call c) {
        int size = CartRoutes.toInt(c.param("pageSize"), 20);
        int from = (CartRoutes.toInt(c.param("page"), 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    private static JSONObject review(ShopServer s, String id) {
        for (JSONObject r : ShopServer.list(s.array("productReviews"))) {
            if (r.getString("id").equals(id)) return r;
        }
        return null;
    }

    private static List<JSONObject> bookings(ShopServer s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (String key : new String[]{"productBookings", "cartReservations"}) {
            for (JSONObject r : ShopServer.list(s.array(key))) {
                if (r.getString("userId").equals(u.getString("id"))) out.add(r);
            }
        }
        return out;
    }

    private static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }
}
