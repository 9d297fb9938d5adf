package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The order part's endpoints: the signed-in user's orders (the cart's submitted ones and the seeded
 * ones of order-data.json) by business and tab with paging, the evaluation centre, all orders by
 * category, the detail, the buttons' actions (cancel, delete, confirm receipt, buy again), the
 * logistics, and invoices (titles, apply, history, detail, e-mail, company lookup). An order's
 * number in the app is the last eight digits of its id.
 */
final class OrderRoutes {
    private static final String M = "/web/api/";
    private static final String DETAIL = "https://m.iteng.com/member/order/detail?orderId=";

    private OrderRoutes() {
    }

    interface UserAction {
        Object run(JSONObject user);
    }

    static void register(ShopServer s) {
        s.on(M + "order/list/v3", c -> withUser(s, c, u -> page(s, u, c, false)));
        s.on(M + "order/evaluate_center", c -> withUser(s, c, u -> page(s, u, c, true)));
        s.on(M + "member/getOrderList/v3", c -> withUser(s, c, u -> categories(s, u)));
        s.on(M + "order/detail/v1", c -> withOrder(s, c, c.param("orderId"), (u, o) -> ShopServer.ok(detail(s, o))));
        s.on(M + "order/cancer/v1", c -> withOrder(s, c, c.param("orderId"), (u, o) -> {
            if (!"unpaid".equals(o.getString("status"))) return ShopServer.fail(5001, "订单当前状态不能取消");
            if (c.param("reasonId").isEmpty()) return ShopServer.fail(5001, "请选择取消原因");
            o.put("status", "cancelled");
            o.put("cancelReason", c.param("otherReason").isEmpty() ? c.param("reasonId") : c.param("otherReason"));
            return ShopServer.ok("订单已取消");
        }));
        s.on(M + "order/delete/v1", c -> withOrder(s, c, c.param("orderId"), (u, o) -> {
            String status = o.getString("status");
            if (!"cancelled".equals(status) && !"finished".equals(status)) return ShopServer.fail(5001, "订单未完成，不能删除");
            u.getJSONArray("orders").remove(o);
            return ShopServer.ok("删除成功");
        }));
        s.on(M + "order/confirmOrder/v1", c -> withOrder(s, c, c.param("orderId"), (u, o) -> {
            if (!"delivering".equals(o.getString("status"))) return ShopServer.fail(5001, "订单还未发货");
            o.put("status", "finished");
            return ShopServer.ok("已确认收货");
        }));
        s.on(M + "order/reBuy/v1", c -> withOrder(s, c, c.param("orderId"), (u, o) -> reBuy(s, u, o)));
        invoices(s);
        s.on(M + "order/logistics/v2", c -> withOrder(s, c, c.param("orderId"), (u, o) -> ShopServer.ok(logistics(s, o))));
        OrderReviewRoutes.register(s);
    }

    static Object withUser(ShopServer s, ShopServer.Call c, UserAction action) {
        JSONObject u = s.user(c);
        if (u == null) return ShopServer.fail(1000, "请先登录");
        return action.run(orders(s, u));
    }

    /** The user, with every user's seeded orders joined to the orders that the cart submitted, once. */
    static JSONObject orders(ShopServer s, JSONObject u) {
        if (!s.data.getBooleanValue("orderSeedsMerged")) {
            s.data.put("orderSeedsMerged", true);
            for (JSONObject user : ShopServer.list(s.array("users"))) {
                JSONArray seeds = s.data.getJSONObject("orderSeeds").getJSONArray(user.getString("id"));
                if (seeds != null) user.getJSONArray("orders").addAll(seeds);
            }
        }
        return u;
    }

    /** How many of the user's orders stand in the order list's tab of this title (-1: no such tab). */
    static int countInTab(ShopServer s, JSONObject u, String tabText) {
        for (JSONObject tab : ShopServer.list(s.array("orderTabs"))) {
            if (!tab.getString("tabText").equals(tabText)) continue;
            int n = 0;
            for (JSONObject o : ShopServer.list(orders(s, u).getJSONArray("orders"))) {
                if (tab.getJSONArray("status").contains(o.getString("status"))) n++;
            }
            return n;
        }
        return -1;
    }

