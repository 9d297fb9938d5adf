package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The IM (chat) part's endpoints, all for the signed-in user: the IM signature (the user is
 * n_user_&lt;id&gt; on the IM, with a fresh sign), customer service's welcome, group and its
 * history (paged, without what the user deleted), staff who left and who took over, the user's
 * orders and viewed products for cards, image uploads, ratings, and the conversation list.
 */
final class ChatRoutes {
    private ChatRoutes() {
    }

    private interface Handler {
        Object handle(ShopServer s, ShopServer.Call c, JSONObject user);
    }

    /** An endpoint of the signed-in user (1001 without one). */
    private static void on(ShopServer s, String path, Handler h) {
        s.on(path, c -> {
            JSONObject u = s.user(c);
            return u == null ? ShopServer.fail(1001, "请先登录") : h.handle(s, c, u);
        });
    }

    static void register(ShopServer s) {
        on(s, "/imservice/api/common/getSignature", (srv, c, u) -> {
            JSONObject sign = new JSONObject(true);
            sign.put("userName", imUser(u));
            sign.put("randomSign", UUID.randomUUID().toString().replace("-", ""));
            srv.data.computeIfAbsent("imSignatures", k -> new JSONObject());
            srv.data.getJSONObject("imSignatures").put(imUser(u), sign.getString("randomSign"));
            JSONArray deleted = new JSONArray();
            JSONObject times = u.getJSONObject("chatDeleteTimes");
            if (times != null) {
                for (String target : times.keySet()) {
                    JSONObject d = new JSONObject(true);
                    d.put("targetId", target);
                    d.put("time", times.getString(target));
                    deleted.add(d);
                }
            }
            sign.put("deleteMsgBefore", deleted);
            return ShopServer.ok(sign);
        });
        String base = "/imservice/api/chat/";
        on(s, base + "getWelcomeInfo", (srv, c, u) -> ShopServer.ok(srv.data.getJSONObject("chatWelcome")));
        on(s, base + "getGroupId", (srv, c, u) -> ShopServer.ok(String.valueOf(groupId(srv, u))));
        on(s, base + "getGroupConv", (srv, c, u) -> {
            JSONObject g = new JSONObject(true);
            g.put("id", "g" + groupId(srv, u));
            g.put("targetId", String.valueOf(groupId(srv, u)));
            g.put("appKey", "");
            g.put("isGroup", true);
            g.putAll(srv.data.getJSONObject("chatGroupInfo"));
            return ShopServer.ok(g);
        });
        on(s, base + "getHistory", (srv, c, u) -> {
            int page = Math.max(1, LiveRoutes.toInt(c.param("page")));
            int size = Math.max(1, LiveRoutes.toInt(c.param("size")));
            long deleted = deletedBefore(u, c.param("targetId"));
            List<JSONObject> rows = new ArrayList<>();
            JSONArray history = srv.data.getJSONObject("chatHistory").getJSONArray(u.getString("id"));
            if (history != null) {
                for (JSONObject r : ShopServer.list(history)) if (r.getLongValue("time") > deleted) rows.add(r);
            }
            // page 1 holds the newest rows, each page oldest first
            int end = Math.max(0, rows.size() - (page - 1) * size);
            return ShopServer.ok(new JSONArray(new ArrayList<>(rows.subList(Math.max(0, end - size), end))));
        });
        on(s, base + "deleteKefuHistory", (srv, c, u) -> {
            if (c.param("time").isEmpty()) return ShopServer.fail(5001, "参数错误");
            if (u.getJSONObject("chatDeleteTimes") == null) u.put("chatDeleteTimes", new JSONObject(true));
            u.getJSONObject("chatDeleteTimes").put(String.valueOf(groupId(srv, u)), c.param("time"));
            return ShopServer.ok("删除成功");
        });
        on(s, base + "getCurrentUserComment", (srv, c, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : ShopServer.list(srv.array("chatComments"))) {
                if (r.getString("userId").equals(u.getString("id"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("dialogueId", LiveRoutes.toInt(r.getString("queueId")));
                    list.add(o);
                }
            }
            return ShopServer.ok(list);
        });
        on(s, base + "getKeFuComment", (srv, c, u) -> {
            JSONObject staff = staff(srv, c.param("staffId"));
            if (staff == null) return ShopServer.fail(5001, "客服不存在");
            JSONObject o = new JSONObject(true);
            o.put("name", staff.getString("name"));
            o.put("avatar", staff.getString("avatar"));
            o.put("tags", srv.data.getJSONArray("chatEvaluateTags"));
            return ShopServer.ok(o);
        });
        on(s, base + "addKeFuComment", (srv, c, u) -> {
            int stars = LiveRoutes.toInt(c.param("stars"));
            if (stars < 1 || stars > 5) return ShopServer.fail(5001, "请选择星级");
            if (staff(srv, c.param("staffId")) == null) return ShopServer.fail(5001, "客服不存在");
            JSONObject r = new JSONObject(true);
            r.put("userId", u.getString("id"));
            for (String k : new String[]{"staffId", "stars", "tags", "queueId", "content"}) r.put(k, c.param(k));
            srv.array("chatComments").add(r);
            JSONObject answer = ShopServer.ok("评价成功");
            answer.put("userMsg", "评价成功");
            return answer;
        });
        on(s, base + "getNewStaffId", (srv, c, u) -> {
            JSONObject staff = staff(srv, c.param("staffId"));
            if (staff == null) return ShopServer.fail(5001, "员工不存在");
            return ShopServer.ok(staff.getBooleanValue("left") ? staff.getString("replacedBy") : staff.getString("staffId"));
        });
        for (String report : new String[]{"reportExclusive", "addOrderInfo", "uploadEntrance"}) {
            on(s, base + report, (srv, c, u) -> {
                JSONObject r = new JSONObject(true);
                r.put("report", report);
                r.put("userId", u.getString("id"));
                r.putAll(c.params);
                srv.array("chatReports").add(r);
                return ShopServer.ok("ok");
            });
        }
        on(s, base + "uploadImage", (srv, c, u) -> {
            if (!c.headers.getOrDefault("content-type", "").startsWith("multipart/form-data") || c.body.isEmpty()) {
                return ShopServer.fail(5001, "没有图片");
            }
            srv.data.computeIfAbsent("chatUploads", k -> new JSONArray());
            JSONArray uploads = srv.array("chatUploads");
            String url = "https://img.mall.example/chat/" + u.getString("id") + "_" + (uploads.size() + 1) + ".jpg";
            uploads.add(url);
            return ShopServer.ok(url);
        });
        on(s, base + "getUserOrderByType", (srv, c, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
                if (!c.param("type").equals("all") && !c.param("type").equals(o.getString("status"))) continue;
                JSONObject order = new JSONObject(true);
                order.put("id", Long.parseLong(o.getString("id").replaceAll("\\D", "")));
                JSONObject name = new JSONObject(true);
                name.put("type", o.getString("status"));
                name.put("name", "商品订单");
                order.put("oderName", name);
                JSONObject p = product(srv, o.getString("ppid"));
                order.put("productName", p == null ? "" : p.getString("title"));
                order.put("image", p == null ? "" : p.getString("imagePath"));
                order.put("price", o.getString("total"));
                order.put("status", o.getString("status"));
                list.add(order);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return ShopServer.ok(data);
        });
        on(s, base + "getViewRecord", (srv, c, u) -> {
            JSONArray list = new JSONArray();
            for (Object ppid : u.getJSONArray("viewed")) {
                JSONObject p = product(srv, ppid.toString());
                if (p == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("ppid", Long.parseLong(p.getString("ppid")));
                o.put("name", p.getString("title"));
                o.put("image", p.getString("imagePath"));
                o.put("price", p.getString("price"));
                list.add(o);
            }
            return ShopServer.ok(list);
        });
        on(s, base + "getConversationList", (srv, c, u) -> {
            JSONArray list = srv.data.getJSONObject("chatConversations").getJSONArray(u.getString("id"));
            return ShopServer.ok(list == null ? new JSONArray() : list);
        });
        on(s, base + "updateHideStatus", (srv, c, u) -> {
            JSONArray list = srv.data.getJSONObject("chatConversations").getJSONArray(u.getString("id"));
            if (list != null) {
                for (JSONObject conv : ShopServer.list(list)) {
                    if (conv.getString("id").equals(c.param("id"))) {
                        conv.put("isHide", Boolean.parseBoolean(c.param("hide")));
                        conv.put("hideState", Boolean.parseBoolean(c.param("hide")) ? 1 : 0);
                        return ShopServer.ok("ok");
                    }
                }
            }
            return ShopServer.fail(5001, "会话不存在");
        });
    }

    static String imUser(JSONObject u) {
        return "n_user_" + u.getString("id");
    }

    /** The user's customer-service group, made on first use. */
    private static long groupId(ShopServer s, JSONObject u) {
        JSONObject groups = s.data.getJSONObject("chatGroups");
        if (!groups.containsKey(u.getString("id"))) groups.put(u.getString("id"), 600000 + groups.size() + 1);
        return groups.getLongValue(u.getString("id"));
    }

    private static long deletedBefore(JSONObject u, String targetId) {
        JSONObject times = u.getJSONObject("chatDeleteTimes");
        return times == null || times.getString(targetId) == null ? 0 : times.getLongValue(targetId);
    }

    private static JSONObject staff(ShopServer s, String staffId) {
        for (JSONObject st : ShopServer.list(s.array("chatStaff"))) {
            if (st.getString("staffId").equals(staffId)) return st;
        }
        return null;
    }

    private static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }
}
