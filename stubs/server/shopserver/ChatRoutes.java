package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * The IM (chat) part's endpoints: the IM signature that logs a shop user into the IM as
 * n_user_&lt;id&gt; with a fresh sign (the last one per IM user is kept in the state), and the times
 * before which the user deleted a chat's history.
 */
final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/imservice/api/common/getSignature", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1001, "请先登录");
            JSONObject sign = new JSONObject(true);
            sign.put("userName", imUser(u));
            sign.put("randomSign", UUID.randomUUID().toString().replace("-", ""));
            s.data.computeIfAbsent("imSignatures", k -> new JSONObject());
            s.data.getJSONObject("imSignatures").put(imUser(u), sign.getString("randomSign"));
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
    }

    static String imUser(JSONObject u) {
        return "n_user_" + u.getString("id");
    }
}
