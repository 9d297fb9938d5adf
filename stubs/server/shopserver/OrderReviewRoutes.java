package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The order part's review, staff, red packet and gift card endpoints: an order's review (its staff
 * with tags by level, its products, the recommendation) and its submission with uploaded files; a
 * staff member's page, rankings by scope and who tipped; the red packet of a bought accessory (is the
 * WeChat user a follower, the claim with its device check, the staff claim code, the appeal) and the
 * gift card. Staff, follower, red-packet and card records are seeded in order-data.json.
 */
final class OrderReviewRoutes {
    private static final String M = "/web/api/";
    private static final String UC = "/app/2_0/UserCenter.aspx";
    private static final String UH = "/app/3_0/UserHandler.ashx";

    private OrderReviewRoutes() {
    }

    static void register(ShopServer s) {
        s.on(M + "orderComment/info/v1", c -> OrderRoutes.withOrder(s, c, c.param("code"), (u, o) -> ShopServer.ok(review(s, o))));
        s.on(M + "orderComment/add/v1", c -> {
            JSONObject review = JSON.parseObject(c.body);
            return OrderRoutes.withOrder(s, c, review.getString("code"), (u, o) -> submit(o, review));
        });
        s.on(UH, "GetCh999UserInfo", c -> staffPage(s, c));
        s.on(UH, "GetCh999UserEvaluateRank", c -> ranking(s, c));
        s.on(UH, "GetCh999UserRewardRank", c -> {
            JSONObject staff = staff(s, OrderRoutes.toInt(c.param("ch999_id"), 0));
            return staff == null ? legacy(0, "员工不存在", null) : legacy(1, "", staff.getJSONArray("rewards"));
        });
        s.on(UC, "IsAttentionNew", c -> withUser(s, c, u -> {
            JSONObject follower = null;
            for (JSONObject f : ShopServer.list(s.array("orderWechatFollowers"))) {
                if (f.getString("unionid").equals(c.param("orderId"))) follower = f;
            }
            if (follower == null) return legacy(0, "请先关注公众号后再领取红包", null);
            JSONObject attent = new JSONObject(true);
            attent.put("token", "rp-" + c.param("uid") + "-" + follower.getString("openid"));
            attent.put("subscribeDate", follower.getString("subscribeDate"));
            attent.put("openID", follower.getString("openid"));
            return legacy(1, "", attent);
        }));
        s.on(UC, "GetRedPacketNew", c -> withUser(s, c, u -> {
            JSONObject packet = redPacket(s, c.param("orderID"), c.param("giftBasketID"));
            if (packet == null) return legacy(0, "没有可领取的红包", null);
            if (packet.getBooleanValue("claimed")) return legacy(0, "红包已领取", null);
            if (!c.param("IMEI").equals(packet.getString("imei"))) {
                JSONObject o = legacy(0, "设备信息验证失败", null);
                o.put("error", 10000);
                return o;
            }
            packet.put("claimed", true);
            packet.put("openID", c.param("openID"));
            return legacy(1, "红包已发送", null);
        }));
        s.on(UC, "CreatRedPacketCode", c -> withUser(s, c, u -> {
            JSONObject packet = redPacket(s, c.param("orderid"), c.param("basketid"));
            if (packet == null) return legacy(0, "没有可领取的红包", null);
            packet.put("staffCode", "RP" + c.param("orderid") + c.param("basketid"));
            return legacy(1, "https://img2.images.example/qrcode/" + packet.getString("staffCode") + ".png", null);
        }));
        s.on(UC, "RedPacketAppeal", c -> {
            JSONObject packet = redPacket(s, c.param("OrderID"), c.param("GiftBasketID"));
            if (packet == null) return legacy(0, "没有可领取的红包", null);
            packet.put("appeal", c.param("OpenID"));
            return legacy(1, "", "已提交");
        });
        s.on(UC, "GetPhysicalCard", c -> withUser(s, c, u -> {
            JSONObject card = s.data.getJSONObject("orderCards").getJSONObject(c.param("basketID"));
            if (card == null || !u.getString("id").equals(card.getString("user"))) return legacy(0, "礼品卡不存在", null);
            return legacy(1, "", List.of(card));
        }));
    }

