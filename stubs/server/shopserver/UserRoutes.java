/*
 * Serves the shop's user endpoints from the shared state in the server's data map: SMS codes and
 * slide-captcha offsets are stored there by one request and read back, and in the captcha's case
 * used up, by a later one, and WeChat's code exchange and user-info lookup are answered from
 * stored accounts.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The user part's endpoints: accounts, log-in by password or SMS code, register, passwords, the slide
 * captcha, QQ/WeChat bindings (and the WeChat open API the app asks for a code's user), the PC log-in
 * key and the safety check. SMS codes and captcha offsets are kept in the state, where a test reads them.
 */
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


    private static final int CODE_NEED_VERIFY = 2001;

    static JSONObject needVerify() {
        JSONObject o = ShopServer.fail(CODE_NEED_VERIFY, "请先完成滑动验证");
        JSONObject data = new JSONObject();
        data.put("needVerify", true);
        o.put("data", data);
        return o;
    }

    /** A passed slide captcha of the device (header UUID), used up by the request it allows. */
    static boolean takeCaptcha(ShopServer s, ShopServer.Call c) {
        JSONObject captcha = s.data.getJSONObject("userCaptcha").getJSONObject(c.headers.getOrDefault("uuid", "").toLowerCase());
        if (captcha == null || !captcha.getBooleanValue("passed")) return false;
        s.data.getJSONObject("userCaptcha").remove(c.headers.getOrDefault("uuid", "").toLowerCase());
        return true;
    }

    /** A second code to the same phone needs the slide captcha first. */
    static JSONObject sendGuarded(ShopServer s, ShopServer.Call c, String phone) {
        JSONObject codes = s.data.getJSONObject("userSmsCodes");
        if (codes != null && codes.containsKey(phone) && !takeCaptcha(s, c)) return needVerify();
        sendCode(s, phone);
        return ShopServer.ok("验证码已发送");
    }

    static String png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject bindings(ShopServer s, JSONObject u) {
        JSONObject all = s.data.getJSONObject("userBindings");
        if (!all.containsKey(u.getString("id"))) all.put(u.getString("id"), new JSONObject());
        return all.getJSONObject(u.getString("id"));
    }

    /** The shop user whose binding of the kind ("qq"/"wx") has the open id, or null. */
    static JSONObject boundUser(ShopServer s, String kind, String openId) {
        for (JSONObject u : ShopServer.list(s.array("users"))) {
            JSONObject b = bindings(s, u).getJSONObject(kind);
            if (b != null && openId.equals(b.getString("openid"))) return u;
        }
        return null;
    }

    static JSONObject wechatAccount(ShopServer s, String openId) {
        for (JSONObject a : ShopServer.list(s.data.getJSONObject("userWechat").getJSONArray("accounts"))) {
            if (a.getString("openid").equals(openId)) return a;
        }
        return null;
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
            return sendGuarded(s, c, c.param("phone"));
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

        // ---- slide captcha: a picture with a gap at a random offset; the piece must be slid within 5 px of it
        s.on("/validation/api/image/getCode", c -> {
            int x = 60 + RANDOM.nextInt(180), y = 20 + RANDOM.nextInt(120);
            BufferedImage big = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = big.createGraphics();
            g.setColor(new Color(90, 150, 210));
            g.fillRect(0, 0, 300, 200);
            g.setColor(Color.WHITE);
            g.fillRect(x, y, 50, 50);
            g.dispose();
            BufferedImage piece = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
            Graphics2D p = piece.createGraphics();
            p.setColor(new Color(240, 140, 40));
            p.fillRect(0, 0, 50, 50);
            p.dispose();
            JSONObject captcha = new JSONObject();
            captcha.put("x", x);
            captcha.put("timeEvent", String.valueOf(System.currentTimeMillis()));
            s.data.getJSONObject("userCaptcha").put(c.param("token"), captcha);
            JSONObject data = new JSONObject(true);
            data.put("bigImage", png(big));
            data.put("smallImage", png(piece));
            data.put("yHeight", y);
            data.put("timeEvent", captcha.getString("timeEvent"));
            return ShopServer.ok(data);
        });
        s.on("/validation/api/image/check", c -> {
            JSONObject captcha = s.data.getJSONObject("userCaptcha").getJSONObject(c.param("token"));
            if (captcha == null || !captcha.getString("timeEvent").equals(c.param("timeEvent"))) return ShopServer.fail(5001, "验证已过期，请重试");
            if (Math.abs(captcha.getIntValue("x") - Integer.parseInt(c.param("point"))) > 5) {
                s.data.getJSONObject("userCaptcha").remove(c.param("token"));
                return ShopServer.fail(5001, "验证失败，请重试");
            }
            captcha.put("passed", true);
            return ShopServer.ok("验证通过");
        });

        // ---- forgotten password: code to the phone, check it, set the new password
        s.on("/web/api/user/sendVerify/v3", c -> byMobileOrName(s, c.param("mobile")) == null
                ? ShopServer.fail(5001, "该手机号未注册") : sendGuarded(s, c, c.param("mobile")));
        s.on("/web/api/user/checkVerifyCode/v2", c -> {
            if (!checkCode(s, c.param("mobile"), c.param("validCode"))) return ShopServer.fail(5002, "验证码错误");
            JSONObject u = byMobileOrName(s, c.param("mobile"));
            if (u != null) s.array("userNeedSafeVerify").remove(u.getString("id"));
            return ShopServer.ok("验证成功");
        });
        s.on("/web/api/user/updatePwd/v2", c -> {
            JSONObject u = byMobileOrName(s, c.param("mobile"));
            if (u == null || !checkCode(s, c.param("mobile"), c.param("validCode"))) return ShopServer.fail(5002, "验证码错误");
            u.put("password", c.param("password"));
            u.put("token", "");
            return ShopServer.ok("密码已重置");
        });

        // ---- change the log-in password of the signed-in user: with the old one, or with an SMS code when there is none
        s.on("/web/api/user/checkPasswordIsNull/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            return ShopServer.ok(u.getString("password") == null || u.getString("password").isEmpty());
        });
        s.on("/web/api/user/registerSendVerify/v3", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            sendCode(s, u.getString("mobile"));
            return ShopServer.ok(u.getString("mobile"));
        });
        s.on("/web/api/user/updatePassword/v2", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            if (c.param("newPwd").length() < 6) return ShopServer.fail(5001, "密码长度至少6位");
            if (!c.param("verifyCode").isEmpty()) {
                if (!checkCode(s, u.getString("mobile"), c.param("verifyCode"))) return ShopServer.fail(5002, "验证码错误");
            } else if (!c.param("oldPwd").equals(u.getString("password"))) {
                return ShopServer.fail(5001, "原密码错误");
            }
            u.put("password", c.param("newPwd"));
            u.put("token", "");
            return ShopServer.ok("修改成功");
        });

        // ---- PC log-in by key: the page texts, then the confirmation, which needs a verified account
        s.on("/web/api/pc/QRCode/scanningBackground", c -> ShopServer.ok(s.data.getJSONObject("userPcLoginPage")));
        s.on("/web/api/pc/QRCode/appLoginInfo/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            if (s.array("userNeedSafeVerify").contains(u.getString("id"))) return ShopServer.fail(1003, "需要账号验证");
            if (c.param("appLoginKey").isEmpty()) return ShopServer.fail(5001, "二维码已失效");
            s.data.getJSONObject("userPcLogins").put(c.param("appLoginKey"), u.getString("id"));
            return ShopServer.ok("登录成功");
        });

        // ---- QQ/WeChat bindings of the signed-in user
        s.on("/web/api/user/checkUserBindInfo/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            JSONObject b = bindings(s, u);
            JSONObject info = new JSONObject(true);
            info.put("qqBind", b.containsKey("qq"));
            info.put("wxBind", b.containsKey("wx"));
            if (b.containsKey("qq")) {
                info.put("qqopenid", b.getJSONObject("qq").getString("openid"));
                info.put("qqnickname", b.getJSONObject("qq").getString("nickname"));
            }
            if (b.containsKey("wx")) {
                info.put("wxopenid", b.getJSONObject("wx").getString("openid"));
                info.put("wxnickname", b.getJSONObject("wx").getString("nickname"));
                JSONObject wxInfo = new JSONObject();
                wxInfo.put("unionid", b.getJSONObject("wx").getString("unionid"));
                info.put("userWxInfo", wxInfo);
            }
            return ShopServer.ok(info);
        });
        s.on("/web/api/user/userBindManage/v2", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "请先登录");
            String kind = "1".equals(c.param("kinds")) ? "wx" : "qq";
            JSONObject b = bindings(s, u);
            if ("unbind".equals(c.param("operate"))) {
                if (!c.param("password").equals(u.getString("password"))) return ShopServer.fail(5001, "密码错误");
                if (b.remove(kind) == null) return ShopServer.fail(5001, "未绑定");
                return ShopServer.ok(new JSONObject());
            }
            JSONObject other = boundUser(s, kind, c.param("openid"));
            if (other != null && other != u && !"true".equals(c.param("rebindFlag"))) {
                JSONObject tip = new JSONObject();
                tip.put("rebindTips", "该账号已绑定其他用户，是否改绑到当前账号？");
                JSONObject data = new JSONObject();
                data.put("rebindTip", tip);
                return ShopServer.ok(data);
            }
            if (other != null) bindings(s, other).remove(kind);
            JSONObject bind = new JSONObject(true);
            bind.put("openid", c.param("openid"));
            bind.put("unionid", c.param("unionid"));
            bind.put("nickname", c.param("nickname"));
            b.put(kind, bind);
            return ShopServer.ok(new JSONObject());
        });

        // ---- WeChat's open API (a sign-in service): the user behind an auth code the WeChat app handed out
        s.on("/sns/oauth2/access_token", c -> {
            // Only the code parameter is read here, so appid, secret and grant_type have no
            // effect, whereas WeChat's access_token endpoint rejects a request whose app
            // credentials are wrong.
            String openId = s.data.getJSONObject("userWechat").getJSONObject("codes").getString(c.param("code"));
            if (openId == null) {
                JSONObject error = new JSONObject();
                error.put("errcode", 40029);
                error.put("errmsg", "invalid code");
                return error;
            }
            s.data.getJSONObject("userWechat").getJSONObject("codes").remove(c.param("code"));
            // The answer carries only access_token, openid and unionid, and the token is just the
            // open id with a prefix and never lapses, whereas WeChat's answer also has expires_in,
            // refresh_token and scope, and its tokens expire.
            JSONObject token = new JSONObject(true);
            token.put("access_token", "wx-token-" + openId);
            token.put("openid", openId);
            token.put("unionid", wechatAccount(s, openId).getString("unionid"));
            return token;
        });
        s.on("/sns/userinfo", c -> {
            JSONObject account = wechatAccount(s, c.param("openid"));
            // The token is accepted only if it equals the prefix plus the requested open id, with
            // no expiry check, unlike WeChat, which refuses a token once it has expired.
            if (account == null || !c.param("access_token").equals("wx-token-" + c.param("openid"))) {
                JSONObject error = new JSONObject();
                error.put("errcode", 40001);
                error.put("errmsg", "invalid credential");
                return error;
            }
            return account;
        });

        // ---- log-in with a QQ/WeChat account: the bound shop user, or an answer without a session (bind first)
        s.on("/web/api/user/qqOrWeixinLogin/v1", c -> {
            JSONObject u = boundUser(s, "1".equals(c.param("type")) ? "qq" : "wx", c.param("openId"));
            if (u != null) return ShopServer.ok(session(u));
            JSONObject data = new JSONObject();
            data.put("bind", false);
            return ShopServer.ok(data);
        });
        s.on("/web/api/user/checkBindByPhone", c -> {
            JSONObject u = byMobileOrName(s, c.param("phone"));
            String kind = "1".equals(c.param("type")) ? "qq" : "wx";
            boolean bound = u != null && bindings(s, u).containsKey(kind);
            JSONObject data = new JSONObject(true);
            data.put("isBind", bound);
            data.put("dialogFlag", bound);
            if (bound) {
                JSONObject dialog = new JSONObject(true);
                dialog.put("title", "温馨提示");
                dialog.put("content", "该手机号已绑定其他账号，可直接用手机号登录");
                data.put("dialog", dialog);
            }
            return ShopServer.ok(data);
        });
        s.on("/web/api/user/qqOrWeixinBind/v1", c -> {
            if (!checkCode(s, c.param("username"), c.param("password"))) return ShopServer.fail(5002, "验证码错误");
            JSONObject u = byMobileOrName(s, c.param("username"));
            if (u == null) {
                u = new JSONObject(true);
                u.put("id", String.valueOf(20000 + s.array("users").size()));
                u.put("mobile", c.param("username"));
                u.put("name", c.param("username"));
                u.put("nickname", c.param("nickname"));
                u.put("password", "");
                s.array("users").add(u);
            }
            JSONObject bind = new JSONObject(true);
            bind.put("openid", c.param("openId"));
            bind.put("unionid", c.param("unionId"));
            bind.put("nickname", c.param("nickname"));
            bindings(s, u).put("2".equals(c.param("bindType")) ? "wx" : "qq", bind);
            JSONObject session = session(u);
            JSONObject data = new JSONObject(true);
            data.put("userId", u.getIntValue("id"));
            data.put("signTicket", session.getString("signTicket"));
            data.put("username", u.getString("name"));
            return ShopServer.ok(data);
        });

        // ---- user centre: the member page (logged out: no user), the member barcode token, the pay-password check
        s.on("/web/api/member/index/v3", c -> {
            JSONObject u = s.user(c);
            if (u == null && !c.headers.getOrDefault("authorization", "").isEmpty()) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            JSONObject page = (JSONObject) s.data.getJSONObject("userCenter").clone();
            JSONObject user = new JSONObject(true);
            user.put("userId", u == null ? 0 : u.getIntValue("id"));
            if (u != null) {
                user.put("avatar", u.getString("face"));
                user.put("nickName", u.getString("nickname"));
                user.put("username", u.getString("name"));
                JSONObject level = new JSONObject(true);
                level.put("name", u.getString("levelName"));
                level.put("growthValue", String.valueOf(u.getIntValue("level") * 1000));
                user.put("level", level);
                JSONObject wechat = new JSONObject(true);
                wechat.put("bind", bindings(s, u).containsKey("wx"));
                wechat.put("text", wechat.getBooleanValue("bind") ? "" : "绑定微信");
                user.put("wechat", wechat);
                // the order entries' badges: the user's orders in the states of the order list's tab
                page = JSON.parseObject(page.toJSONString(), Feature.OrderedField);
                for (JSONObject menu : ShopServer.list(page.getJSONArray("menu"))) {
                    for (JSONObject item : ShopServer.list(menu.getJSONArray("item"))) {
                        int n = OrderRoutes.countInTab(s, u, item.getString("title"));
                        if (n >= 0) item.put("badge", n);
                    }
                }
            }
            page.put("user", user);
            return ShopServer.ok(page);
        });
        s.on("/web/api/member/getUserTokenCode/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            String token = String.format("%s%06d", u.getString("id"), RANDOM.nextInt(1000000));
            s.data.getJSONObject("userTokenCodes").put(token, u.getString("id"));
            return ShopServer.ok(token);
        });
        // ValidtIsPayPwd: CartRoutes answers it from the wallet that holds the pay password

        // ---- settings list (a page of the content service) and feedback
        s.on("/cloudapi_nc/copywrite/api/pages/getPageByPageId/1206460915841945601", c -> {
            JSONObject page = new JSONObject();
            page.put("items", s.array("userSettings"));
            return ShopServer.ok(page);
        });
        s.on("/app/2_0/UserCenter.aspx", "opinions", c -> {
            JSONObject o = new JSONObject(true);
            if (!"opinions".equals(c.param("act"))) {
                o.put("stats", 0);
                o.put("msg", "不支持的操作");
            } else if (c.param("Comment").trim().isEmpty()) {
                o.put("stats", 0);
                o.put("msg", "反馈内容不能为空");
            } else {
                JSONObject feedback = new JSONObject(true);
                feedback.put("userid", c.param("userid"));
                feedback.put("clientType", c.param("clientType"));
                feedback.put("comment", c.param("Comment"));
                feedback.put("contact", c.param("Contact"));
                s.array("userFeedback").add(feedback);
                o.put("stats", 1);
                o.put("msg", "感谢您的反馈");
            }
            return o;
        });

        // ---- favourites and browsing history of the signed-in user, pages of records built from the products
        s.on("/web/api/user/getMyCollectionByUserId/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            com.alibaba.fastjson.JSONArray records = new com.alibaba.fastjson.JSONArray();
            for (JSONObject f : ShopServer.list(favorites(s, u))) {
                JSONObject r = record(s, f.getString("ppid"));
                r.put("id", f.getIntValue("id"));
                r.put("imagePath", r.getString("image"));
                r.put("effective", f.getBooleanValue("effective"));
                r.put("effectiveStatus", f.getString("effectiveStatus"));
                records.add(r);
            }
            return ShopServer.ok(page(records, c.param("current"), c.param("size")));
        });
        s.on("/web/api/user/deleteMyCollection/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            java.util.List<String> ids = java.util.Arrays.asList(c.param("collectionId").split(","));
            boolean removed = favorites(s, u).removeIf(f -> ids.contains(((JSONObject) f).getString("id")));
            return removed ? ShopServer.ok(true) : ShopServer.fail(5001, "收藏不存在");
        });
        s.on("/web/api/user/cleanMyCollection/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            favorites(s, u).clear();
            return ShopServer.ok(true);
        });
        s.on("/web/api/member/browsingHistory/v3", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            com.alibaba.fastjson.JSONArray records = new com.alibaba.fastjson.JSONArray();
            for (Object ppid : u.getJSONArray("viewed")) {
                JSONObject r = record(s, ppid.toString());
                r.put("visitStr", "今天");
                r.put("effective", true);
                records.add(r);
            }
            return ShopServer.ok(page(records, c.param("page"), c.param("pageSize")));
        });
        s.on("/web/api/userBrowse/delete/v2", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            return u.getJSONArray("viewed").remove(c.param("id").split("-")[0]) ? ShopServer.ok(true) : ShopServer.fail(5001, "记录不存在");
        });
        s.on("/web/api/userBrowse/clean/v2", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            u.getJSONArray("viewed").clear();
            return ShopServer.ok(true);
        });
        // ---- personal info: read it, change one field by updateCode (1 nickname, 2 username, 5 real name, 6 sex, 9 add-order check)
        s.on("/web/api/user/getMyInfo/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            JSONObject info = new JSONObject(true);
            info.put("avatar", u.getString("face"));
            info.put("nickName", u.getString("nickname"));
            info.put("userName", u.getString("name"));
            info.put("email", u.getString("email"));
            info.put("mobile", u.getString("mobile"));
            info.put("realName", u.getString("realName"));
            int sex = u.getIntValue("sex");
            info.put("sex", sex == 1 ? "男" : sex == 2 ? "女" : "保密");
            info.put("birthday", u.getString("birthday"));
            info.put("addCode", u.getBooleanValue("addCode"));
            return ShopServer.ok(info);
        });
        s.on("/web/api/user/updateMyInfo/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            JSONObject change = com.alibaba.fastjson.JSON.parseObject(c.body);
            switch (change.getIntValue("updateCode")) {
                case 1:
                    if (change.getString("nickName") == null || change.getString("nickName").trim().isEmpty()) return ShopServer.fail(5001, "昵称不能为空");
                    u.put("nickname", change.getString("nickName"));
                    break;
                case 2:
                    if (!u.getString("password").equals(change.getString("oldPassword"))) return ShopServer.fail(5001, "登录密码错误");
                    if (byMobileOrName(s, change.getString("userName")) != null) return ShopServer.fail(5001, "用户名已被使用");
                    u.put("name", change.getString("userName"));
                    break;
                case 3:
                    if (!u.getString("password").equals(change.getString("oldPassword"))) return ShopServer.fail(5001, "登录密码错误");
                    if (!checkCode(s, change.getString("email"), String.valueOf(change.getString("verifyCode")))) return ShopServer.fail(5002, "验证码错误");
                    u.put("email", change.getString("email"));
                    break;
                case 5:
                    u.put("realName", change.getString("realName"));
                    break;
                case 6:
                    u.put("sex", change.getIntValue("sex"));
                    break;
                case 9:
                    u.put("addCode", change.getBooleanValue("addCode"));
                    break;
                default:
                    return ShopServer.fail(5001, "不支持的修改");
            }
            return ShopServer.ok("修改成功");
        });
        // ---- e-mail and mobile changes: a code "sent" to the new address (kept in userSmsCodes), then the change with it
        s.on("/web/api/sendUpdateEmailVerifyCode/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            if (!c.param("password").equals(u.getString("password"))) return ShopServer.fail(5001, "登录密码错误");
            sendCode(s, c.param("email"));
            return sent("验证码已发送至邮箱" + c.param("email"));
        });
        s.on("/web/api/user/sendUpdateMobileVerifyCode/v1", c -> {
            if (s.user(c) == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            if (byMobileOrName(s, c.param("mobile")) != null) return ShopServer.fail(5003, "该手机号已被其他账号使用");
            sendCode(s, c.param("mobile"));
            return sent("验证码已发送至" + c.param("mobile"));
        });
        s.on("/web/api/user/updateMobile/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            // the pay password where the wallet has one, else the log-in password
            JSONObject wallet = s.data.getJSONObject("cartWallets").getJSONObject(u.getString("id"));
            String pwd = wallet == null || wallet.getString("payPwd").isEmpty() ? u.getString("password") : wallet.getString("payPwd");
            if (!c.param("payPwd").equals(pwd)) return ShopServer.fail(5001, "密码错误");
            if (!checkCode(s, c.param("newMobile"), c.param("verifyCode"))) return ShopServer.fail(5002, "验证码错误");
            u.put("mobile", c.param("newMobile"));
            return ShopServer.ok("手机号已更换");
        });

        // ---- uploads (avatar, review pictures and videos): the upload keeps the file in the order of arrival
        // (form field authorization names the user); updateAvatar makes one the face
        s.on("/web/api/open/upload/v2", c -> {
            JSONObject u = null;
            byte[] token = TopicRoutes.filePart(c, "authorization");
            for (JSONObject one : ShopServer.list(s.array("users"))) {
                if (token != null && new String(token, java.nio.charset.StandardCharsets.UTF_8).equals(one.getString("token"))) u = one;
            }
            byte[] file = TopicRoutes.filePart(c, "file");
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            if (file == null || file.length == 0) return ShopServer.fail(5001, "请选择文件");
            JSONArray uploads = (JSONArray) s.data.computeIfAbsent("uploads", k -> new JSONArray());
            String relative = "/upload/" + (uploads.size() + 1) + ".jpg";
            JSONObject data = new JSONObject(true);
            data.put("fileRelativePath", relative);
            data.put("filePath", "https://img.mall.example" + relative);
            JSONObject kept = new JSONObject(true);
            kept.putAll(data);
            kept.put("user", u.getString("id"));
            kept.put("file", Base64.getEncoder().encodeToString(file));
            uploads.add(kept);
            return ShopServer.ok(data);
        });
        s.on("/web/api/user/updateAvatar/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            if (ShopServer.list((JSONArray) s.data.computeIfAbsent("uploads", k -> new JSONArray())).stream().noneMatch(f -> f.getString("fileRelativePath").equals(c.param("avatar")))) {
                return ShopServer.fail(5001, "头像文件不存在");
            }
            u.put("face", "https://img.mall.example" + c.param("avatar"));
            return ShopServer.ok("头像已更新");
        });

        // ---- VIP club: the page with the member's level and points; a daily sign-in (once a day) and a coupon exchange by points
        s.on("/web/api/vipClub/index/v3", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            JSONObject page = (JSONObject) s.data.getJSONObject("userVipClub").clone();
            JSONObject level = new JSONObject(true);
            level.put("name", u.getString("levelName"));
            level.put("levelName", u.getString("levelName"));
            level.put("growthValue", u.getIntValue("level") * 1000);
            level.put("nextLevelGrowthValue", (u.getIntValue("level") + 1) * 1000);
            JSONObject info = new JSONObject(true);
            info.put("avatar", u.getString("face"));
            info.put("nickName", u.getString("nickname"));
            info.put("username", u.getString("name"));
            info.put("level", level);
            page.put("userInfo", info);
            JSONObject points = new JSONObject(true);
            points.put("oldPoints", u.getIntValue("points"));
            points.put("newPoints", u.getIntValue("points"));
            points.put("pointInfo", "");
            page.put("pointInfo", points);
            return ShopServer.ok(page);
        });
        s.on("/web/api/vipClub/sign/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            String today = java.time.LocalDate.now().toString();
            if (today.equals(s.data.getJSONObject("userVipSigns").getString(u.getString("id")))) return ShopServer.fail(5001, "今天已经签到过了");
            s.data.getJSONObject("userVipSigns").put(u.getString("id"), today);
            u.put("points", u.getIntValue("points") + 10);
            return ShopServer.ok("签到成功，积分+10");
        });
        s.on("/web/api/vipClub/exchangeCode/v1", c -> {
            JSONObject u = s.user(c);
            if (u == null) return ShopServer.fail(1000, "鉴权失败，需要重新登录");
            int cost = 100;
            if (u.getIntValue("points") < cost) return ShopServer.fail(5001, "积分不足");
            u.put("points", u.getIntValue("points") - cost);
            return ShopServer.ok("兑换成功");
        });
    }

    /** A code sent: ok with the message the screen shows. */
    static JSONObject sent(String message) {
        JSONObject o = ShopServer.ok("");
        o.put("userMsg", message);
        return o;
    }

    static com.alibaba.fastjson.JSONArray favorites(ShopServer s, JSONObject u) {
        JSONObject all = s.data.getJSONObject("userFavorites");
        if (!all.containsKey(u.getString("id"))) all.put(u.getString("id"), new com.alibaba.fastjson.JSONArray());
        return all.getJSONArray(u.getString("id"));
    }

    /** A record of the product (name, price, picture); a product the shop no longer has keeps only its ppid. */
    static JSONObject record(ShopServer s, String ppid) {
        JSONObject r = new JSONObject(true);
        r.put("ppid", Integer.parseInt(ppid));
        r.put("productType", 1);
        JSONObject p = s.product(ppid);
        if (p != null) {
            r.put("productName", p.getString("title"));
            r.put("price", p.getString("price"));
            r.put("image", p.getString("imagePath"));
        }
        if (!r.containsKey("productName")) r.put("productName", "商品" + ppid);
        return r;
    }

    static JSONObject page(com.alibaba.fastjson.JSONArray records, String current, String size) {
        int n = size.isEmpty() ? 20 : Integer.parseInt(size), from = ((current.isEmpty() ? 1 : Integer.parseInt(current)) - 1) * n;
        JSONObject page = new JSONObject(true);
        page.put("records", new com.alibaba.fastjson.JSONArray(records.subList(Math.min(from, records.size()), Math.min(from + n, records.size()))));
        page.put("total", records.size());
        return page;
    }
}
