/*
 * Drives the confirm-order screen that the cart tab's buy button opens and checks what a commit
 * produces. checkout launches the app, logs in, opens the cart tab, presses the buy button and
 * returns the loaded confirm screen. Tests change delivery, coupon, balance or pick-up fields,
 * press commit, and verify the submitOrder parameters, the order appended to the first user's
 * orders in server.data, and any toast or next started activity. Refusal cases assert that
 * submitOrder was never called. The pay-result test instead routes straight to the result page and
 * opens it again after editing an order's status in server.data.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/**
 * Confirm order (delivery, pick-up, coupon, balance with the pay password, refusals), the
 * order-submitted page, the pay-result page: from the cart tab's buy button.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
    /**
     * main is assigned only when a test launches, either through checkout or directly in the
     * pay-result test.
     */
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        // Nothing is launched here, so a test can edit server.data before checkout loads the
        // confirm screen, as the no-address test does.
        server = AppRun.server();
    }

    /** Launcher, cart tab, 去结算: the confirm-order screen of all the cart's lines. */
    private Activity checkout() {
        main = AppRun.launch();
        CartTabTest.logIn();
        AppRun.settle(500);
        // The tab id comes from the app module's R class and the buy button from the cart module's
        // R class.
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.cart_buy_btn).performClick();
        Activity confirm = AppRun.follow(3000);
        // The message prints the activity that actually opened, so a wrong route shows up in the
        // failure.
        assertTrue(String.valueOf(confirm), confirm instanceof CartConfirmOrderActivity);
        AppRun.settle(1500);
        return confirm;
    }

    private JSONObject user() {
        // The first user holds the orders and wallet that these assertions read.
        return (JSONObject) server.data.getJSONArray("users").get(0);
    }

    private JSONObject lastOrder() {
        // Submits append to the end of this list, so the last element is the newest order; an
        // empty list would make get(-1) throw.
        List<Object> orders = user().getJSONArray("orders");
        return (JSONObject) orders.get(orders.size() - 1);
    }

    /** The view of this id in the newest shown dialog that has one. */
    private static View inDialog(int id) {
        // Iterates newest first and skips dialogs that are no longer showing, so a reopened
        // password dialog resolves to the live one.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && dialogs.get(i).isShowing()) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void deliveryWithACouponSubmitsTheOrderAndOpensPayment() {
        Activity confirm = checkout();
        List<String> texts = AppRun.texts(confirm);
        assertTrue(texts.toString(), texts.contains("Apple iPhone 16 128GB"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("青年路100号")));
        assertTrue(texts.contains("实付：¥12696"));
        assertTrue(texts.contains("2张可用"));
        assertTrue(texts.toString(), texts.contains("有货，预计1-3天送达"));

        // the coupon screen: pick the 100 off, hand it back
        confirm.findViewById(R.id.tv_coupon).performClick();
        // The coupon row starts its screen for a result. The shadow captures that request so the
        // test can start the screen itself and later feed its answer back.
        ShadowActivity.IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        Activity coupons = AppRun.start(forResult.intent);
        ViewGroup list = coupons.findViewById(R.id.ll_coupons);
        list.getChildAt(0).performClick();
        AppRun.settle(800);
        coupons.findViewById(R.id.btn_confirm).performClick();
        assertEquals("YH100", shadowOf(coupons).getResultIntent().getStringExtra("code"));
        // receiveResult matches the captured request intent and delivers the coupon screen's
        // result intent, whose code is YH100.
        shadowOf(confirm).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        AppRun.settle(800);
        texts = AppRun.texts(confirm);
        assertTrue(texts.toString(), texts.contains("已选1张  -¥100"));
        assertTrue(texts.contains("实付：¥12596"));

        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(1500);
        ShopServer.Call submit = server.last("/web/api/order/submitOrder/v1");
        // distribution "4" is the delivery mode, and 501 is the default address shown on the
        // screen.
        assertEquals("4", submit.param("distribution"));
        assertEquals("501", submit.param("address"));
        assertEquals("YH100", submit.param("coupon"));
        assertEquals("12596.00", lastOrder().getString("total"));
        assertEquals("unpaid", lastOrder().getString("status"));
        // A successful submit empties cartBaskets, because every line was part of the order.
        assertTrue("the ordered lines leave the cart", server.data.getJSONArray("cartBaskets").isEmpty());
        // Payment is checked as the next activity started on the application, carrying the new
        // order's id as orderNo.
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ch999.payment.PayMentActivity", payment.getComponent().getClassName());
        assertEquals(lastOrder().getString("id"), payment.getStringExtra("orderNo"));
    }

    @Test
    public void pickUpNeedsANameAndOpensTheOrderSubmittedPage() {
        Activity confirm = checkout();
        ((RadioGroup) confirm.findViewById(R.id.rg_distribution)).check(BaseCartConfirmOrderActivity.Distribution_到店自取);
        AppRun.settle(1200);
        // the city's stores: pick the first
        ViewGroup stores = (ViewGroup) inDialog(R.id.ll_content);
        assertEquals(2, stores.getChildCount());
        stores.getChildAt(0).performClick();
        AppRun.settle(1000);
        assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).contains("昆明南屏街店\n五华区南屏街88号"));
        assertTrue(AppRun.texts(confirm).contains("门店有货，可当天自取"));

        ((EditText) confirm.findViewById(R.id.et_pick_name)).setText("");
        // With the name blank, commit only toasts and sends nothing, which the null last-call
        // check proves.
        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(300);
        assertEquals("请填写取件人姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/web/api/order/submitOrder/v1"));

        ((EditText) confirm.findViewById(R.id.et_pick_name)).setText("小红");
        ((RadioGroup) confirm.findViewById(R.id.rg_pay)).check(2);
        // rg_pay is checked by the id 2. With this choice the order comes back confirmed rather
        // than unpaid, and the submitted page follows instead of payment.
        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(1500);
        ShopServer.Call submit = server.last("/web/api/order/submitOrder/v1");
        assertEquals("1", submit.param("distribution"));
        assertEquals("11", submit.param("store"));
        assertEquals("小红", submit.param("appointToShopName"));
        // Only the presence of a pick-up time is checked, not its value.
        assertFalse(submit.param("appointToShopTime").isEmpty());
        assertEquals("confirmed", lastOrder().getString("status"));

        // The order-submitted page and its buttons
        Activity done = AppRun.follow(3000);
        assertTrue(String.valueOf(done), done instanceof CommitOrderSuccessActivity);
        List<String> texts = AppRun.texts(done);
        // The order id must appear inside some text of the submitted page.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(lastOrder().getString("id"))));
        assertTrue(texts.stream().anyMatch(t -> t.contains("到店自取")));
        done.findViewById(R.id.btn_check_order).performClick();
        // Only the fact that some activity started is checked, not which one.
        AppRun.settle(300);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(order);
    }

    @Test
    public void balanceNeedsThePayPassword() {
        Activity confirm = checkout();
        ((CheckBox) confirm.findViewById(R.id.cb_balance)).setChecked(true);
        assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).contains("实付：¥12496"));
        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(300);
        ((EditText) inDialog(R.id.et_pay_password)).setText("000000");
        // A wrong password ends with a toast and no submit, so the second commit below is the
        // first one that reaches the server.
        inDialog(R.id.tv_ok).performClick();
        AppRun.settle(1000);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/web/api/order/submitOrder/v1"));

        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(300);
        ((EditText) inDialog(R.id.et_pay_password)).setText("135790");
        // inDialog returns the newly shown password dialog rather than the first, dismissed one.
        inDialog(R.id.tv_ok).performClick();
        AppRun.settle(1500);
        // The submit sends balance 200.0 and empties the wallet to 0.00, and the order's due
        // amount is 12696 - 200 = 12496.00.
        assertEquals("200.0", server.last("/web/api/order/submitOrder/v1").param("balance"));
        assertEquals("0.00", server.data.getJSONObject("cartWallets").getJSONObject("10086").getString("balance"));
        assertEquals("12496.00", lastOrder().getString("due"));
    }

    @Test
    public void withoutAnAddressDeliveryIsRefused() {
        // Addresses are cleared before checkout launches, so the confirm screen loads with none at
        // all.
        server.data.getJSONArray("cartAddresses").clear();
        Activity confirm = checkout();
        assertTrue(AppRun.texts(confirm).contains("请添加收货地址"));
        confirm.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(300);
        // Commit is refused with a toast before any request, because no address exists.
        assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/web/api/order/submitOrder/v1"));
    }

    @Test
    public void thePayResultPageShowsUnpaidThenPaid() {
        // This test launches by itself because it never visits the cart tab.
        main = AppRun.launch();
        CartTabTest.logIn();
        new MDRouters.Builder().build("https://m.iteng.com/trade/result/1/O202612100018").create(main).go();
        Activity result = AppRun.follow(3000);
        assertTrue(String.valueOf(result), result instanceof CommitPaySuccessActivity);
        AppRun.settle(1000);
        List<String> texts = AppRun.texts(result);
        assertTrue(texts.toString(), texts.contains("订单尚未支付，请尽快完成支付"));
        assertTrue(texts.contains("订单编号：O202612100018"));

        ((JSONObject) user().getJSONArray("orders").get(1)).put("status", "paid");
        new MDRouters.Builder().build("https://m.iteng.com/trade/result/1/O202612100018").create(main).go();
        result = AppRun.follow(3000);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(result).toString(), AppRun.texts(result).contains("我们将尽快为您安排发货"));
    }
}
