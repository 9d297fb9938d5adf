package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The payment part's endpoints: the cashier's page of an order the user holds (methods, coin, balance),
 * the remembered method, coin and balance with the pay password (kept in the cart's wallet), the signed
 * orders given to Alipay (also for Huabei instalments) and WeChat, the payment notify that Alipay's server
 * sends, pay-for-another, the white bill, and setting the pay password after an SMS code. A paid order
 * is marked paid (status "paid", nothing due).
 */
final class PaymentRoutes {
    private static final String P = "/web/api/payment/";

    private PaymentRoutes() {
    }

    static void register(ShopServer s) {
        s.on(P + "detail/v1", c -> CartRoutes.withUser(s, c, u -> detail(s, u, c)));
        s.on(P + "recordUserPayment/v1", c -> CartRoutes.withUser(s, c, u -> {
            s.data.getJSONObject("paymentChoices").put(u.getString("id"), CartRoutes.toInt(c.param("payId"), 0));
            return ShopServer.ok("已记住支付方式");
        }));
        s.on(P + "coinOrBalance/v1", c -> CartRoutes.withUser(s, c, u -> coinOrBalance(s, u, c)));
        s.on("/notifypay/android/index.aspx", c -> CartRoutes.withUser(s, c, u -> alipayOrder(s, u, c.param("orderNo"), c.param("money"), "")));
        s.on(P + "huabei/v1", c -> CartRoutes.withUser(s, c, u -> huabei(s, u, c)));
        s.on("/notifypay/android/notify.aspx", c -> notifyPaid(s, c));
        s.on("/admin/weixinapi/weixinpay/testpay1.aspx", c -> CartRoutes.withUser(s, c, u -> weixinOrder(s, u, c)));
        s.on(P + "payForOther/v1", c -> CartRoutes.withUser(s, c, u -> {
            JSONObject order = order(u, c.param("token"));
            if (order == null) return ShopServer.fail(5001, "订单不存在");
            return ShopServer.ok("https://m.shop.example/trade/payForOther?orderNo=" + order.getString("id")
                    + "&key=" + sign(s, "other" + order.getString("id")));
        }));
        s.on(P + "whiteBill/v1", c -> CartRoutes.withUser(s, c, u -> whiteBill(s, u, c)));
        s.on(P + "payPwd/sendCode/v1", c -> CartRoutes.withUser(s, c, u -> {
            UserRoutes.sendCode(s, u.getString("mobile"));
            return CartRoutes.said(ShopServer.ok("验证码已发送"), "验证码已发送");
        }));
        s.on(P + "payPwd/checkCode/v1", c -> CartRoutes.withUser(s, c, u -> {
            if (!UserRoutes.checkCode(s, u.getString("mobile"), c.param("code"))) return ShopServer.fail(5001, "验证码错误");
            s.data.getJSONObject("paymentPwdChecked").put(u.getString("id"), true);
            return ShopServer.ok("验证成功");
        }));
        s.on(P + "payPwd/update/v1", c -> CartRoutes.withUser(s, c, u -> {
            if (s.data.getJSONObject("paymentPwdChecked").remove(u.getString("id")) == null) return ShopServer.fail(5001, "请先验证手机号");
            if (!c.param("payPwd").matches("\\d{6}")) return ShopServer.fail(5001, "支付密码须为6位数字");
            CartRoutes.wallet(s, u).put("payPwd", c.param("payPwd"));
            return CartRoutes.said(ShopServer.ok("设置成功"), "支付密码设置成功");
        }));
    }

    /** The user's order by its id or by the number the order pages show. */
    private static JSONObject order(JSONObject u, String id) {
        for (JSONObject o : ShopServer.list(u.getJSONArray("orders"))) {
            if (o.getString("id").equals(id) || String.valueOf(OrderRoutes.number(o)).equals(id)) return o;
        }
        return null;
    }

    private static boolean paid(JSONObject order) {
        return order.getBooleanValue("paid") || "paid".equals(order.getString("status"));
    }

    private static double due(JSONObject order) {
        return CartRoutes.toDouble(order.containsKey("due") ? order.getString("due") : order.getString("total"));
    }

    private static void markPaid(JSONObject order, double amount) {
        double rest = Math.max(0, due(order) - amount);
        order.put("due", CartRoutes.money(rest));
        if (rest < 0.005) {
            order.put("paid", true);
            order.put("status", "paid");
        }
    }

    private static Object detail(ShopServer s, JSONObject u, ShopServer.Call c) {
        JSONObject order = order(u, c.param("orderNo"));
        if (order == null) return ShopServer.fail(5001, "订单不存在");
        if (paid(order)) return ShopServer.fail(5001, "订单已支付");
        double due = due(order);
        JSONObject wallet = CartRoutes.wallet(s, u);
        double coinTotal = CartRoutes.toDouble(wallet.getString("coin"));
        double balanceTotal = CartRoutes.toDouble(wallet.getString("balance"));
        double coinUsed = Math.min(Math.min(CartRoutes.toDouble(c.param("coin")), coinTotal), due);
        double balanceUsed = Math.min(Math.min(CartRoutes.toDouble(c.param("balance")), balanceTotal), due - coinUsed);
        double rest = due - coinUsed - balanceUsed;
        JSONObject data = new JSONObject(true);
        data.put("exception", "cancelled".equals(order.getString("status")));
        data.put("totalPrice", CartRoutes.money(rest));
        data.put("originTotalPrice", "¥" + CartRoutes.money(due));
        data.put("coin", amount(coinTotal, coinUsed));
        data.put("balance", amount(balanceTotal, balanceUsed));
        int chosen = s.data.getJSONObject("paymentChoices").getIntValue(u.getString("id"));
        JSONArray methods = new JSONArray();
        for (JSONObject seed : ShopServer.list(s.array("paymentMethods"))) {
            JSONObject m = (JSONObject) seed.clone();
            m.put("selected", m.getIntValue("id") == chosen);
            if (seed.containsKey("periods")) m.put("option", periods(seed, rest));
            methods.add(m);
        }
        data.put("payment", methods);
        return ShopServer.ok(data);
    }

    private static JSONObject amount(double total, double used) {
        JSONObject o = new JSONObject(true);
        o.put("total", CartRoutes.money(total));
        o.put("used", CartRoutes.money(used));
        return o;
    }

    /** A method's instalment periods for the amount: each period's monthly pay and fee. */
    private static JSONObject periods(JSONObject method, double amount) {
        JSONObject option = new JSONObject(true);
        option.put("title", method.getString("name"));
        option.put("tips", method.getString("tips"));
        JSONArray items = new JSONArray();
        for (JSONObject p : ShopServer.list(method.getJSONArray("periods"))) {
            int months = p.getIntValue("months");
            boolean free = p.getBooleanValue("freeRate");
            double fee = free ? 0 : amount * p.getDoubleValue("rate") / 100 / months;
            JSONObject item = new JSONObject(true);
            item.put("id", months);
            item.put("title", "¥" + CartRoutes.money(amount / months + fee) + " x " + months + "期");
            item.put("description", free ? "免手续费" : "含手续费¥" + CartRoutes.money(fee) + "/期");
            item.put("tips", free ? "免息" : "");
            item.put("freeRate", free);
            item.put("selected", items.isEmpty());
            items.add(item);
        }
        option.put("item", items);
        return option;
    }

    private static Object coinOrBalance(ShopServer s, JSONObject u, ShopServer.Call c) {
        JSONObject order = order(u, c.param("orderNo"));
        if (order == null) return ShopServer.fail(5001, "订单不存在");
        JSONObject wallet = CartRoutes.wallet(s, u);
        if (wallet.getString("payPwd").isEmpty()) return ShopServer.fail(5001, "请先设置支付密码");
        if (!wallet.getString("payPwd").equals(c.param("payPwd"))) return ShopServer.fail(5001, "支付密码错误");
        double coin = CartRoutes.toDouble(c.param("coin")), balance = CartRoutes.toDouble(c.param("balance"));
        if (coin < 0 || balance < 0 || coin > CartRoutes.toDouble(wallet.getString("coin"))
                || balance > CartRoutes.toDouble(wallet.getString("balance"))) {
            return ShopServer.fail(5001, "余额不足");
        }
        if (coin + balance > due(order) + 0.005) return ShopServer.fail(5001, "抵扣金额超过应付金额");
        wallet.put("coin", CartRoutes.money(CartRoutes.toDouble(wallet.getString("coin")) - coin));
        wallet.put("balance", CartRoutes.money(CartRoutes.toDouble(wallet.getString("balance")) - balance));
        markPaid(order, coin + balance);
        return CartRoutes.said(ShopServer.ok(CartRoutes.money(due(order))), paid(order) ? "支付成功" : "抵扣成功");
    }

    /** The signed Alipay order of what the order still owes; extra holds Huabei's fields. */
    private static Object alipayOrder(ShopServer s, JSONObject u, String orderNo, String money, String extra) {
        JSONObject order = order(u, orderNo);
        if (order == null) return ShopServer.fail(5001, "订单不存在");
        if (paid(order)) return ShopServer.fail(5001, "订单已支付");
        if (Math.abs(CartRoutes.toDouble(money) - due(order)) > 0.005) return ShopServer.fail(5001, "支付金额与订单不符");
        JSONObject trade = trade(s, order, "alipay");
        String info = "out_trade_no=" + trade.getString("tradeNo") + "&total_amount=" + trade.getString("amount")
                + "&subject=" + enc("订单" + order.getString("id")) + extra
                + "&notify_url=" + enc("https://www.shop.example/notifypay/android/notify.aspx")
                + "&sign=" + trade.getString("sign");
        JSONObject data = new JSONObject(true);
        data.put("msg", info);
        return ShopServer.ok(data);
    }

    private static Object huabei(ShopServer s, JSONObject u, ShopServer.Call c) {
        int months = CartRoutes.toInt(c.param("months"), 0);
        for (JSONObject m : ShopServer.list(s.array("paymentMethods"))) {
            if (m.getIntValue("id") != 5) continue;
            for (JSONObject p : ShopServer.list(m.getJSONArray("periods"))) {
                if (p.getIntValue("months") == months) {
                    return alipayOrder(s, u, c.param("orderNo"), c.param("price"),
                            "&hb_fq_num=" + months + "&hb_fq_seller_percent=" + (p.getBooleanValue("freeRate") ? 100 : 0));
                }
            }
        }
        return ShopServer.fail(5001, "请选择分期期数");
    }

    /** Alipay's server telling the shop that a trade is paid: the trade's sign and amount must match. */
    private static Object notifyPaid(ShopServer s, ShopServer.Call c) {
        // A notify is accepted by comparing the posted sign with the stored one. Alipay's own
        // notifies carry an RSA signature that is checked against Alipay's public key, not a value
        // the shop made itself.
        JSONObject trade = s.data.getJSONObject("paymentTrades").getJSONObject(c.param("out_trade_no"));
        if (trade == null || !trade.getString("sign").equals(c.param("sign"))
                || !trade.getString("amount").equals(c.param("total_amount")) || !"TRADE_SUCCESS".equals(c.param("trade_status"))) {
            return "fail";
        }
        for (JSONObject u : ShopServer.list(s.array("users"))) {
            JSONObject order = order(u, trade.getString("orderId"));
            if (order != null && !trade.getBooleanValue("paid")) {
                trade.put("paid", true);
                markPaid(order, CartRoutes.toDouble(trade.getString("amount")));
            }
        }
        return "success";
    }

    private static Object weixinOrder(ShopServer s, JSONObject u, ShopServer.Call c) {
        JSONObject order = order(u, c.param("orderNo"));
        if (order == null) return ShopServer.fail(5001, "订单不存在");
        if (Math.abs(CartRoutes.toDouble(c.param("money")) - due(order)) > 0.005) return ShopServer.fail(5001, "支付金额与订单不符");
        JSONObject trade = trade(s, order, "weixin");
        JSONObject data = new JSONObject(true);
        data.put("partnerId", s.data.getString("paymentWeixinPartner"));
        // The prepay id is built here from the trade number. With WeChat Pay, the merchant's
        // server instead gets the prepay id back from WeChat's unified-order call.
        data.put("prepayId", "wx" + trade.getString("tradeNo"));
        // Here the nonce is the first 16 hex characters of the trade's sign. WeChat Pay expects a
        // freshly generated random string.
        data.put("nonceStr", trade.getString("sign").substring(0, 16));
        data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("packageValue", "Sign=WXPay");
        // This reuses the trade's own SHA-256 sign. WeChat Pay's app sign is computed with the
        // merchant's API key over the appid, partnerid, prepayid, package, noncestr and timestamp
        // fields.
        data.put("sign", trade.getString("sign"));
        return ShopServer.ok(data);
    }

    private static Object whiteBill(ShopServer s, JSONObject u, ShopServer.Call c) {
        JSONObject order = order(u, c.param("orderNo"));
        if (order == null) return ShopServer.fail(5001, "订单不存在");
        if (!CartRoutes.wallet(s, u).getString("payPwd").equals(c.param("payPwd"))) return ShopServer.fail(5001, "支付密码错误");
        JSONObject quotas = s.data.getJSONObject("paymentWhiteBillQuota");
        double quota = CartRoutes.toDouble(quotas.getString(u.getString("id")));
        if (due(order) > quota) return ShopServer.fail(5001, "白条额度不足");
        quotas.put(u.getString("id"), CartRoutes.money(quota - due(order)));
        markPaid(order, due(order));
        return CartRoutes.said(ShopServer.ok("支付成功"), "支付成功");
    }

    /** A new trade for what the order owes, signed with the shop's key. */
    private static JSONObject trade(ShopServer s, JSONObject order, String kind) {
        int no = s.data.getIntValue("paymentNextTrade");
        s.data.put("paymentNextTrade", no + 1);
        JSONObject trade = new JSONObject(true);
        trade.put("tradeNo", order.getString("id") + "T" + no);
        trade.put("orderId", order.getString("id"));
        trade.put("amount", CartRoutes.money(due(order)));
        trade.put("kind", kind);
        // The sign is a SHA-256 hex digest of the stored key followed by the trade number and
        // amount. Alipay's app-pay order strings are signed with RSA over the sorted request
        // parameters, not like this.
        trade.put("sign", sign(s, trade.getString("tradeNo") + trade.getString("amount")));
        s.data.getJSONObject("paymentTrades").put(trade.getString("tradeNo"), trade);
        return trade;
    }

    private static String sign(ShopServer s, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((s.data.getString("paymentKey") + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