    interface OrderAction {
        Object run(JSONObject user, JSONObject order);
    }

    static Object withOrder(ShopServer s, ShopServer.Call c, String id, OrderAction action) {
        return withUser(s, c, u -> {
            for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
                if (o.getString("id").equals(id) || String.valueOf(number(o)).equals(id)) return action.run(u, o);
            }
            return ShopServer.fail(5001, "订单不存在");
        });
    }

    static long number(JSONObject order) {
        String id = order.getString("id");
        return Long.parseLong(id.substring(Math.max(1, id.length() - 8)));
    }

    static JSONObject product(ShopServer s, String ppid) {
        JSONObject p = s.product(ppid);
        if (p != null) return p;
        JSONObject none = new JSONObject();
        none.put("title", ppid);
        none.put("imagePath", "");
        none.put("price", "0");
        return none;
    }

    static JSONArray items(JSONObject order) {
        JSONArray items = order.getJSONArray("items");
        if (items != null) return items;
        JSONObject one = new JSONObject(true);
        one.put("ppid", order.getString("ppid"));
        one.put("count", 1);
        one.put("price", order.getString("total"));
        return new JSONArray(List.of(one));
    }

    private static String statusText(ShopServer s, JSONObject order) {
        return s.data.getJSONObject("orderStatusText").getString(order.getString("status"));
    }

    private static JSONObject button(String action, String text, String color) {
        JSONObject b = new JSONObject(true);
        b.put("action", action);
        b.put("text", text);
        b.put("fontColor", color);
        b.put("actionParams", new JSONObject());
        return b;
    }

    /** The buttons an order of this status offers. */
    private static JSONArray buttons(JSONObject order) {
        JSONArray out = new JSONArray();
        switch (order.getString("status")) {
            case "unpaid":
                out.add(button("cancel", "取消订单", "#666666"));
                JSONObject pay = button("pay", "去支付", "#E53935");
                pay.getJSONObject("actionParams").put("type", "1");
                out.add(pay);
                break;
            case "delivering":
                JSONObject track = button("", "查看物流", "#666666");
                track.put("url", "https://m.iteng.com/member/order/delivery/logs/" + number(order));
                out.add(track);
                out.add(button("confirm", "确认收货", "#E53935"));
                break;
            case "finished":
                out.add(button("delete", "删除订单", "#666666"));
                out.add(button("repurchase", "再次购买", "#E53935"));
                if (!order.getBooleanValue("evaluated")) {
                    JSONObject evaluate = button("go_evaluate", "去评价", "#E53935");
                    evaluate.getJSONObject("actionParams").put("code", order.getString("id"));
                    out.add(evaluate);
                }
                break;
            case "cancelled":
                out.add(button("delete", "删除订单", "#666666"));
                break;
            default:
                break;
        }
        return out;
    }

    private static JSONObject row(ShopServer s, JSONObject order) {
        JSONObject row = new JSONObject(true);
        row.put("id", number(order));
        row.put("tradeDate", order.getString("time"));
        row.put("subDate", order.getString("time"));
        row.put("business", order.getString("business") == null ? "all" : order.getString("business"));
        row.put("textField", "订单号: ");
        JSONObject status = new JSONObject(true);
        status.put("text", statusText(s, order));
        status.put("fontColor", "#E53935");
        row.put("status", status);
        row.put("payText", order.getBooleanValue("paid") ? "实付:" : "应付:");
        row.put("pay", "¥" + order.getString("total"));
        JSONArray products = new JSONArray();
        int count = 0;
        for (Object o : items(order)) {
            JSONObject item = (JSONObject) o;
            JSONObject p = product(s, item.getString("ppid"));
            JSONObject product = new JSONObject(true);
            product.put("image", p.getString("imagePath"));
            product.put("name", p.getString("title"));
            product.put("price", "¥" + item.getString("price"));
            product.put("count", item.getIntValue("count"));
            products.add(product);
            count += item.getIntValue("count");
        }
        row.put("products", products);
        row.put("productCount", count);
        row.put("buttons", buttons(order));
        row.put("url", DETAIL + number(order));
        return row;
    }

    /** One page of the user's orders of a business and tab (the evaluation centre: finished, not reviewed). */
    private static Object page(ShopServer s, JSONObject u, ShopServer.Call c, boolean evaluate) {
        JSONArray tabs = s.array("orderTabs");
        int tab = toInt(c.param("tabs"), 0);
        List<String> statuses = new ArrayList<>();
        for (JSONObject t : ShopServer.list(tabs)) {
            if (t.getIntValue("tabs") == tab) statuses = t.getJSONArray("status").toJavaList(String.class);
        }
        String business = c.param("business");
        List<JSONObject> picked = new ArrayList<>();
        List<JSONObject> orders = ShopServer.list(u.getJSONArray("orders"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            String b = o.getString("business") == null ? "all" : o.getString("business");
            if (!evaluate && !business.isEmpty() && !"all".equals(business) && !business.equals(b)) continue;
            if (evaluate && (!"finished".equals(o.getString("status")) || o.getBooleanValue("evaluated"))) continue;
            if (!evaluate && !statuses.isEmpty() && !statuses.contains(o.getString("status"))) continue;
            picked.add(o);
        }
        int size = Math.max(1, toInt(c.param("pageSize"), 20));
        int pageNo = Math.max(1, toInt(c.param("pageNo"), 1));
        JSONArray rows = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(picked.size(), pageNo * size); i++) rows.add(row(s, picked.get(i)));
        JSONObject data = new JSONObject(true);
        data.put("orderData", rows);
        data.put("totalPage", (picked.size() + size - 1) / size);
        JSONArray tabList = new JSONArray();
        for (JSONObject t : ShopServer.list(tabs)) {
            if (evaluate && t.getIntValue("tabs") != 0) continue;
            JSONObject one = new JSONObject(true);
            one.put("tabText", evaluate ? "待评价" : t.getString("tabText"));
            one.put("tabs", t.getIntValue("tabs"));
            tabList.add(one);
        }
        data.put("tabs", tabList);
        if (picked.isEmpty()) {
            JSONObject empty = new JSONObject(true);
            empty.put("title", "暂无相关订单");
            JSONObject go = new JSONObject(true);
            go.put("text", "去逛逛");
            go.put("link", "https://m.iteng.com/");
            empty.put("buttons", List.of(go));
            data.put("emptyData", empty);
        }
        return ShopServer.ok(data);
    }

    /** All orders, one category per status. */
    private static Object categories(ShopServer s, JSONObject u) {
        JSONArray types = new JSONArray();
        for (JSONObject t : ShopServer.list(s.array("orderTabs"))) {
            if (t.getIntValue("tabs") == 0) continue;
            JSONObject type = new JSONObject(true);
            type.put("title", t.getString("tabText"));
            type.put("moreLink", "https://m.iteng.com/member/order/list/all");
            JSONArray rows = new JSONArray();
            for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
                if (t.getJSONArray("status").contains(o.getString("status"))) rows.add(row(s, o));
            }
            type.put("orders", rows);
            types.add(type);
        }
        JSONObject data = new JSONObject(true);
        data.put("orderTypes", types);
        return ShopServer.ok(data);
    }

    private static JSONObject detail(ShopServer s, JSONObject order) {
        JSONObject d = new JSONObject(true);
        d.put("orderId", number(order));
        JSONObject status = new JSONObject(true);
        JSONObject label = new JSONObject(true);
        label.put("type", 3);
        label.put("content", statusText(s, order));
        status.put("labels", List.of(label));
        status.put("now", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        status.put("status", "finished".equals(order.getString("status")) ? 3 : 1);
        JSONArray staffs = new JSONArray();
        for (JSONObject staff : OrderReviewRoutes.staffOf(s, order)) {
            JSONObject one = new JSONObject(true);
            one.put("avatar", staff.getString("headImg"));
            one.put("duty", staff.getString("jobName"));
            one.put("job", staff.getIntValue("job"));
            one.put("jobNumber", staff.getIntValue("ch999_id"));
            one.put("name", staff.getString("ch999_name"));
            staffs.add(one);
        }
        status.put("serviceStaffs", staffs);
        d.put("status", status);
        d.put("trend", "delivering".equals(order.getString("status")) ? "快件运输中" : "");
        JSONObject address = new JSONObject(true);
        boolean pickUp = order.getString("store") != null;
        address.put("delivery", pickUp ? 1 : 2);
        JSONObject express = new JSONObject(true);
        JSONObject a = order.getJSONObject("address");
        if (a != null) {
            express.put("consignee", a.getString("name"));
            express.put("phone", a.getString("phone"));
            express.put("address", a.getString("address"));
        }
        address.put("express", express);
        JSONObject shop = new JSONObject(true);
        JSONObject area = new JSONObject(true);
        area.put("areaId", pickUp ? toInt(order.getString("store"), 0) : 0);
        area.put("areaName", "");
        for (JSONObject store : ShopServer.list(s.array("cartStores"))) {
            if (!store.getString("id").equals(order.getString("store"))) continue;
            area.put("areaName", store.getString("name"));
            area.put("areaAddress", store.getString("address"));
            area.put("workTime", store.getString("openTime"));
        }
        shop.put("area", area);
        address.put("shop", shop);
        d.put("address", address);
        JSONObject record = new JSONObject(true);
        record.put("orderId", order.getString("id"));
        record.put("orderDate", order.getString("time"));
        record.put("tradeDate", order.getString("time"));
        record.put("pay", order.getString("pay"));
        record.put("delivery", order.getString("distribution"));
        record.put("remark", order.getString("backup"));
        record.put("qrCode", order.getString("id"));
        record.put("repertory", s.data.getString("orderRepertory"));
        d.put("orderRecord", record);
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("totalPriceText", order.getString("total"));
        payInfo.put("paidText", order.getBooleanValue("paid") ? order.getString("total") : "0");
        payInfo.put("expressFee", "0");
        for (String discount : new String[]{"discountPrice", "integralDiscount", "jiujiCoinDiscount", "recoverDiscount"}) {
            payInfo.put(discount, "0");
            payInfo.put(discount + "Text", "0");
        }
        d.put("payInfo", payInfo);
        JSONArray products = new JSONArray();
        for (Object o : items(order)) {
            JSONObject item = (JSONObject) o;
            JSONObject p = product(s, item.getString("ppid"));
            JSONObject product = new JSONObject(true);
            product.put("image", p.getString("imagePath"));
            product.put("name", p.getString("title"));
            product.put("price", "¥" + item.getString("price"));
            product.put("count", item.getIntValue("count"));
            products.add(product);
        }
        d.put("productList", products);
        d.put("buttons", buttons(order));
        d.put("orderCancerReasons", s.array("orderCancelReasons"));
        d.put("attachment", new JSONArray());
        return d;
    }

    /** Buy again: the finished order's lines join the user's cart; the answer names their cart rows, and asks first when some could not join. */
    private static Object reBuy(ShopServer s, JSONObject u, JSONObject order) {
        if (!"finished".equals(order.getString("status"))) return ShopServer.fail(5001, "订单未完成，不能再次购买");
        JSONArray ids = new JSONArray();
        List<String> missed = new ArrayList<>();
        for (Object o : items(order)) {
            JSONObject item = (JSONObject) o;
            JSONObject added = (JSONObject) CartRoutes.add(s, u, item.getString("ppid"), item.getIntValue("count"));
            if (added.getIntValue("code") != 0) {
                missed.add(product(s, item.getString("ppid")).getString("title") + "：" + added.getString("userMsg"));
                continue;
            }
            for (JSONObject b : ShopServer.list(s.array("cartBaskets"))) {
                if (b.getString("userId").equals(u.getString("id")) && b.getString("ppid").equals(item.getString("ppid"))) ids.add(b.getString("basketId"));
            }
        }
        if (ids.isEmpty()) return ShopServer.fail(5001, String.join("\n", missed));
        JSONObject data = new JSONObject(true);
        data.put("basketId", ids);
        data.put("dialogFlag", !missed.isEmpty());
        if (!missed.isEmpty()) {
            JSONObject dialog = new JSONObject(true);
            dialog.put("title", "部分商品无法购买");
            dialog.put("message", String.join("\n", missed));
            dialog.put("confirmBtnText", "结算其余商品");
            dialog.put("cancelBtnText", "取消");
            dialog.put("showCancelBtn", true);
            data.put("dialog", dialog);
        }
        return ShopServer.ok(data);
    }

    private static JSONObject logistics(ShopServer s, JSONObject order) {
        JSONObject data = new JSONObject(true);
        JSONArray stations = s.data.getJSONObject("orderLogistics").getJSONArray(order.getString("status"));
        data.put("logistics", stations == null ? new JSONArray() : stations);
        JSONObject courier = s.data.getJSONObject("orderCourier");
        JSONObject call = new JSONObject(true);
        call.put("type", "1");
        call.put("label", "联系" + courier.getString("company"));
        call.put("phone", courier.getString("phone"));
        data.put("links", List.of(call));
        return data;
    }

    private static final String I = M + "invoiceManage/";

    /** The user's invoice titles (one default at most), applications, their detail and e-mail, and the company lookup. */
    private static void invoices(ShopServer s) {
        s.on(I + "getTitleList/v1", c -> withUser(s, c, u -> {
            int rows = Math.max(1, toInt(c.param("rows"), 10)), page = Math.max(1, toInt(c.param("page"), 1));
            List<JSONObject> mine = mine(s, "invoiceTitles", u);
            return ShopServer.ok(mine.subList(Math.min(mine.size(), (page - 1) * rows), Math.min(mine.size(), page * rows)));
        }));
        s.on(I + "findTitleById/v1", c -> withTitle(s, c, (u, t) -> ShopServer.ok(t)));
        s.on(I + "getDefaultInvoice/v1", c -> withUser(s, c, u -> {
            for (JSONObject t : mine(s, "invoiceTitles", u)) if (t.getBooleanValue("isdefaut")) return ShopServer.ok(t);
            return ShopServer.fail(5001, "暂无默认抬头");
        }));
        s.on(I + "setDefault/v1", c -> withTitle(s, c, (u, t) -> {
            for (JSONObject other : mine(s, "invoiceTitles", u)) other.put("isdefaut", other == t);
            return ShopServer.ok("设置成功");
        }));
        s.on(I + "deleteTitle/v1", c -> withTitle(s, c, (u, t) -> {
            s.array("invoiceTitles").remove(t);
            return ShopServer.ok("删除成功");
        }));
        s.on(I + "saveTitle/v2", c -> withUser(s, c, u -> {
            if (c.param("name").isEmpty()) return ShopServer.fail(5001, "请填写发票抬头");
            boolean company = "2".equals(c.param("kind"));
            if (company && c.param("creditCode").isEmpty()) return ShopServer.fail(5001, "请填写纳税人识别号");
            JSONObject t = null;
            for (JSONObject old : mine(s, "invoiceTitles", u)) if (old.getIntValue("id") == toInt(c.param("id"), 0)) t = old;
            if (t == null) {
                t = new JSONObject(true);
                int id = s.data.getIntValue("invoiceNextId") + 1;
                s.data.put("invoiceNextId", id);
                t.put("id", id);
                t.put("user", u.getString("id"));
                s.array("invoiceTitles").add(t);
            }
            for (String k : new String[]{"name", "creditCode", "companyAddress", "companyBank", "companyBankName", "companyPhone", "receiveEmail", "phone"}) {
                t.put(k, c.param(k));
            }
            t.put("customType", toInt(c.param("customType"), 0));
            boolean isDefault = Boolean.parseBoolean(c.param("isdefaut"));
            if (isDefault) for (JSONObject other : mine(s, "invoiceTitles", u)) other.put("isdefaut", false);
            t.put("isdefaut", isDefault);
            return ShopServer.ok("保存成功");
        }));
        s.on(I + "comanyInfo/v1", c -> {
            JSONArray found = new JSONArray();
            for (JSONObject company : ShopServer.list(s.array("invoiceCompanies"))) {
                if (!c.param("key").isEmpty() && company.getString("invoicename").contains(c.param("key"))) found.add(company);
            }
            return ShopServer.ok(found);
        });
        s.on(I + "submitInvoiceApply/v3", c -> withUser(s, c, u -> {
            JSONObject apply = JSON.parseObject(c.body);
            JSONObject order = null;
            for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
                if (String.valueOf(number(o)).equals(apply.getString("subId"))) order = o;
            }
            if (order == null) return ShopServer.fail(5001, "订单不存在");
            if (apply.getString("title") == null || apply.getString("title").isEmpty()) return ShopServer.fail(5001, "请填写发票抬头");
            if (apply.getIntValue("type") == 2 && !apply.getString("taxNumber").matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) {
                return ShopServer.fail(5001, "纳税人识别号有误");
            }
            if (apply.getIntValue("invoiceType") == 3 && !String.valueOf(apply.getString("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return ShopServer.fail(5001, "邮箱格式有误");
            }
            JSONObject record = new JSONObject(true);
            int id = s.data.getIntValue("invoiceNextId") + 1;
            s.data.put("invoiceNextId", id);
            record.put("id", id);
            record.put("user", u.getString("id"));
            record.put("subId", apply.getString("subId"));
            record.put("title", apply.getString("title"));
            record.put("taxNumber", apply.getString("taxNumber"));
            record.put("email", apply.getString("email"));
            record.put("invoiceType", apply.getIntValue("invoiceType") == 3 ? "电子发票" : "纸质发票");
            record.put("price", "¥" + order.getString("total"));
            record.put("status", "已申请");
            record.put("date", java.time.LocalDate.now().toString());
            s.array("invoiceRecords").add(record);
            return ShopServer.ok("提交成功");
        }));
        s.on(I + "getRecord/v1", c -> withUser(s, c, u -> {
            int size = Math.max(1, toInt(c.param("size"), 10)), current = Math.max(1, toInt(c.param("current"), 1));
            List<JSONObject> mine = mine(s, "invoiceRecords", u);
            JSONObject page = new JSONObject(true);
            page.put("records", mine.subList(Math.min(mine.size(), (current - 1) * size), Math.min(mine.size(), current * size)));
            page.put("total", mine.size());
            return ShopServer.ok(page);
        }));
        s.on(I + "getElectronicList/v1", c -> withUser(s, c, u -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : mine(s, "invoiceRecords", u)) if ("电子发票".equals(r.getString("invoiceType"))) out.add(r);
            return ShopServer.ok(out);
        }));
        s.on(I + "getDetail/v1", c -> withRecord(s, c, (u, r) -> ShopServer.ok(r)));
        s.on(I + "sendEmail/v1", c -> withRecord(s, c, (u, r) -> {
            if (!c.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ShopServer.fail(5001, "邮箱格式有误");
            r.put("email", c.param("email"));
            r.put("sent", true);
            return ShopServer.ok("发票已发送至" + c.param("email"));
        }));
    }

    private static List<JSONObject> mine(ShopServer s, String key, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : ShopServer.list(s.array(key))) if (u.getString("id").equals(t.getString("user"))) out.add(t);
        return out;
    }

    private static Object withTitle(ShopServer s, ShopServer.Call c, OrderAction action) {
        return withUser(s, c, u -> {
            for (JSONObject t : mine(s, "invoiceTitles", u)) if (t.getString("id").equals(c.param("id"))) return action.run(u, t);
            return ShopServer.fail(5001, "发票抬头不存在");
        });
    }

    private static Object withRecord(ShopServer s, ShopServer.Call c, OrderAction action) {
        return withUser(s, c, u -> {
            for (JSONObject r : mine(s, "invoiceRecords", u)) if (r.getString("id").equals(c.param("id"))) return action.run(u, r);
            return ShopServer.fail(5001, "发票不存在");
        });
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
