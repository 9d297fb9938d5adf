package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/** The user part's endpoints: accounts, log-in by password or SMS code, register; SMS codes are kept in the state. */
final class UserRoutes {
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static JSONObject byMobileOrName(ShopServer s, String key) {
        for (JSONObject u : ShopServer.list(s.array("users"))) {
            if (key.equals(u.getString("mobile")) || key.equals(u.getString("name"))) return u;
        }
        return null;
    }

    /** A new code "sent" to the phone: kept in userSmsCodes, where a test reads it. */
    static String sendCode(ShopServer s, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        s.data.computeIfAbsent("userSmsCodes", k -> new JSONObject());
        s.data.getJSONObject("userSmsCodes").put(phone, code);
        return code;
    }

    static boolean checkCode(ShopServer s, String phone, String code) {
        JSONObject codes = s.data.getJSONObject("userSmsCodes");
        return codes != null && !code.isEmpty() && code.equals(codes.getString(phone));
    }

    /** The session the app keeps (UserData), with a fresh token for the user. */
    static JSONObject session(JSONObject u) {
        if (u.getString("token") == null || u.getString("token").isEmpty()) u.put("token", "tok-" + u.getString("id"));
        JSONObject userinfo = new JSONObject(true);
        userinfo.put("username", u.getString("name"));
        userinfo.put("usermobile", u.getString("mobile"));
        userinfo.put("nikename", u.getString("nickname"));
        userinfo.put("authorization", u.getString("token"));
        JSONObject info = new JSONObject(true);
        info.put("userId", u.getString("id"));
        info.put("userName", u.getString("name"));
        JSONObject extra = new JSONObject(true);
        extra.put("userInfo", info);
        JSONObject data = new JSONObject(true);
        data.put("data", u.getString("id"));
        data.put("signTicket", u.getString("token"));
        data.put("userinfo", userinfo);
        data.put("extra", extra);
        return data;
    }

    static void register(ShopServer s) {
        s.on("/web/api/user/login/v2", c -> {
            JSONObject u = byMobileOrName(s, c.param("username"));
            if ("1".equals(c.param("type"))) {
                if (!checkCode(s, c.param("username"), c.param("password"))) return ShopServer.fail(5002, "验证码错误");
                if (u == null) return ShopServer.fail(5001, "该手机号未注册");
            } else if (u == null || !c.param("password").equals(u.getString("password"))) {
                return ShopServer.fail(5001, "账号或密码错误");
            }
            return ShopServer.ok(session(u));
        });
        s.on("/web/api/dynamicPwdSms/v2", c -> {
            if (!c.param("phone").matches("1\\d{10}")) return ShopServer.fail(5001, "手机号格式不正确");
            sendCode(s, c.param("phone"));
            return ShopServer.ok("验证码已发送");
        });
        s.on("/web/api/user/registerSendVerify/v2", c -> {
            if (byMobileOrName(s, c.param("mobile")) != null) return ShopServer.fail(5003, "该手机号已注册，请直接登录");
            sendCode(s, c.param("mobile"));
            return ShopServer.ok("验证码已发送");
        });
        s.on("/web/api/user/registerVerification/v1", c -> checkCode(s, c.param("mobile"), c.param("SMSCode"))
                ? ShopServer.ok("验证成功") : ShopServer.fail(5002, "验证码错误"));
        s.on("/web/api/user/register/v1", c -> {
            if (!checkCode(s, c.param("mobile"), c.param("SMSCode"))) return ShopServer.fail(5002, "验证码错误");
            if (byMobileOrName(s, c.param("mobile")) != null) return ShopServer.fail(5003, "该手机号已注册，请直接登录");
            JSONObject u = new JSONObject(true);
            u.put("id", String.valueOf(20000 + s.array("users").size()));
            u.put("mobile", c.param("mobile"));
            u.put("password", c.param("password"));
            u.put("name", c.param("mobile"));
            u.put("nickname", c.param("mobile"));
            u.put("token", "tok-" + u.getString("id"));
            s.array("users").add(u);
            JSONObject data = new JSONObject(true);
            data.put("userId", u.getIntValue("id"));
            data.put("signTicket", u.getString("token"));
            data.put("username", u.getString("name"));
            return ShopServer.ok(data);
        });
    }
}
