/*
 * Tests the cashier (PayMentActivity) against the test ShopServer, with a logged-in user and the
 * unpaid order ORDER that the server holds. Each test opens the cashier through a route, acts on
 * its views and the dialogs it shows, and checks the results in three places: the order's status
 * and wallet or quota figures in server.data, the calls recorded by the server, and the next
 * activity that starts. The tests cover coin and balance with the pay password, Alipay failing and
 * then succeeding, the Huabei period sheet, the white bill quota, and WeChat results delivered to
 * WXPayEntryActivity. setUp takes a fresh server for every test, and tearDown resets the static
 * Alipay answer that one test changes.
 */
package com.ch999.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.cart.CommitPaySuccessActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.ch999.order.page.MyOrderActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.wxapi.WXPayEntryActivity;
import io.github.mayubao.pay_library.AliPayReq2;
import shopserver.ShopServer;

/**
 * The cashier, from the payment route with an unpaid order the server holds: the methods (id 4
 * hidden), coin and balance with the pay password, Alipay through its stand-in, WeChat's result as
 * WeChat delivers it, the order centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The unpaid order seeded in the server's first user, paid or left unpaid by each test and
     * read back through order().
     */
    private static final String ORDER = "O202612100018";
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    @After
    public void tearDown() {
        // answerPaid is static state, so the test that sets it to true would otherwise make Alipay
        // succeed in the tests that run after it.
        AliPayReq2.answerPaid(false);
    }

    /**
     * Stores a user with id 10086 and a token through BaseInfo. PayPasswordTest reuses it, and the
     * wallet, quota and favourites keys in server.data use the same id.
     */
    static void logIn() {
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(user);
    }

    /** The launcher, then the payment route as an order's pay button takes it. */
    private Activity cashier() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("orderNo", ORDER);
        return cashier("payment", bundle);
    }

    /**
     * Launches the main screen first and logs in before routing, so the cashier opens with a user.
     * It fails at once, showing what did start, if the route leads anywhere but PayMentActivity.
     */
    private Activity cashier(String route, Bundle bundle) {
        main = AppRun.launch();
        logIn();
        new MDRouters.Builder().bind(bundle).build(route).create(main).go();
        Activity cashier = AppRun.follow(3000);
        assertTrue(String.valueOf(cashier), cashier instanceof PayMentActivity);
        AppRun.settle(1000);
        return cashier;
    }

    private JSONObject order() {
        // Searches only the first user's orders for ORDER and throws an AssertionError naming it
        // if it is missing, so every status check reads the server's current copy.
        for (Object o : ((JSONObject) server.data.getJSONArray("users").get(0)).getJSONArray("orders")) {
            if (ORDER.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        throw new AssertionError(ORDER);
    }

    /**
     * The newest dialog ever shown, whether or not it is still showing; it throws when none has
     * been shown.
     */
    private static Dialog lastDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Types into the password dialog that pay opened and confirms it. The 1000 ms wait lets the
     * payment call and its result dialog or next screen arrive.
     */
    private static void enterPayPassword(String pwd) {
        View window = lastDialog().getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.et_pay_password)).setText(pwd);
        window.findViewById(R.id.tv_ok).performClick();
        AppRun.settle(1000);
    }

    /**
     * performItemClick needs the row view, so the adapter builds the row at that position.
     * Positions follow the shown list, where 0 is Alipay, 1 is WeChat and 3 is Huabei, and do not
     * match method ids.
     */
    private static void pickMethod(Activity cashier, int position) {
        ListView methods = cashier.findViewById(R.id.mly_pay_method);
        methods.performItemClick(methods.getAdapter().getView(position, null, methods), position, position);
        AppRun.settle(500);
    }

    @Test
    public void coinAndBalanceWithThePayPasswordPayTheWholeTotal() {
        // Gives the wallet a balance of 5000, enough to cover what the coin leaves of the 4799.00
        // total.
        server.data.getJSONObject("cartWallets").getJSONObject("10086").put("balance", "5000");
        Activity cashier = cashier();
        List<String> texts = AppRun.texts(cashier);
        assertTrue(texts.toString(), texts.contains("收银台"));
        assertTrue(texts.contains("¥4799.00"));
        assertTrue(texts.contains("支付宝"));
        assertTrue(texts.contains("花呗分期"));
        assertFalse("id 4 is hidden", texts.contains("银联支付"));

        ((SwitchButton) cashier.findViewById(R.id.sbCoin)).setChecked(true);
        AppRun.settle(800);
        ((SwitchButton) cashier.findViewById(R.id.sbBalance)).setChecked(true);
        AppRun.settle(800);
        texts = AppRun.texts(cashier);
        // Coin is switched on first and covers 50, and balance then covers the rest: 4799 - 50 =
        // 4749. With the whole total covered, the button reads as a plain confirm with no method.
        assertTrue(texts.toString(), texts.contains("本次使用50.0"));
        assertTrue(texts.contains("本次使用4749.0"));
        assertEquals("确认支付", ((Button) cashier.findViewById(R.id.btn_pay)).getText().toString());

        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(300);
        // A wrong password leaves an error in the dialog and the order unpaid. 135790 is the
        // password the server accepts for this user, as the paid status after it shows.
        enterPayPassword("000000");
        assertTrue(AppRun.texts(lastDialog().getWindow().getDecorView()).contains("支付密码错误"));
        assertEquals("unpaid", order().getString("status"));

        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(300);
        enterPayPassword("135790");
        assertEquals("paid", order().getString("status"));
        // Both deductions are applied by the server: coin falls to 0.00, and balance falls from
        // 5000 by 4749 to 251.00.
        assertEquals("0.00", server.data.getJSONObject("cartWallets").getJSONObject("10086").getString("coin"));
        assertEquals("251.00", server.data.getJSONObject("cartWallets").getJSONObject("10086").getString("balance"));
        Activity result = AppRun.follow(3000);
        assertTrue(String.valueOf(result), result instanceof CommitPaySuccessActivity);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(result).toString(), AppRun.texts(result).contains("我们将尽快为您安排发货"));
    }

    @Test
    public void alipayEndsUnpaidAndPaysWhenTheStandInIsSetToPay() {
        Activity cashier = cashier();
        pickMethod(cashier, 0);
        // Picking a method is recorded on the server at once, and Alipay is recorded as payId 1.
        // The pay button then names the method and the total.
        assertEquals("1", server.last("/web/api/payment/recordUserPayment/v1").param("payId"));
        assertEquals("支付宝 ¥4799.00", ((Button) cashier.findViewById(R.id.btn_pay)).getText().toString());

        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(1000);
        assertEquals("4799.0", server.last("/notifypay/android/index.aspx").param("money"));
        // While answerPaid is false the Alipay result is a failure: a notify call with money
        // 4799.0 is made, the order stays unpaid and the cashier stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", order().getString("status"));
        assertFalse(cashier.isFinishing());

        // With the answer set to paid, the same button press marks the order paid, closes the
        // cashier and opens the success page.
        AliPayReq2.answerPaid(true);
        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(1000);
        assertEquals("paid", order().getString("status"));
        assertTrue(cashier.isFinishing());
        Activity result = AppRun.follow(3000);
        assertTrue(String.valueOf(result), result instanceof CommitPaySuccessActivity);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(result).toString(), AppRun.texts(result).contains("我们将尽快为您安排发货"));
    }

    @Test
    public void huabeiAsksForAPeriodAndPaysThroughAlipay() {
        Activity cashier = cashier();
        // Picking Huabei opens a sheet of instalment periods, a RecyclerView in the newest dialog,
        // with three choices.
        pickMethod(cashier, 3);
        androidx.recyclerview.widget.RecyclerView periods = lastDialog().getWindow().getDecorView().findViewById(R.id.list);
        assertEquals(3, periods.getAdapter().getItemCount());
        List<String> texts = AppRun.texts(periods);
        assertTrue(texts.toString(), texts.contains("¥835.83 x 6期"));
        assertTrue(texts.contains("含手续费¥35.99/期"));
        // Child 1 is the 6-period choice, as the months parameter of the Huabei call shows after
        // pay.
        periods.getChildAt(1).performClick();
        AppRun.settle(300);

        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(1000);
        ShopServer.Call huabei = server.last("/web/api/payment/huabei/v1");
        assertEquals("6", huabei.param("months"));
        assertEquals("false", huabei.param("freeRate"));
        assertEquals("4799.00", huabei.param("price"));
    }

    @Test
    public void theWhiteBillPaysWithinItsQuotaAfterThePayPassword() {
        // The white bill route takes its price and order id from the bundle and does not read the
        // order from the cashier.
        main = AppRun.launch();
        logIn();
        Bundle bundle = new Bundle();
        bundle.putString("page_title", "确认支付");
        bundle.putString("order_price", "4799");
        bundle.putString("order_id", ORDER);
        new MDRouters.Builder().bind(bundle).build("whiteBillPay").create(main).go();
        Activity whiteBill = AppRun.follow(3000);
        assertTrue(String.valueOf(whiteBill), whiteBill instanceof WhiteBillPaymentActivity);
        assertTrue(AppRun.texts(whiteBill).contains("¥4799"));

        whiteBill.findViewById(R.id.btn_white_bill_pay).performClick();
        AppRun.settle(300);
        enterPayPassword("135790");
        // The correct password still fails while the user's quota is below the 4799 price.
        assertTrue(AppRun.texts(lastDialog().getWindow().getDecorView()).contains("白条额度不足"));

        // Raising the quota to 5000 lets the same steps pay, leaving 5000 - 4799 = 201.00.
        server.data.getJSONObject("paymentWhiteBillQuota").put("10086", "5000");
        whiteBill.findViewById(R.id.btn_white_bill_pay).performClick();
        AppRun.settle(300);
        enterPayPassword("135790");
        assertEquals("paid", order().getString("status"));
        assertEquals("201.00", server.data.getJSONObject("paymentWhiteBillQuota").getString("10086"));
        assertTrue(AppRun.follow(3000) instanceof CommitPaySuccessActivity);
    }

    @Test
    public void weChatsResultReachesTheCashierAndTheOrderCentreOpens() {
        // the counter link, with the order's number as the order pages show it
        Activity cashier = cashier("https://m.iteng.com/trade/counter/1/12100018", null);
        assertTrue(AppRun.texts(cashier).contains("¥4799.00"));
        pickMethod(cashier, 1);
        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(500);
        // no WeChat on this device: the code's own path
        assertEquals("您还木有安装微信客户端哦", ShadowToast.getTextOfLatestToast());
        // No recorded call to the WeChat pay path shows that the install check stops the payment
        // before any request is made.
        assertNull(server.last("/admin/weixinapi/weixinpay/testpay1.aspx"));

        // WeChat hands its pay result to WXPayEntryActivity
        PayResp cancel = new PayResp();
        cancel.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A new WXPayEntryActivity is built for each result, as WeChat would start it, and its
        // onResp is called directly with the code the test chose.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().onResp(cancel);
        AppRun.settle(300);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Closing the cashier opens the order centre on its "mine" business. The cashier still
        // receives the later WeChat result.
        cashier.findViewById(ch999.app.UI.R.id.close).performClick();
        Activity orders = AppRun.follow(3000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        assertEquals("mine", orders.getIntent().getStringExtra("business"));

        PayResp ok = new PayResp();
        ok.errCode = PayResp.ErrCode.ERR_OK;
        // A success code shows the success toast and starts the success page with payState "0".
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().onResp(ok);
        AppRun.settle(300);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Activity result = AppRun.follow(3000);
        assertTrue(String.valueOf(result), result instanceof CommitPaySuccessActivity);
        assertEquals("0", result.getIntent().getStringExtra("payState"));
    }
}
