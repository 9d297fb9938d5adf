/*
 * Exercises the product-reservation and sale-notice screens, both opened by route, and checks the
 * rendered texts and what ShopServer recorded. Each test starts from a launched main activity with
 * a saved user. It opens a screen through open, clicks views, and settles for a fixed time before
 * reading results. Store choices go through a picker dialog that inDialog finds. Outcomes are read
 * back from server.data arrays and from the last recorded call to each endpoint.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.ch999.cart.View.ProductOnSaleNotifyActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Reserving a product (route product_appointment), arrival and price-drop notices (route productSaleNotify). */
@RunWith(RobolectricTestRunner.class)
public class CartBookingTest {
    /**
     * Holds the seeded data and the recorded requests that assertions read after each click.
     */
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        // The server is fetched first, the main activity launched next, and the user saved last,
        // so every route opened later starts from a logged-in state.
        server = AppRun.server();
        main = AppRun.launch();
        CartTabTest.logIn();
    }

    private Activity open(String route, Bundle extras) {
        // The router needs a starting context, so main must already be launched; extras become the
        // target screen's intent extras.
        new MDRouters.Builder().build(route).bind(extras).create(main).go();
        // The activity returned is whatever AppRun.follow reports as started; the extra settle
        // lets the screen's first loads land before a test reads its texts.
        Activity screen = AppRun.follow(3000);
        AppRun.settle(1200);
        return screen;
    }

    private static View inDialog(int id) {
        // Walks the shown dialogs from newest to oldest and returns the view from the first one
        // still showing. A dismissed dialog that reused the same layout is skipped, so a reopened
        // picker always resolves to its current instance; an AssertionError naming the id fails
        // the test when none matches.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && dialogs.get(i).isShowing()) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void aProductIsReservedAtAStoreOnce() {
        Bundle extras = new Bundle();
        extras.putString("ppid", "69012");
        extras.putString("productName", "小米 15 16GB+512GB");
        extras.putString("appointMessage", "到货后门店为您保留3天");
        Activity booking = open("product_appointment", extras);
        assertTrue(String.valueOf(booking), booking instanceof ProductAppointmentActivity);
        assertTrue(AppRun.texts(booking).contains("到店自取"));

        // 昆明's store nearest the county's centre is picked (no position known); another from the city's list
        assertEquals("530102", server.last("/web/api/cityService/cityAndNearStore/v1").param("cityId"));
        // The store's name and phone share one text, so the assertion matches the whole combined
        // string.
        assertTrue(AppRun.texts(booking).toString(), AppRun.texts(booking).contains("昆明南屏街店 0871-63100001"));
        // The address row opens the store picker; index 2 below is the third store, whose address
        // then replaces the default store's.
        booking.findViewById(R.id.layout_addr).performClick();
        AppRun.settle(500);
        ((ViewGroup) inDialog(R.id.ll_content)).getChildAt(2).performClick();
        AppRun.settle(500);
        assertTrue(AppRun.texts(booking).toString(), AppRun.texts(booking).contains("官渡区春城路219号"));
        booking.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(1200);
        // The first reservation in cartReservations is this submit: deliveryType 1 for the
        // in-store choice, and deliveryId 12 for the store picked at index 2.
        JSONObject reservation = server.data.getJSONArray("cartReservations").getJSONObject(0);
        assertEquals("69012", reservation.getString("ppid"));
        assertEquals(1, reservation.getIntValue("deliveryType"));
        assertEquals(12, reservation.getIntValue("deliveryId"));
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The outcome is reported in an AlertDialog, and only its title is compared.
        assertEquals("商品预约成功", org.robolectric.Shadows.shadowOf(result).getTitle().toString());

        // to the home address instead: the default address; the same product again is refused
        booking.findViewById(R.id.layout_delivery).performClick();
        ((RadioGroup) inDialog(R.id.rg_delivery_way)).check(R.id.btn_deliver_to_user);
        AppRun.settle(1200);
        // Switching the delivery radio to the user option fills in the default address without any
        // further picking.
        assertTrue(AppRun.texts(booking).toString(), AppRun.texts(booking).contains("云南省昆明市五华区华山街道青年路100号"));
        booking.findViewById(R.id.btn_commit).performClick();
        AppRun.settle(1200);
        // The second submit still goes out, now with deliveryType "4", and the failure title
        // proves the server refused a ppid it already holds.
        assertEquals("4", server.last("/web/api/products/yuYueProduct/v2").param("deliveryType"));
        result = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("商品预约失败", org.robolectric.Shadows.shadowOf(result).getTitle().toString());
        assertEquals(1, server.data.getJSONArray("cartReservations").size());
    }

    @Test
    public void priceDropAndArrivalNotices() {
        Bundle extras = new Bundle();
        // Type "2" opens the price-drop variant, whose title the next assertions check.
        extras.putString("type", "2");
        extras.putString("ppid", "66544");
        extras.putString("price", "1899");
        extras.putString("name", "Apple AirPods Pro 2");
        Activity notice = open("productSaleNotify", extras);
        assertTrue(String.valueOf(notice), notice instanceof ProductOnSaleNotifyActivity);
        assertTrue(AppRun.texts(notice).contains("降价通知"));
        notice.findViewById(R.id.layout_addr).performClick();
        // Picking index 0 makes the notice target store 11, which is checked after the submit.
        AppRun.settle(500);
        ((ViewGroup) inDialog(R.id.ll_content)).getChildAt(0).performClick();
        ((EditText) notice.findViewById(R.id.et_admire_price)).setText("1500");
        notice.findViewById(R.id.tv_confirm).performClick();
        AppRun.settle(1200);
        // The notice stores the typed target price, and the phone comes from the user that logIn
        // saved.
        JSONObject n = server.data.getJSONArray("cartNotices").getJSONObject(0);
        assertEquals("price", n.getString("kind"));
        assertEquals("1500", n.getString("price"));
        assertEquals("13800000001", n.getString("phone"));
        assertEquals(11, n.getIntValue("deliveryId"));

        // an out-of-stock product that only the catalogue has, at the nearest store
        extras.putString("type", "1");
        // Type "1" switches to the arrival variant. No store is picked, so the notice falls back
        // to store 11.
        extras.putString("ppid", "68902");
        extras.putString("sku", " 白色");
        notice = open("productSaleNotify", extras);
        assertTrue(AppRun.texts(notice).contains("到货通知"));
        notice.findViewById(R.id.tv_confirm).performClick();
        AppRun.settle(1200);
        n = server.data.getJSONArray("cartNotices").getJSONObject(1);
        // Joining three fields into one string reports all of them in a single failure message.
        assertEquals("stock 68902 11", n.getString("kind") + " " + n.getString("ppid") + " " + n.getString("deliveryId"));
    }
}
