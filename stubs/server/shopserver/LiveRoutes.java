package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The live part's endpoints: the live hosts and their rooms, the host's header, fans (follow and
 * unfollow by the signed-in user), the room's products, coupons (claimed per user, out of stock),
 * notices and viewer count.
 */
final class LiveRoutes {
    static final int LIVE = 2;

    private LiveRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/imservice/api/live/getLiveHostList/v1", c -> {
            int status = toInt(c.param("status"));
            JSONArray list = new JSONArray();
            for (JSONObject h : ShopServer.list(s.array("liveHosts"))) {
                if (h.getIntValue("liveStatus") == status) list.add(room(h));
            }
            return ShopServer.ok(list);
        });
        s.on("/imservice/api/live/getLiveHostByStaffId/v1", c -> {
            JSONObject h = host(s, c);
            return h == null ? ShopServer.fail(5001, "主播不存在") : ShopServer.ok(room(h));
        });
        s.on("/imservice/api/live/getLiveHost/v1", c -> {
            JSONObject h = host(s, c);
            if (h == null) return ShopServer.fail(5001, "主播不存在");
            JSONObject info = new JSONObject(true);
            info.put("nick", h.getString("nick"));
            info.put("portrait", h.getString("portrait"));
            return ShopServer.ok(info);
        });
        s.on("/imservice/api/live/isFans/v1", c -> fans(s, c, null));
        s.on("/imservice/api/live/addFans/v1", c -> fans(s, c, true));
        s.on("/imservice/api/live/removeFans/v1", c -> fans(s, c, false));
        s.on("/web/api/live/getLiveProduct/v1", c -> {
            JSONObject h = host(s, c);
            if (h == null) return ShopServer.fail(5001, "主播不存在");
            JSONObject data = new JSONObject(true);
            data.put("productList", h.getJSONArray("products"));
            data.put("secondHandUrl", h.getString("secondHandUrl"));
            return ShopServer.ok(data);
        });
        s.on("/imservice/api/live/getOnlineCount/v1", c -> {
            JSONObject h = host(s, c);
            if (h == null || !h.getString("roomId").equals(c.param("roomId"))) return ShopServer.fail(5001, "直播间不存在");
            JSONObject data = new JSONObject(true);
            data.put("onlineCount", h.getIntValue("liveStatus") == LIVE ? h.getIntValue("viewers") : 0);
            return ShopServer.ok(data);
        });
        s.on("/web/api/live/getLiveCoupon/v1", c -> {
            JSONObject h = host(s, c);
            if (h == null) return ShopServer.fail(5001, "主播不存在");
            JSONObject u = s.user(c);
            JSONArray list = new JSONArray();
            for (JSONObject coupon : ShopServer.list(h.getJSONArray("coupons"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(coupon);
                o.remove("claimedBy");
                o.remove("stock");
                boolean claimed = u != null && coupon.getJSONArray("claimedBy").contains(u.getString("id"));
                o.put("clientStatus", claimed ? 1 : coupon.getIntValue("stock") > 0 ? 0 : 2);
                list.add(o);
            }
            return ShopServer.ok(list);
        });
        s.on("/web/api/products/sendCouponCode/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1001, "请先登录");
            for (JSONObject h : ShopServer.list(s.array("liveHosts"))) {
                for (JSONObject coupon : ShopServer.list(h.getJSONArray("coupons"))) {
                    if (!coupon.getString("ruleCode").equals(c.param("ruleCode"))) continue;
                    JSONArray claimed = coupon.getJSONArray("claimedBy");
                    if (claimed.contains(u.getString("id"))) return ShopServer.fail(5001, "您已领取过该优惠券");
                    if (coupon.getIntValue("stock") <= 0) return ShopServer.fail(5001, "优惠券已领完");
                    claimed.add(u.getString("id"));
                    coupon.put("stock", coupon.getIntValue("stock") - 1);
                    return ShopServer.ok("领取成功");
                }
            }
            return ShopServer.fail(5001, "优惠券不存在");
        });
        s.on("/imservice/api/liveBoard/getLiveBoardList", c -> {
            JSONObject h = host(s, c);
            return h == null ? ShopServer.fail(5001, "主播不存在") : ShopServer.ok(h.getJSONArray("notices"));
        });
    }

    /** A host as a live room: whether it is live, its room and stream. */
    private static JSONObject room(JSONObject h) {
        JSONObject o = new JSONObject(true);
        o.put("staffId", h.getIntValue("staffId"));
        o.put("roomId", h.getString("roomId"));
        o.put("status", h.getIntValue("liveStatus") == LIVE);
        o.put("pullUrl_rtmp", h.getString("pullUrl_rtmp"));
        o.put("pullUrl_flv", h.getString("pullUrl_flv"));
        o.put("shareLink", h.getString("shareLink"));
        o.put("boardContent", h.getString("boardContent"));
        return o;
    }

    private static JSONObject host(ShopServer s, ShopServer.Call c) {
        int staffId = toInt(c.param("staffId"));
        for (JSONObject h : ShopServer.list(s.array("liveHosts"))) {
            if (h.getIntValue("staffId") == staffId) return h;
        }
        return null;
    }

    /** Whether the signed-in user follows the host, after following (true) or unfollowing (false). */
    private static Object fans(ShopServer s, ShopServer.Call c, Boolean follow) {
        JSONObject u = s.user(c);
        if (u == null) return ShopServer.fail(1001, "请先登录");
        JSONObject h = host(s, c);
        if (h == null) return ShopServer.fail(5001, "主播不存在");
        JSONArray fans = h.getJSONArray("fans");
        String id = u.getString("id");
        if (follow == null) return ShopServer.ok(fans.contains(id));
        if (follow && !fans.contains(id)) fans.add(id);
        if (!follow) fans.remove(id);
        return ShopServer.ok(true);
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
