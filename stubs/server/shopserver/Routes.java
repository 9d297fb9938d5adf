package shopserver;

import com.alibaba.fastjson.JSONObject;

/** The endpoints the app calls, each computed from the request and the server's state. */
final class Routes {
    private Routes() {
    }

    static void register(ShopServer s) {
        HomeRoutes.register(s);
        UserRoutes.register(s);
        ProductRoutes.register(s);
        NewsRoutes.register(s);
        MsgCenterRoutes.register(s);
        LiveRoutes.register(s);
        ChatRoutes.register(s);
        ShellRoutes.register(s);
        CartRoutes.register(s);
        TopicRoutes.register(s);
        OrderRoutes.register(s);
        MapRoutes.register(s);
        FinanceRoutes.register(s);
        PaymentRoutes.register(s);
        ProductDetailRoutes.register(s);
        ProductReviewRoutes.register(s);
        // ---- start: splash advert, policy, update check, IM welcome text, push device
        s.on("/web/api/app/splash/v1", c -> ShopServer.ok(s.data.getJSONObject("splash")));
        s.on("/web/api/app/policy/v1", c -> s.data.containsKey("policy")
                ? ShopServer.ok(s.data.getJSONObject("policy")) : ShopServer.fail(5001, "暂无隐私政策"));
        s.on("/web/api/android/checkUpdate/v1", c -> ShopServer.ok(s.data.getJSONObject("release")));
        s.on("/imservice/api/common/welcome", c -> ShopServer.ok(s.data.getString("welcome")));
        s.on("/web/api/app/saveUserDevice/v1", c -> {
            if (c.param("cid").isEmpty()) return ShopServer.fail(5001, "设备号为空");
            JSONObject device = new JSONObject(true);
            device.put("cid", c.param("cid"));
            device.put("uuid", c.headers.getOrDefault("uuid", ""));
            s.array("devices").add(device);
            return ShopServer.ok("保存成功");
        });
        s.on("/cloudapi_nc/copywrite/api/pages/getPageByPageId/1214355954710523906", c -> {
            JSONObject page = new JSONObject(true);
            page.put("items", s.data.getJSONObject("pages").getJSONArray("1214355954710523906"));
            return ShopServer.ok(page);
        });

        // ---- the app's page and click records (Statistics), kept as sent
        s.on("/bigdata/api/statistic/json/v1", c -> {
            s.data.computeIfAbsent("statistics", k -> new com.alibaba.fastjson.JSONArray());
            s.array("statistics").addAll(com.alibaba.fastjson.JSON.parseArray(c.body));
            return ShopServer.ok(s.array("statistics").size());
        });

        // ---- session: the user behind the Authorization header; an unknown token must log in again
        s.on("/web/api/user/userInfo/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null && !c.headers.getOrDefault("authorization", "").isEmpty()) {
                return ShopServer.fail(1000, "登录已失效，请重新登录");
            }
            JSONObject info = new JSONObject(true);
            info.put("searchHints", s.data.getJSONArray("searchHints"));
            info.put("searchPlaceholder", s.data.getJSONArray("searchHints").getString(0));
            info.put("freePhone", s.data.getString("servicePhone"));
            if (u != null) {
                info.put("userName", u.getString("name"));
                info.put("avatar", u.getString("face"));
                info.put("level", u.getIntValue("level"));
                info.put("mobile", u.getString("mobile"));
                info.put("unreadCount", u.getIntValue("unread"));
                info.put("cartCount", u.getIntValue("cart"));
            }
            return ShopServer.ok(info);
        });
        s.on("/web/api/member/outLogin/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1001, "未登录");
            u.put("token", "");
            return ShopServer.ok("已退出");
        });
    }

}
