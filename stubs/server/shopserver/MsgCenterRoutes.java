package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The message centre's endpoints: the signed-in user's messages, newest first, page by page, with
 * the unread count of each kind; marking them all read; and the messages of one kind (the older
 * ProductComOrExp.aspx API with its Status/Data envelope). The user's unread count, which the home
 * tab shows, follows the messages.
 */
final class MsgCenterRoutes {
    private MsgCenterRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/web/api/user/msgCenter/v1", c -> {
            JSONObject user = s.user(c);
            return user == null ? ShopServer.fail(1000, "请先登录") : center(s, user, Math.max(1, toInt(c.param("page"))));
        });
        s.on("/web/api/user/clearMsg/v1", c -> {
            JSONObject user = s.user(c);
            if (user == null) return ShopServer.fail(1000, "请先登录");
            for (JSONObject m : messages(s, user, "")) m.put("read", true);
            return center(s, user, 1);
        });
        s.on("/app/2_0/ProductComOrExp.aspx", "Mymsginfo", c -> kindList(s, c));
    }

    private static JSONObject center(ShopServer s, JSONObject user, int page) {
        List<JSONObject> all = messages(s, user, "");
        int unread = 0;
        JSONArray icons = new JSONArray();
        for (JSONObject kind : ShopServer.list(s.array("msgKinds"))) {
            int count = 0;
            for (JSONObject m : messages(s, user, kind.getString("kind"))) {
                if (!m.getBooleanValue("read")) count++;
            }
            unread += count;
            JSONObject icon = new JSONObject(true);
            icon.putAll(kind);
            icon.put("count", count);
            icons.add(icon);
        }
        user.put("unread", unread);
        int size = s.data.getIntValue("msgPageSize");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject m = all.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", m.getIntValue("id"));
            o.put("kindName", kindName(s, m.getString("kind")));
            for (String key : new String[]{"title", "content", "link", "time"}) o.put(key, m.getString(key));
            o.put("isRead", m.getBooleanValue("read"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("unreadCount", unread);
        data.put("currentPage", page);
        data.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
        data.put("iconList", icons);
        data.put("list", list);
        return ShopServer.ok(data);
    }

    private static JSONObject kindList(ShopServer s, ShopServer.Call c) {
        JSONObject user = s.user(c);
        if (user == null) return status(0, "请先登录", null);
        List<JSONObject> all = messages(s, user, c.param("kind"));
        int size = s.data.getIntValue("msgPageSize");
        int page = Math.max(1, toInt(c.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject m = all.get(i);
            JSONObject kind = new JSONObject(true);
            kind.put("Id", toInt(m.getString("kind")));
            kind.put("Name", kindName(s, m.getString("kind")));
            JSONObject o = new JSONObject(true);
            o.put("Id", m.getIntValue("id"));
            o.put("UserID", toInt(user.getString("id")));
            o.put("Title", m.getString("title"));
            o.put("Content", m.getString("content"));
            o.put("Link", m.getString("link"));
            o.put("Img", m.getString("img"));
            o.put("KindID", kind.getIntValue("Id"));
            o.put("Kind", kind);
            o.put("IsRead", m.getBooleanValue("read"));
            o.put("AddTime", m.getString("time"));
            o.put("totalpage", Math.max(1, (all.size() + size - 1) / size));
            list.add(o);
        }
        return status(1, "", list);
    }

    /** The user's messages of a kind ("" = all), newest first. */
    private static List<JSONObject> messages(ShopServer s, JSONObject user, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : ShopServer.list(s.array("messages"))) {
            if (user.getString("id").equals(m.getString("userId")) && (kind.isEmpty() || kind.equals(m.getString("kind")))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((JSONObject m) -> m.getString("time")).reversed());
        return out;
    }

    private static String kindName(ShopServer s, String kind) {
        for (JSONObject k : ShopServer.list(s.array("msgKinds"))) {
            if (k.getString("kind").equals(kind)) return k.getString("title");
        }
        return "";
    }

    /** {Status, ErrorMsg, Data} */
    private static JSONObject status(int status, String error, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("Status", status);
        o.put("ErrorMsg", error);
        o.put("Data", data);
        return o;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
