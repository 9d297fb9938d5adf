package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The home part's endpoints: home floors per tab, the per-tab extras, flash-sale reminders, the
 * bargain check, the position lookup, the device and demo-machine reports. Times of flash sales,
 * bargains and the holiday are worked out against the server's clock, so the answers move on.
 */
final class HomeRoutes {
    private static final String RED = "#f21c1c";
    private static final String GREY = "#999999";
    private static final int MAX_RUNNING_BARGAINS = 3;

    private HomeRoutes() {
    }

    static void register(ShopServer s) {
        s.on("/web/api/floors/v1", c -> floors(s, c));
        s.on("/web/api/floors/specialEnjoy/v1", c -> specialEnjoy(s, c));
        s.on("/web/api/querecord/remindSnap/v1", c -> remindSnap(s, c));
        s.on("/web/api/bargainMagage/checkBargain/v2", c -> checkBargain(s, c));
        s.on("/web/api/position/v2", c -> position(s, c));
        s.on("/web/api/phoneDevices/add/v1", c -> addPhoneDevice(s, c));
        s.on("/webView/webapi.aspx", c -> webApi(s, c));
    }

    // ---- floors/v1: the layout of one tab (label "" = the first tab), paged, for a city

    private static Object floors(ShopServer s, ShopServer.Call c) {
        JSONObject home = s.data.getJSONObject("home");
        JSONArray labels = home.getJSONArray("labels");
        String label = c.param("label").isEmpty() ? labels.getJSONObject(0).getString("id") : c.param("label");
        if (find(labels, "id", label) == null) return ShopServer.fail(5001, "栏目不存在");
        int cityId = toInt(c.param("cityId"), 0);
        int page = Math.max(1, toInt(c.param("page"), 1));

        List<JSONObject> floors = new ArrayList<>();
        for (JSONObject f : ShopServer.list(home.getJSONArray("floors"))) {
            JSONArray cities = f.getJSONArray("cityIds");
            if (label.equals(f.getString("label")) && (cities == null || cities.contains(cityId))) floors.add(f);
        }
        int size = home.getIntValue("pageSize");
        int totalPage = Math.max(1, (floors.size() + size - 1) / size);
        JSONArray floorArray = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(floors.size(), page * size); i++) {
            floorArray.add(floor(s, c, floors.get(i)));
        }
        JSONObject container = new JSONObject(true);
        container.put("floor", floorArray);
        container.put("currentPage", page);
        container.put("totalPage", totalPage);