    interface UserAnswer {
        Object run(JSONObject user);
    }

    /** The user of a legacy call (its userid), or the legacy "log in" answer. */
    private static Object withUser(ShopServer s, ShopServer.Call c, UserAnswer answer) {
        for (JSONObject u : ShopServer.list(s.array("users"))) {
            if (u.getString("id").equals(c.param("userid"))) return answer.run(u);
        }
        return legacy(0, "请先登录", null);
    }

    private static JSONObject legacy(int stats, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("stats", stats);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject redPacket(ShopServer s, String orderId, String basketId) {
        for (JSONObject p : ShopServer.list(s.array("orderRedPackets"))) {
            if (p.getString("orderId").equals(orderId) && p.getString("basketid").equals(basketId)) return p;
        }
        return null;
    }

    static JSONObject staff(ShopServer s, int id) {
        for (JSONObject staff : ShopServer.list(s.array("orderStaff"))) {
            if (staff.getIntValue("ch999_id") == id) return staff;
        }
        return null;
    }

    /** The staff who served an order. */
    static List<JSONObject> staffOf(ShopServer s, JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = s.data.getJSONObject("orderStaffOf").getJSONArray(order.getString("id"));
        if (ids != null) for (Object id : ids) out.add(staff(s, (Integer) id));
        return out;
    }

    /** The order's review: as submitted, or a new one of its staff and products. */
    private static JSONObject review(ShopServer s, JSONObject order) {
        if (order.getJSONObject("review") != null) return order.getJSONObject("review");
        JSONObject r = new JSONObject(true);
        r.put("code", order.getString("id"));
        r.put("experienceComment", "");
        r.put("productEvaluationPicture", "");
        r.put("defaultComments", s.array("orderReviewDefaults"));
        JSONArray employees = new JSONArray();
        for (JSONObject staff : staffOf(s, order)) {
            JSONObject e = new JSONObject(true);
            e.put("staffId", staff.getIntValue("ch999_id"));
            e.put("userName", staff.getString("ch999_name"));
            e.put("avatar", staff.getString("headImg"));
            e.put("job", staff.getIntValue("job"));
            e.put("jobName", staff.getString("jobName"));
            e.put("commentDesc", staff.getString("jobName") + " " + staff.getString("ch999_name") + " 为您服务");
            e.put("score", 0);
            e.put("evaluateTags", JSON.parseArray(s.array("orderReviewTags").toJSONString()));
            employees.add(e);
        }
        r.put("employees", employees);
        JSONArray products = new JSONArray();
        for (Object o : OrderRoutes.items(order)) {
            JSONObject p = OrderRoutes.product(s, ((JSONObject) o).getString("ppid"));
            JSONObject pc = new JSONObject(true);
            pc.put("ppid", ((JSONObject) o).getString("ppid"));
            pc.put("productName", p.getString("title"));
            pc.put("productColor", "");
            pc.put("productImg", p.getString("imagePath"));
            pc.put("score", 0);
            pc.put("files", new JSONArray());
            products.add(pc);
        }
        r.put("productComments", products);
        JSONObject recommend = new JSONObject(true);
        recommend.put("commentDesc", "您有多大可能把我们推荐给朋友？");
        recommend.put("score", -1);
        recommend.put("recommendTags", JSON.parseArray(s.array("orderRecommendTags").toJSONString()));
        r.put("recommend", recommend);
        return r;
    }

    /** Takes a review whose staff are each rated or "not served", a low rating with a tag, and rated products. */
    private static Object submit(JSONObject order, JSONObject review) {
        if (order.getBooleanValue("evaluated")) return ShopServer.fail(5001, "该订单已评价");
        for (JSONObject e : ShopServer.list(review.getJSONArray("employees"))) {
            int score = e.getIntValue("score");
            if (score <= 0 && !e.getBooleanValue("notServiceMe")) return ShopServer.fail(5001, "请为您的服务人员打分");
            if (score > 0 && score <= 3 && !selected(e.getJSONArray("evaluateTags"), score)) return ShopServer.fail(5001, "请选择评价标签");
        }
        for (JSONObject p : ShopServer.list(review.getJSONArray("productComments"))) {
            if (p.getIntValue("score") <= 0 && review.getJSONArray("employees").isEmpty()) return ShopServer.fail(5001, "请为您的商品打分");
            p.put("comment", true);
        }
        for (JSONObject e : ShopServer.list(review.getJSONArray("employees"))) e.put("comment", true);
        order.put("review", review);
        order.put("evaluated", true);
        JSONObject ok = ShopServer.ok("评价成功");
        ok.put("userMsg", "感谢您的评价，我们会做得更好");
        return ok;
    }

    private static boolean selected(JSONArray groups, int level) {
        for (JSONObject g : ShopServer.list(groups)) {
            if (g.getIntValue("level") != level) continue;
            for (JSONObject t : ShopServer.list(g.getJSONArray("tags"))) if (t.getBooleanValue("select")) return true;
        }
        return false;
    }

    /** A staff member's page: the seeded profile, ranks in the shop, area and country, and a reward id to tip with. */
    private static Object staffPage(ShopServer s, ShopServer.Call c) {
        JSONObject staff = staff(s, OrderRoutes.toInt(c.param("ch999_id"), 0));
        if (staff == null) return legacy(0, "员工不存在", null);
        JSONObject page = JSON.parseObject(staff.toJSONString());
        String[][] scopes = {{"areaSort", "areaScorePrecent"}, {"areaCodeSort", "areaCodeScorePrecent"}, {"allSort", "allSortPrecent"}};
        for (int scope = 1; scope <= 3; scope++) {
            List<JSONObject> ranked = ranked(s, staff, scope);
            int rank = ranked.indexOf(staff) + 1;
            page.put(scopes[scope - 1][0], rank);
            page.put(scopes[scope - 1][1], String.valueOf(100 * (ranked.size() - rank) / Math.max(1, ranked.size())));
        }
        page.put("totalReward", String.valueOf(staff.getJSONArray("rewards").size()));
        JSONArray faces = new JSONArray();
        for (JSONObject r : ShopServer.list(staff.getJSONArray("rewards"))) {
            JSONObject face = new JSONObject();
            face.put("userface", r.getString("headImg"));
            faces.add(face);
        }
        page.put("ePriceList", faces);
        JSONObject reward = new JSONObject(true);
        reward.put("canReward", 1);
        reward.put("rewardId", "R" + staff.getIntValue("ch999_id") + "-" + c.param("orderId") + "-" + c.param("ch999MemberID"));
        page.put("rewardInfo", reward);
        page.remove("rewards");
        return legacy(1, "", page);
    }

    /** Staff by points, in the staff member's shop (1), area (2) or the country (3). */
    private static List<JSONObject> ranked(ShopServer s, JSONObject staff, int scope) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject other : ShopServer.list(s.array("orderStaff"))) {
            if (scope == 1 && !other.getString("areaName").equals(staff.getString("areaName"))) continue;
            if (scope == 2 && !other.getString("area").equals(staff.getString("area"))) continue;
            out.add(other);
        }
        out.sort((a, b) -> Double.compare(b.getDoubleValue("points"), a.getDoubleValue("points")));
        return out;
    }

    private static Object ranking(ShopServer s, ShopServer.Call c) {
        JSONObject staff = staff(s, OrderRoutes.toInt(c.param("ch999_id"), 0));
        if (staff == null) return legacy(0, "员工不存在", null);
        List<JSONObject> ranked = ranked(s, staff, OrderRoutes.toInt(c.param("showType"), 3));
        int size = Math.max(1, OrderRoutes.toInt(c.param("pagesize"), 30)), page = Math.max(1, OrderRoutes.toInt(c.param("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) items.add(rankRow(ranked.get(i), i + 1));
        JSONObject data = new JSONObject(true);
        data.put("curUser", rankRow(staff, ranked.indexOf(staff) + 1));
        data.put("items", items);
        return legacy(1, "", data);
    }

    private static JSONObject rankRow(JSONObject staff, int rank) {
        JSONObject row = new JSONObject(true);
        row.put("ranks", rank);
        for (String k : new String[]{"ch999_id", "ch999_name", "areaName", "points", "headImg"}) row.put(k, staff.get(k));
        return row;
    }
}
