package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The instalment (finance) service: a member's account (limits, bills, what is due this month, its
 * repayments by month, authorisations, credit information and real-name check), the bank
 * deduction with its SMS code, the change of the bound mobile with a code sent to the new number,
 * the payment QR code (a PNG that ZXing draws of a fresh code), the nearest stores, and the
 * instalment status the cashier asks for. A member is the user whose id and token are sent as
 * ch999MemberID and signTicket; the codes "sent" are kept in financeSms by mobile.
 */
final class FinanceRoutes {
    private static final String API = "/api/installment/";
    private static final Random RANDOM = new Random();

    private FinanceRoutes() {
    }

    static void register(ShopServer s) {
        s.on(API + "installmentOrder/getIndexData", c -> withAccount(s, c, a -> ShopServer.ok(index(a))));
        s.on(API + "installmentOrder/list", c -> withAccount(s, c, a -> {
            JSONArray bills = new JSONArray();
            for (JSONObject bill : ShopServer.list(a.getJSONArray("bills"))) {
                boolean repaying = bill.getIntValue("paidPeriods") < bill.getIntValue("periods");
                if (c.param("statusCode").isEmpty() || repaying == "0".equals(c.param("statusCode"))) bills.add(bill);
            }
            return ShopServer.ok(bills);
        }));
        s.on(API + "installmentOrder/paymentRecords/detail", c -> withAccount(s, c, a -> {
            String month = month(c);
            JSONObject detail = new JSONObject(true);
            BigDecimal repaid = sum(items(a, month));
            detail.put("amount", money(month.equals(month(new Date())) ? repaid.add(due(a)) : repaid));
            detail.put("repaidAmount", money(repaid));
            detail.put("dueDate", String.format("%s-%02d", month, a.getIntValue("repaymentDay")));
            return ShopServer.ok(detail);
        }));
        s.on(API + "installmentOrder/paymentRecords/detail/item", c -> withAccount(s, c, a -> ShopServer.ok(items(a, month(c)))));
        s.on(API + "installmentOrder/sendAllinCode", c -> withAccount(s, c, a -> {
            if (due(a).signum() == 0) return ShopServer.fail(5001, "本月账单已还清");
            sendCode(s, a.getString("mobile"));
            return ShopServer.ok("验证码已发送至" + masked(a.getString("mobile")) + "，本月应还¥" + money(due(a)));
        }));
        s.on(API + "installmentOrder/checkAllinCode", c -> withAccount(s, c, a -> {
            if (due(a).signum() == 0) return ShopServer.fail(5001, "本月账单已还清");
            if (!takeCode(s, a.getString("mobile"), c.param("code"))) return ShopServer.fail(5001, "验证码错误，扣款未执行");
            String now = time(new Date());
            for (JSONObject bill : ShopServer.list(a.getJSONArray("bills"))) {
                if (bill.getIntValue("paidPeriods") >= bill.getIntValue("periods")) continue;
                bill.put("paidPeriods", bill.getIntValue("paidPeriods") + 1);
                JSONObject item = new JSONObject(true);
                item.put("month", month(new Date()));
                item.put("title", bill.getString("productName") + " 第" + bill.getIntValue("paidPeriods") + "期");
                item.put("amount", money(monthly(bill)));
                item.put("time", now);
                a.getJSONArray("repayments").add(item);
            }
            a.put("paidMonth", month(new Date()));
            JSONObject result = new JSONObject(true);
            result.put("submitTime", now);
            result.put("bankTime", now);
            return ShopServer.ok(result);
        }));
        s.on(API + "installmentUser/sendValiCode", c -> withAccount(s, c, a -> {
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) return ShopServer.fail(5001, "请输入正确的手机号码");
            if (mobile.equals(a.getString("mobile"))) return ShopServer.fail(5001, "新手机号与当前绑定的手机号相同");
            sendCode(s, mobile);
            return ShopServer.ok("验证码已发送至" + masked(mobile));
        }));
        s.on(API + "installmentUser/checkValiCode", c -> withAccount(s, c, a ->
                c.param("code").equals(s.data.getJSONObject("financeSms").getString(c.param("mobile")))
                        ? ShopServer.ok("验证成功") : ShopServer.fail(5001, "验证码错误")));
        s.on(API + "installmentUser/updatePhone", c -> withAccount(s, c, a -> {
            if (!takeCode(s, c.param("mobile"), c.param("code"))) return ShopServer.fail(5001, "验证码错误");
            a.put("mobile", c.param("mobile"));
            return ShopServer.ok("手机号更换成功");
        }));
        s.on(API + "installmentUser/getQrCode", c -> withAccount(s, c, a -> {
            String code = String.format("FQ%s%08d", c.param("ch999MemberID"), RANDOM.nextInt(100_000_000));
            s.data.getJSONObject("financeQrCodes").put(c.param("ch999MemberID"), code);
            JSONObject qr = new JSONObject(true);
            qr.put("data", png(code));
            qr.put("dataExt", "可用额度¥" + index(a).getString("usableAmount") + "，向门店收银员出示付款码");
            return ShopServer.ok(qr);
        }));
        s.on(API + "installmentUser/nearShop", c -> {
            double[] at = position(c.param("lat"), c.param("lng"));
            if (at == null) return ShopServer.fail(5001, "定位信息有误");
            List<JSONObject> stores = ShopServer.list(s.array("financeStores"));
            stores.sort(Comparator.comparingDouble(st -> Math.hypot(st.getDoubleValue("lat") - at[0], st.getDoubleValue("lng") - at[1])));
            JSONArray out = new JSONArray();
            for (JSONObject st : stores) {
                JSONObject o = new JSONObject(true);
                o.put("id", st.get("id"));
                o.put("area_name", st.get("area_name"));
                o.put("company_address", st.get("company_address"));
                out.add(o);
            }
            return ShopServer.ok(out);
        });
        s.on(API + "user/v2/userCreditInfo", c -> withAccount(s, c, a -> {
            JSONObject credit = new JSONObject(true);
            credit.put("realName", a.getString("realName"));
            String id = a.getString("idCard");
            credit.put("idCard", id.substring(0, 6) + "********" + id.substring(14));
            credit.put("mobile", masked(a.getString("mobile")));
            credit.put("verified", a.getBooleanValue("verified"));
            return ShopServer.ok(credit);
        }));
        s.on(API + "installmentUser/checkIdentity/v2", c -> withAccount(s, c, a -> {
            if (!c.param("realName").equals(a.getString("realName")) || !c.param("idCard").equalsIgnoreCase(a.getString("idCard"))) {
                return ShopServer.fail(5001, "姓名与身份证号不一致");
            }
            a.put("verified", true);
            return ShopServer.ok("认证成功");
        }));
        // the user centre's credit entry: 14 sends a member with an instalment account to its home;
        // a member with none who has no member level yet (level 0) does not qualify to apply
        s.on("/api/creditAuditApi/detail", c -> {
            if (!signedIn(s, c)) return ShopServer.fail(1000, "登录已失效，请重新登录");
            for (JSONObject u : ShopServer.list(s.array("users"))) {
                if (u.getString("id").equals(c.param("ch999MemberID")) && account(s, c) == null && u.getIntValue("level") < 1) {
                    return ShopServer.fail(5001, "您暂不符合白条申请条件");
                }
            }
            JSONObject audit = new JSONObject(true);
            audit.put("code", account(s, c) == null ? 0 : 14);
            return ShopServer.ok(audit);
        });
        s.on("/api/app/quota/authorize/order/list", c -> withAccount(s, c, a -> ShopServer.ok(a.getJSONArray("authorizations"))));
        // the cashier's white-bill check: 0 no instalment account, 1 the order fits the usable limit, 3 it does not
        s.also(API + "installmentUser/installmentStatus", c -> {
            if (!"installment.example".equals(c.host)) return null;
            JSONObject a = account(s, c);
            if (a == null) return ShopServer.ok(0);
            BigDecimal amount = new BigDecimal(c.param("platOrderAmount").isEmpty() ? "0" : c.param("platOrderAmount"));
            return ShopServer.ok(new BigDecimal(index(a).getString("usableAmount")).compareTo(amount) >= 0 ? 1 : 3);
        });
    }

    private static Object withAccount(ShopServer s, ShopServer.Call c, Function<JSONObject, Object> action) {
        if (!signedIn(s, c)) return ShopServer.fail(1000, "登录已失效，请重新登录");
        JSONObject a = account(s, c);
        return a == null ? ShopServer.fail(5001, "您还未开通白条") : action.apply(a);
    }

    private static boolean signedIn(ShopServer s, ShopServer.Call c) {
        for (JSONObject u : ShopServer.list(s.array("users"))) {
            if (u.getString("id").equals(c.param("ch999MemberID"))) return u.getString("token").equals(c.param("signTicket"));
        }
        return false;
    }

    private static JSONObject account(ShopServer s, ShopServer.Call c) {
        return s.data.getJSONObject("financeAccounts").getJSONObject(c.param("ch999MemberID"));
    }

    private static JSONObject index(JSONObject a) {
        BigDecimal owed = BigDecimal.ZERO;
        for (JSONObject bill : ShopServer.list(a.getJSONArray("bills"))) {
            owed = owed.add(monthly(bill).multiply(BigDecimal.valueOf(bill.getIntValue("periods") - bill.getIntValue("paidPeriods"))));
        }
        JSONObject o = new JSONObject(true);
        o.put("totalAmount", money(a.getBigDecimal("totalAmount")));
        o.put("usableAmount", money(a.getBigDecimal("totalAmount").subtract(owed)));
        o.put("monthWaitPay", money(due(a)));
        o.put("repaymentDate", "每月" + a.getIntValue("repaymentDay") + "日");
        o.put("mobile", masked(a.getString("mobile")));
        return o;
    }

    /** This month's due: one period of each bill still being repaid, unless this month is repaid. */
    private static BigDecimal due(JSONObject a) {
        if (month(new Date()).equals(a.getString("paidMonth"))) return BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        for (JSONObject bill : ShopServer.list(a.getJSONArray("bills"))) {
            if (bill.getIntValue("paidPeriods") < bill.getIntValue("periods")) due = due.add(monthly(bill));
        }
        return due;
    }

    private static BigDecimal monthly(JSONObject bill) {
        return bill.getBigDecimal("amount").divide(BigDecimal.valueOf(bill.getIntValue("periods")), 2, RoundingMode.HALF_UP);
    }

    private static JSONArray items(JSONObject a, String month) {
        JSONArray out = new JSONArray();
        for (JSONObject item : ShopServer.list(a.getJSONArray("repayments"))) {
            if (month.equals(item.getString("month"))) out.add(item);
        }
        return out;
    }

    private static BigDecimal sum(JSONArray items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject item : ShopServer.list(items)) sum = sum.add(item.getBigDecimal("amount"));
        return sum;
    }

    private static String month(ShopServer.Call c) {
        return String.format("%s-%02d", c.param("repaymentDateY"), Integer.parseInt(c.param("repaymentDateM")));
    }

    private static String month(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static void sendCode(ShopServer s, String mobile) {
        s.data.getJSONObject("financeSms").put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** True when the code is the one sent to the mobile; a right code is used up. */
    private static boolean takeCode(ShopServer s, String mobile, String code) {
        JSONObject sms = s.data.getJSONObject("financeSms");
        if (code.isEmpty() || !code.equals(sms.getString(mobile))) return false;
        sms.remove(mobile);
        return true;
    }

    private static double[] position(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The code drawn as a QR PNG, Base64. */
    private static String png(String code) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