        JSONObject data = new JSONObject(true);
        data.put("label", labels);
        data.put("tabBar", home.getJSONArray("tabbars"));
        data.put("container", container);
        for (String key : new String[]{"float", "topFloat", "shakeAdFloat", "topicFloat", "ershouComments"}) {
            data.put(key, home.get(key));
        }
        // the popup advert belongs to the home page: every tab and page that carried it would pop it up again
        if (label.equals(labels.getJSONObject(0).getString("id")) && page == 1) data.put("popUp", home.get("popUp"));
        return ShopServer.ok(data);
    }

    /** A floor as the app reads it; the content of the live floor types is computed from the state. */
    private static JSONObject floor(ShopServer s, ShopServer.Call c, JSONObject f) {
        JSONObject o = new JSONObject(true);
        o.put("id", f.getString("id"));
        o.put("type", f.getIntValue("type"));
        o.put("title", f.getString("title"));
        o.put("floorStyleId", f.containsKey("floorStyleId") ? f.getString("floorStyleId") : "0");
        o.put("hasInterval", f.getBooleanValue("hasInterval"));
        o.put("level", f.containsKey("level") ? f.getString("level") : "");
        o.put("backgroundPicture", "");
        o.put("backgroundColor", "");
        Object content;
        switch (f.getIntValue("type")) {
            case 5:
            case 17:
                content = flashSale(s, c);
                break;
            case 6:
                content = news(s, true, 0, false);
                break;
            case 7:
                content = news(s, false, 0, false);
                break;
            case 12:
                content = news(s, false, 3, true);
                break;
            case 21:
                content = groupBuys(s);
                break;
            case 23:
                content = bargainOffers(s);
                break;
            default:
                if (f.containsKey("products")) {
                    JSONArray items = new JSONArray();
                    for (Object ppid : f.getJSONArray("products")) items.add(commonProduct(product(s, (String) ppid)));
                    content = items;
                } else {
                    // the per-user floors (10, 11, 13, 14, 16, 20, 24) are filled by specialEnjoy
                    content = f.containsKey("content") ? f.getJSONArray("content") : new JSONArray();
                }
        }
        o.put("content", content);
        return o;
    }

    private static JSONObject commonProduct(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.getString("ppid"));
        for (String key : new String[]{"imagePath", "link", "title", "price", "unit", "promotionTagImg", "sellingPoint", "hint", "type"}) {
            o.put(key, p.get(key));
        }
        return o;
    }

    /** Headlines, newest first: only big-picture ones, or at most limit (0 = all); ticker lines are shorter. */
    private static JSONArray news(ShopServer s, boolean bigOnly, int limit, boolean ticker) {
        List<JSONObject> all = ShopServer.list(s.array("news"));
        all.sort(Comparator.comparing((JSONObject n) -> n.getString("date")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject n : all) {
            if (bigOnly && n.getIntValue("big") == 0) continue;
            if (limit > 0 && out.size() >= limit) break;
            JSONObject o = new JSONObject(true);
            String[] keys = ticker ? new String[]{"id", "tag", "title", "picture"}
                    : new String[]{"id", "title", "author", "pageView", "type", "url", "picture", "big"};
            for (String key : keys) o.put(key, n.get(key));
            out.add(o);
        }
        return out;
    }

    // ---- flash sale: sessions of today and tomorrow at fixed times

    private static long sessionTime(JSONObject session, String key) {
        return LocalDate.now().plusDays(session.getIntValue("day")).atTime(LocalTime.parse(session.getString(key)))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<JSONObject> sessions(ShopServer s) {
        List<JSONObject> sessions = ShopServer.list(s.array("flashSales"));
        sessions.sort(Comparator.comparingLong(session -> sessionTime(session, "start")));
        return sessions;
    }

    /** Content of the flash-sale floor: one tab and one product group per session. */
    private static JSONObject flashSale(ShopServer s, ShopServer.Call c) {
        JSONObject user = s.user(c);
        long now = System.currentTimeMillis();
        JSONArray tabs = new JSONArray();
        JSONArray groups = new JSONArray();
        for (JSONObject session : sessions(s)) {
            long start = sessionTime(session, "start");
            long end = sessionTime(session, "end");
            boolean today = session.getIntValue("day") == 0;
            JSONObject tab = new JSONObject(true);
            tab.put("title", (today ? "" : "明日") + session.getString("start"));
            tab.put("description", now < start ? (today ? "即将开始" : "明日开抢") : now < end ? "抢购中" : "已结束");
            tab.put("label", session.getIntValue("label"));
            tab.put("isToday", today);
            tabs.add(tab);

            JSONObject group = new JSONObject(true);
            group.put("label", session.getIntValue("label"));
            group.put("countDown", now < end);
            group.put("description", now < end ? "" : "本场已结束，下次早点来哦");
            JSONArray list = new JSONArray();
            for (JSONObject item : ShopServer.list(session.getJSONArray("products"))) {
                list.add(snapProduct(s, item, user, now, start, end));
            }
            group.put("list", list);
            groups.add(group);
        }
        JSONObject content = new JSONObject(true);
        content.put("tabs", tabs);
        content.put("product", groups);
        return content;
    }

    private static JSONObject snapProduct(ShopServer s, JSONObject item, JSONObject user, long now, long start, long end) {
        JSONObject p = product(s, item.getString("ppid"));
        int stock = item.getIntValue("stock");
        int surplus = Math.max(0, stock - item.getIntValue("sold"));
        boolean reminded = user != null && reminder(s, item.getIntValue("id"), user.getString("mobile")) != null;
        int code;
        String name;
        if (now < start) {
            code = 0;
            name = reminded ? "已设提醒" : "提醒我";
        } else if (now < end) {
            if (surplus == 0) {
                code = 3;
                name = "已抢光";
            } else if (surplus * 10 <= stock) {
                code = 2;
                name = "即将抢光";
            } else {
                code = 1;
                name = "马上抢";
            }
        } else {
            code = 4;
            name = "已结束";
        }
        JSONObject o = new JSONObject(true);
        o.put("id", item.getIntValue("id"));
        o.put("startTime", Math.max(0, (start - now) / 1000));
        o.put("endTime", Math.max(0, (end - now) / 1000));
        o.put("url", p.getString("link"));
        o.put("name", p.getString("title"));
        o.put("description", p.getString("sellingPoint"));
        o.put("price", item.getString("price"));
        o.put("originalPrice", p.getString("price"));
        o.put("imagePath", p.getString("imagePath"));
        o.put("statusName", name);
        o.put("statusCode", code);
        o.put("progress", stock == 0 ? 100 : (stock - surplus) * 100 / stock);
        o.put("surplusCount", surplus);
        o.put("appointRemind", reminded);
        return o;
    }

    /** Today's running session, or else today's next one: its products for the "today's flash sale" floor. */
    private static JSONArray rushToday(ShopServer s) {
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        for (JSONObject session : sessions(s)) {
            long start = sessionTime(session, "start");
            long end = sessionTime(session, "end");
            if (session.getIntValue("day") != 0 || now >= end) continue;
            for (JSONObject item : ShopServer.list(session.getJSONArray("products"))) {
                JSONObject p = product(s, item.getString("ppid"));
                JSONObject o = new JSONObject(true);
                o.put("startTime", Math.max(0, (start - now) / 1000));
                o.put("endTime", (end - now) / 1000);
                o.put("imagePath", p.getString("imagePath"));
                o.put("name", p.getString("title"));
                o.put("description", p.getString("sellingPoint"));
                o.put("originalPrice", p.getString("price"));
                o.put("url", p.getString("link"));
                out.add(o);
            }
            break;
        }
        return out;
    }

    private static JSONObject findSnap(ShopServer s, int id) {
        for (JSONObject session : ShopServer.list(s.array("flashSales"))) {
            for (JSONObject item : ShopServer.list(session.getJSONArray("products"))) {
                if (item.getIntValue("id") == id) {
                    JSONObject found = new JSONObject();
                    found.put("session", session);
                    found.put("item", item);
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject reminder(ShopServer s, int id, String phone) {
        for (JSONObject r : ShopServer.list(s.array("snapReminders"))) {
            if (r.getIntValue("id") == id && r.getString("phone").equals(phone)) return r;
        }
        return null;
    }

    // ---- remindSnap/v1: remind a phone number before a session starts

    private static Object remindSnap(ShopServer s, ShopServer.Call c) {
        String phone = c.param("phone").trim();
        if (!phone.matches("1\\d{10}")) return ShopServer.fail(5001, "请输入正确的手机号码");
        JSONObject snap = findSnap(s, toInt(c.param("id"), -1));
        if (snap == null) return ShopServer.fail(5001, "抢购场次不存在");
        if (System.currentTimeMillis() >= sessionTime(snap.getJSONObject("session"), "start")) {
            return ShopServer.fail(5001, "本场已开抢，无需提醒");
        }
        int id = snap.getJSONObject("item").getIntValue("id");
        JSONObject answer = ShopServer.ok(true);
        if (reminder(s, id, phone) != null) {
            answer.put("userMsg", "您已设置过提醒，开抢前会短信通知您");
            return answer;
        }
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("phone", phone);
        JSONObject user = s.user(c);
        r.put("userId", user == null ? "" : user.getString("id"));
        s.array("snapReminders").add(r);
        answer.put("userMsg", "设置成功，开抢前会短信通知您");
        return answer;
    }

    // ---- group buys and bargains

    private static JSONArray groupBuys(ShopServer s) {
        JSONArray out = new JSONArray();
        for (JSONObject g : ShopServer.list(s.array("groupBuys"))) {
            JSONObject p = product(s, g.getString("ppid"));
            int sold = g.getIntValue("sold");
            boolean open = sold < g.getIntValue("stock");
            JSONObject o = new JSONObject(true);
            o.put("ppid", g.getString("ppid"));
            o.put("imagePath", p.getString("imagePath"));
            o.put("productName", p.getString("title"));
            o.put("skuName", g.getString("skuName"));
            o.put("raPrice", g.getString("raPrice"));
            o.put("price", p.getString("price"));
            o.put("raType", g.getString("raType") + " · 已拼" + sold + "件");
            if (!g.getString("tag").isEmpty()) {
                JSONObject tag = new JSONObject();
                tag.put("text", g.getString("tag"));
                o.put("hintTag", tag);
            }
            o.put("button", button(open ? "去开团" : "已抢光", open, p.getString("link")));
            out.add(o);
        }
        return out;
    }

    /** The bargain offers (type 23 floor). */
    private static JSONArray bargainOffers(ShopServer s) {
        JSONArray out = new JSONArray();
        for (JSONObject cfg : ShopServer.list(s.array("bargainConfigs"))) {
            JSONObject p = product(s, cfg.getString("ppid"));
            int stock = cfg.getIntValue("stock");
            JSONObject o = bargainProduct(cfg.getIntValue("id"), p);
            JSONArray stockInfo = new JSONArray();
            if (stock > 0) {
                stockInfo.add(text("仅剩", GREY, false));
                stockInfo.add(text(String.valueOf(stock), RED, true));
                stockInfo.add(text("件", GREY, false));
            } else {
                stockInfo.add(text("已抢光", GREY, false));
            }
            o.put("stockInfo", stockInfo);
            JSONArray price = new JSONArray();
            price.add(text("最低", RED, false));
            price.add(text("¥" + cfg.getString("floorPrice"), RED, true));
            price.add(text(" 原价¥" + p.getString("price"), GREY, false));
            o.put("attributedArr", price);
            JSONArray buttons = new JSONArray();
            buttons.add(button(stock > 0 ? "发起砍价" : "已抢光", stock > 0, cfg.getString("link")));
            o.put("buttons", buttons);
            out.add(o);
        }
        return out;
    }

    /** The running bargains of a user, with the seconds left; a bargain's end is fixed when first seen. */
    private static JSONArray myBargains(ShopServer s, JSONObject user) {
        JSONArray out = new JSONArray();
        if (user == null) return out;
        long now = System.currentTimeMillis();
        for (JSONObject b : userBargains(s, user)) {
            JSONObject cfg = find(s.array("bargainConfigs"), "id", b.getString("configId"));
            JSONObject p = product(s, cfg.getString("ppid"));
            double have = b.getDoubleValue("have");
            double can = Math.max(0, b.getDoubleValue("total") - have);
            long left = Math.max(0, (b.getLongValue("expiresAt") - now) / 1000);
            JSONObject o = bargainProduct(cfg.getIntValue("id"), p);
            o.put("stockInfo", new JSONArray());
            JSONArray progress = new JSONArray();
            progress.add(text("已砍", GREY, false));
            progress.add(text("¥" + money(have), RED, true));
            progress.add(text("，还差", GREY, false));
            progress.add(text("¥" + money(can), RED, true));
            o.put("attributedArr", progress);
            o.put("haveBargainAmount", have);
            o.put("canBargainAmount", can);
            o.put("countDown", String.valueOf(left));
            JSONArray buttons = new JSONArray();
            buttons.add(button(left > 0 ? "继续砍价" : "已结束", left > 0, b.getString("link")));
            o.put("buttons", buttons);
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> userBargains(ShopServer s, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : ShopServer.list(s.array("bargains"))) {
            if (!user.getString("id").equals(b.getString("userId"))) continue;
            if (!b.containsKey("expiresAt")) {
                b.put("expiresAt", System.currentTimeMillis() + b.getLongValue("hours") * 3600_000L);
            }
            out.add(b);
        }
        return out;
    }

    private static JSONObject bargainProduct(int id, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("imagePath", p.getString("imagePath"));
        o.put("productName", p.getString("title"));
        o.put("sellingPoint", p.getString("sellingPoint"));
        o.put("detailLink", p.getString("link"));
        return o;
    }

    // ---- bargainMagage/checkBargain/v2: may this user start a bargain on a config

    private static Object checkBargain(ShopServer s, ShopServer.Call c) {
        JSONObject user = s.user(c);
        if (user == null) return ShopServer.fail(1000, "请先登录");
        JSONObject cfg = find(s.array("bargainConfigs"), "id", c.param("configId"));
        if (cfg == null) return ShopServer.fail(5001, "砍价活动不存在");
        long now = System.currentTimeMillis();
        int running = 0;
        for (JSONObject b : userBargains(s, user)) {
            if (b.getLongValue("expiresAt") <= now) continue;
            if (b.getString("configId").equals(cfg.getString("id"))) {
                return result(false, b.getString("link"), "您已发起过该商品的砍价");
            }
            running++;
        }
        if (cfg.getIntValue("stock") <= 0) return result(false, "", "商品已被抢光，看看其他商品吧");
        if (running >= MAX_RUNNING_BARGAINS) return result(false, "", "最多同时进行" + MAX_RUNNING_BARGAINS + "个砍价");
        JSONObject answer = result(true, cfg.getString("link"), "");
        if (!cfg.getString("notice").isEmpty()) {
            JSONObject dialog = new JSONObject(true);
            dialog.put("title", "砍价须知");
            dialog.put("message", cfg.getString("notice"));
            dialog.put("confirmBtnText", "去砍价");
            dialog.put("cancelBtnText", "再想想");
            dialog.put("showCancelBtn", true);
            dialog.put("confirmLink", cfg.getString("link"));
            dialog.put("cancelLink", "");
            answer.put("dialog", dialog);
        }
        return answer;
    }

    private static JSONObject result(boolean status, String link, String userMsg) {
        JSONObject data = new JSONObject(true);
        data.put("status", status);
        data.put("link", link);
        JSONObject answer = ShopServer.ok(data);
        answer.put("userMsg", userMsg);
        return answer;
    }

    // ---- floors/specialEnjoy/v1: the per-user and per-device extras of the home tabs

    private static Object specialEnjoy(ShopServer s, ShopServer.Call c) {
        JSONObject user = s.user(c);
        JSONObject home = s.data.getJSONObject("home");
        List<JSONObject> products = ShopServer.list(s.array("products"));
        products.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("sales")).reversed());

        JSONObject data = new JSONObject(true);
        data.put("guess", guess(products, user));
        JSONArray recommend = new JSONArray();
        for (JSONObject p : products) {
            if (recommend.size() < 4 && isNew(p)) recommend.add(commonProduct(p));
        }
        data.put("recommend", recommend);
        JSONArray optimize = new JSONArray();
        for (JSONObject p : products) {
            if (!isNew(p)) optimize.add(commonProduct(p));
        }
        JSONObject more = home.getJSONObject("optimizeMore");
        optimize.add(more);
        data.put("optimize", optimize);
        data.put("rushToday", rushToday(s));
        if (user != null) data.put("orderContent", orderContent(s, user));

        JSONObject model = deviceModel(s, c.headers.getOrDefault("device", ""));
        JSONArray myModel = new JSONArray();
        JSONArray myModelNew = new JSONArray();
        if (model != null) {
            JSONObject m = new JSONObject(true);
            m.put("img", model.getString("img"));
            m.put("productName", model.getString("productName"));
            m.put("price", model.getString("price"));
            m.put("link", model.getString("link"));
            myModel.add(m);
            myModelNew.add(modelCard(model, 1, "以旧换新", "最高可抵", model.getString("price"), "立即换新", "回收价另享换新补贴"));
            myModelNew.add(modelCard(model, 2, "维修保养", "换电池", model.getString("repairPrice"), "预约维修", "原厂配件 一年质保"));
        }
        data.put("myModel", myModel);
        data.put("myModelNew", myModelNew);

        long toStart = LocalDate.parse(home.getJSONObject("holiday").getString("start")).atStartOfDay(ZoneId.systemDefault())
                .toInstant().toEpochMilli() - System.currentTimeMillis();
        if (toStart > 0) {
            JSONObject holiday = new JSONObject(true);
            holiday.put("toStartTime", String.valueOf(toStart / 1000));
            data.put("holiday", holiday);
        }

        JSONArray bargains = myBargains(s, user);
        JSONObject bargainModel = new JSONObject(true);
        bargainModel.putAll(home.getJSONObject("bargainMore"));
        bargainModel.put("myBargainList", bargains);
        data.put("myBargainModel", bargainModel);
        return ShopServer.ok(data);
    }

    private static boolean isNew(JSONObject p) {
        return !"优品".equals(p.getString("category")) && !"租机".equals(p.getString("category"));
    }

    /** Six new products: first those of the categories the user viewed (not the viewed ones), then the best sellers. */
    private static JSONArray guess(List<JSONObject> bySales, JSONObject user) {
        List<String> viewed = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        if (user != null && user.containsKey("viewed")) {
            for (Object ppid : user.getJSONArray("viewed")) viewed.add((String) ppid);
            for (JSONObject p : bySales) {
                if (viewed.contains(p.getString("ppid"))) categories.add(p.getString("category"));
            }
        }
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject p : bySales) {
            if (isNew(p) && !viewed.contains(p.getString("ppid")) && categories.contains(p.getString("category"))) picked.add(p);
        }
        for (JSONObject p : bySales) {
            if (isNew(p) && !viewed.contains(p.getString("ppid")) && !picked.contains(p)) picked.add(p);
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : picked.subList(0, Math.min(6, picked.size()))) out.add(commonProduct(p));
        return out;
    }

    /** The card of the user's latest order: delivery progress (type 2) or the order itself (type 1). */
    private static JSONArray orderContent(ShopServer s, JSONObject user) {
        JSONArray out = new JSONArray();
        JSONArray orders = user.getJSONArray("orders");
        if (orders == null || orders.isEmpty()) return out;
        JSONObject order = orders.getJSONObject(0);
        JSONObject p = product(s, order.getString("ppid"));
        boolean delivering = "delivering".equals(order.getString("status"));
        JSONObject title = new JSONObject(true);
        title.put("icon", "https://img.mall.example/newstatic/" + (delivering ? "logistics" : "order") + ".png");
        title.put("label", delivering ? "物流提醒" : "订单提醒");
        title.put("description", delivering ? "您的订单正在配送中" : "您有一笔订单待支付");
        JSONObject content = new JSONObject(true);
        content.put("type", delivering ? 2 : 1);
        content.put("imagePath", p.getString("imagePath"));
        JSONArray buttons = new JSONArray();
        if (delivering) {
            content.put("label", order.getString("trace"));
            content.put("imageStyle", 1);
            JSONObject progress = new JSONObject(true);
            progress.put("tail", order.getString("tail"));
            progress.put("percent", order.getDoubleValue("percent"));
            content.put("progress", progress);
        } else {
            content.put("label", p.getString("title"));
            content.put("labelRight", "¥" + order.getString("total"));
            content.put("description", "订单号 " + order.getString("id"));
            JSONObject pay = new JSONObject(true);
            pay.put("label", "去支付");
            pay.put("color", RED);
            pay.put("url", "https://m.shop.example/pay?orderId=" + order.getString("id"));
            buttons.add(pay);
        }
        JSONObject card = new JSONObject(true);
        card.put("title", title);
        card.put("content", content);
        card.put("button", buttons);
        card.put("url", "https://m.shop.example/member/order/" + order.getString("id"));
        out.add(card);
        return out;
    }

    /** The recycle entry whose name is in the Device header (Build.PRODUCT + Build.MODEL), or null. */
    private static JSONObject deviceModel(ShopServer s, String device) {
        String d = device.toLowerCase(Locale.ROOT);
        for (JSONObject m : ShopServer.list(s.array("recycleModels"))) {
            if (!d.isEmpty() && d.contains(m.getString("match").toLowerCase(Locale.ROOT))) return m;
        }
        return null;
    }

    private static JSONObject modelCard(JSONObject model, int type, String label, String priceLabel, String price,
                                        String btnText, String description) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("labelImg", "https://img.mall.example/newstatic/model_" + type + ".png");
        o.put("labelText", label);
        o.put("productImg", model.getString("img"));
        o.put("productLabel", "我的机型 ");
        o.put("productName", model.getString("productName"));
        o.put("priceLabel", priceLabel);
        o.put("price", price);
        o.put("btnText", btnText);
        o.put("btnLink", model.getString("link"));
        JSONArray attrs = new JSONArray();
        JSONObject attr = new JSONObject(true);
        attr.put("content", description);
        attr.put("color", GREY);
        attrs.add(attr);
        o.put("descripAttributes", attrs);
        return o;
    }

    // ---- position/v2: the seed city nearest to a position, and the nearest one with a shop

    private static Object position(ShopServer s, ShopServer.Call c) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(c.param("lat"));
            lng = Double.parseDouble(c.param("lng"));
        } catch (NumberFormatException e) {
            return ShopServer.fail(5001, "定位信息有误");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return ShopServer.fail(5001, "定位信息有误");
        JSONObject area = null;
        JSONObject withShop = null;
        for (JSONObject city : ShopServer.list(s.array("cities"))) {
            if (area == null || distance(city, lat, lng) < distance(area, lat, lng)) area = city;
            if (city.getBooleanValue("hasShop") && (withShop == null || distance(city, lat, lng) < distance(withShop, lat, lng))) {
                withShop = city;
            }
        }
        // copies: one object twice in an answer would be written as a "$ref"
        JSONObject data = new JSONObject(true);
        data.put("area", area == null ? null : new JSONObject(new LinkedHashMap<>(area)));
        data.put("defaultArea", withShop == null ? null : new JSONObject(new LinkedHashMap<>(withShop)));
        return ShopServer.ok(data);
    }

    /** Great-circle distance in km. */
    private static double distance(JSONObject city, double lat, double lng) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(city.getDoubleValue("lat"));
        double dLng = Math.toRadians(city.getDoubleValue("lng") - lng);
        double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    // ---- phoneDevices/add/v1 (JSON body {"imei"}) and the demo-machine record

    private static Object addPhoneDevice(ShopServer s, ShopServer.Call c) {
        JSONObject body;
        try {
            body = JSON.parseObject(c.body);
        } catch (Exception e) {
            body = null;
        }
        String imei = body == null ? "" : body.getString("imei");
        if (imei == null || imei.trim().isEmpty()) return ShopServer.fail(5001, "设备号为空");
        JSONObject user = s.user(c);
        String userId = user == null ? "" : user.getString("id");
        for (JSONObject d : ShopServer.list(s.array("phoneDevices"))) {
            if (imei.equals(d.getString("imei")) && userId.equals(d.getString("userId"))) return ShopServer.ok("已添加");
        }
        JSONObject device = new JSONObject(true);
        device.put("imei", imei);
        device.put("userId", userId);
        s.array("phoneDevices").add(device);
        return ShopServer.ok("添加成功");
    }

    private static Object webApi(ShopServer s, ShopServer.Call c) {
        if (!"modelMachineRecord".equals(c.param("act"))) return ShopServer.fail(5001, "不支持的操作");
        if (product(s, c.param("ppid")) == null) return ShopServer.fail(5001, "商品不存在");
        if (c.param("area").isEmpty()) return ShopServer.fail(5001, "门店为空");
        double hours;
        try {
            hours = Double.parseDouble(c.param("duration").replace(',', '.'));
            LocalDate.parse(c.param("date"));
        } catch (NumberFormatException | DateTimeParseException e) {
            return ShopServer.fail(5001, "时长或日期有误");
        }
        if (hours <= 0) return ShopServer.fail(5001, "时长或日期有误");
        for (JSONObject r : ShopServer.list(s.array("modelMachineRecords"))) {
            if (r.getString("ppid").equals(c.param("ppid")) && r.getString("area").equals(c.param("area"))
                    && r.getString("date").equals(c.param("date"))) {
                r.put("duration", r.getDoubleValue("duration") + hours);
                return ShopServer.ok("记录成功");
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("ppid", c.param("ppid"));
        record.put("area", c.param("area"));
        record.put("date", c.param("date"));
        record.put("duration", hours);
        s.array("modelMachineRecords").add(record);
        return ShopServer.ok("记录成功");
    }

    // ---- helpers

    private static JSONObject product(ShopServer s, String ppid) {
        return s.product(ppid);
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : ShopServer.list(array)) {
            if (value.equals(o.getString(key))) return o;
        }
        return null;
    }

    private static JSONObject text(String content, String color, boolean bigger) {
        JSONObject o = new JSONObject(true);
        o.put("content", content);
        o.put("color", color);
        o.put("bigger", bigger);
        return o;
    }

    private static JSONObject button(String text, boolean flag, String link) {
        JSONObject o = new JSONObject(true);
        o.put("text", text);
        o.put("flag", flag);
        o.put("link", link);
        return o;
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
