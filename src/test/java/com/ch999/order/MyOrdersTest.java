/*
 * Exercises the order list screens, reached by route or from the user tab, against the fake shop
 * server, and checks both the requests sent and the stored orders. The helpers work together so a
 * click lands on one order's button. page finds a tab's fragment by its orderType argument, row
 * finds the list child that shows a text, and withText searches the shown views under a root.
 * order reads the stored order by id and returns null once it is deleted. The 2000dp-high
 * configuration gives the lists room to lay out their rows as child views, which row can only
 * search when they exist.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.ch999.order.fragment.MyOrderFragment;
import com.ch999.order.page.MyOrderActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** My orders by tab with their buttons (from tab 4), the buttons' actions, the order detail: from the "orderlist" route; the evaluation centre, all orders, the logistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrdersTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        logIn();
        AppRun.settle(500);
    }

    /** Signed in as the login screen leaves it. */
    static void logIn() {
        // The saved user carries user id "10086", which list requests must send as userid, and the
        // mobile the invoice form prefills.
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        // Saved through BaseInfo, as the login screen would; other tests call this too.
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(user);
    }

    private Activity myOrders() {
        return myOrders("orderlist");
    }

    /**
     * Every route opened here must land on a MyOrderActivity or a subclass of it, and it is
     * settled before its pages are read.
     */
    private Activity myOrders(String route) {
        new MDRouters.Builder().build(route).create(main).go();
        Activity orders = AppRun.follow(3000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        AppRun.settle(1500);
        return orders;
    }

    /**
     * Assumes the first stored user is the signed-in one. Stored ids carry an "O" prefix that the
     * request parameters do not.
     */
    private JSONObject order(String id) {
        JSONObject user = (JSONObject) server.data.getJSONArray("users").get(0);
        for (Object o : user.getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The shown view with this text under the root, or null. */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page of a tab (0 all, 1 unpaid, 2 to receive, 3 to review). */
    private static View page(Activity orders, int tab) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && f.getArguments().getInt("orderType") == tab) return f.getView();
        }
        throw new AssertionError("no page " + tab);
    }

    /** The row of the page's list that shows this text. */
    private static View row(View page, String text) {
        ViewGroup list = page.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + AppRun.texts(page));
    }

    /**
     * Asserting that the dialog is showing proves that the click really opened a new one. Unlike
     * the invoice test's version, this one does not settle, so callers settle afterwards.
     */
    private static void confirmLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersByTabWithTheirButtons() {
        // from tab 4's "全部订单"
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        // withText returns null when the label is hidden, and the click then fails with a
        // NullPointerException.
        withText(main.findViewById(ch999.app.UI.R.id.fl_tab_user), "全部订单").performClick();
        Activity orders = AppRun.follow(3000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderActivity);
        AppRun.settle(1500);
        assertEquals("10086", server.last("/web/api/order/list/v3").param("userid"));
        List<String> texts = AppRun.texts(orders);
        for (String tab : new String[]{"全部", "待付款", "待收货", "待评价"}) {
            assertTrue(texts.toString(), texts.contains(tab));
        }
        // all: the seeded orders and the user's own, newest first, each with its status, products and buttons
        texts = AppRun.texts(page(orders, 0));
        // Texts come in on-screen order, so comparing indexOf values checks the listed order.
        assertTrue(texts.toString(), texts.indexOf("订单号: 11280003") < texts.indexOf("订单号: 12050007"));
        assertTrue(texts.contains("订单号: 12100018") && texts.contains("订单号: 12120031"));
        assertTrue(texts.contains("已完成") && texts.contains("已取消") && texts.contains("配送中") && texts.contains("待付款"));
        assertTrue(texts.contains("Apple iPhone 16 128GB"));
        assertTrue(texts.contains("实付: ¥5999") && texts.contains("应付: ¥4799"));
        assertTrue(texts.contains("确认收货") && texts.contains("去支付") && texts.contains("去评价"));
        // to receive: only the delivering order
        texts = AppRun.texts(page(orders, 2));
        assertTrue(texts.toString(), texts.contains("订单号: 12120031") && !texts.contains("订单号: 12100018"));

        // confirm receipt asks first, then the order is finished on the server and the page is empty
        withText(row(page(orders, 2), "订单号: 12120031"), "确认收货").performClick();
        AppRun.settle(300);
        confirmLatestDialog();
        AppRun.settle(1500);
        assertEquals("12120031", server.last("/web/api/order/confirmOrder/v1").param("orderId"));
        // Confirming receipt turns the stored status to finished, which empties the tab.
        assertEquals("finished", order("O202612120031").getString("status"));
        texts = AppRun.texts(page(orders, 2));
        assertTrue(texts.toString(), texts.contains("暂无相关订单"));

        // the cancelled order is deleted
        withText(row(page(orders, 0), "已取消"), "删除订单").performClick();
        AppRun.settle(300);
        confirmLatestDialog();
        AppRun.settle(1500);
        // After deletion, order finds nothing and returns null.
        assertEquals(null, order("O202611280003"));
        assertTrue(!AppRun.texts(page(orders, 0)).contains("已取消"));
    }

    @Test
    public void aFinishedOrderBuysAgainThroughTheCart() {
        Activity orders = myOrders();
        // three buttons: the first two are under the row's "more"
        row(page(orders, 0), "订单号: 12050007").findViewById(R.id.layout_look_more).performClick();
        AppRun.settle(300);
        // The "more" view opens a PopupWindow, so its buttons are found through the shadow
        // application's latest popup, not in the activity's views.
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(more, "再次购买").performClick();
        Activity confirm = AppRun.follow(3000);
        assertTrue(String.valueOf(confirm), confirm instanceof com.ch999.cart.CartConfirmOrderActivity);
        AppRun.settle(1500);
        assertEquals("12050007", server.last("/web/api/order/reBuy/v1").param("orderId"));
        // the order's iPhone joined the cart's row of it, and that row is checked out
        JSONObject row = (JSONObject) server.data.getJSONArray("cartBaskets").get(0);
        assertEquals(2, row.getIntValue("count"));
        assertTrue(server.last("/web/api/order/confirm/cart/9001/v2") != null);
        assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).contains("Apple iPhone 16 128GB"));
    }

    @Test
    public void aBusinessWithNoOrdersShowsTheEmptyState() {
        Activity orders = myOrders("https://m.iteng.com/member/order/list/zu");
        // The route's last path part is sent as the business parameter, and a business with no
        // orders shows the empty state and its browse link.
        assertEquals("zu", server.last("/web/api/order/list/v3").param("business"));
        List<String> texts = AppRun.texts(page(orders, 0));
        assertTrue(texts.toString(), texts.contains("暂无相关订单"));
        assertTrue(texts.contains("去逛逛"));
    }

    @Test
    public void detailCancelsTheOrderAfterAReason() {
        Activity orders = myOrders();
        // The unpaid tab's row is found by its pay button, and tapping the row opens the order's
        // detail.
        row(page(orders, 1), "去支付").performClick();
        Activity detail = AppRun.follow(3000);
        assertTrue(String.valueOf(detail), detail instanceof OrderActivity);
        AppRun.settle(1500);
        assertEquals("12100018", server.last("/web/api/order/detail/v1").param("orderId"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("待付款"));
        // The address, its phone and the warehouse are the order's, no "null" text
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("image 云南省昆明市五华区人民中路1号")
                && AppRun.texts(detail).stream().anyMatch(t -> t.contains("13800000001"))
                && AppRun.texts(detail).stream().noneMatch(t -> t.contains("null")));

        withText(detail.getWindow().getDecorView(), "取消订单").performClick();
        AppRun.settle(300);
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        View submit = withText(reasons.getWindow().getDecorView(), "提交");
        // Submitting with no reason chosen leaves the order unpaid: no cancel reaches the server.
        submit.performClick();
        AppRun.settle(300);
        assertEquals("unpaid", order("O202612100018").getString("status"));
        ((RadioButton) withText(reasons.getWindow().getDecorView(), "不想买了")).setChecked(true);
        submit.performClick();
        AppRun.settle(1500);
        assertEquals("1", server.last("/web/api/order/cancer/v1").param("reasonId"));
        assertEquals("cancelled", order("O202612100018").getString("status"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("已取消"));
    }

    @Test
    public void evaluationCentreAllOrdersByCategoryAndTheLogisticsOfADeliveringOrder() {
        // The finished order not reviewed yet
        Activity centre = myOrders("https://m.iteng.com/member/order/evaluate-center");
        assertTrue(String.valueOf(centre), centre instanceof com.ch999.order.page.EvaluateCenterActivity);
        List<String> texts = AppRun.texts(page(centre, 0));
        // Only the finished order still waiting for a review is listed; the delivering one is not.
        assertTrue(texts.toString(), texts.contains("订单号: 12050007") && !texts.contains("订单号: 12120031"));
        assertTrue(texts.contains("去评价"));

        // Every order under its status
        new MDRouters.Builder().build("https://m.iteng.com/member/order/more").create(main).go();
        Activity all = AppRun.follow(3000);
        assertTrue(String.valueOf(all), all instanceof com.ch999.order.page.MyOrderAllListActivity);
        AppRun.settle(1500);
        assertEquals("10086", server.last("/web/api/member/getOrderList/v3").param("userid"));
        texts = AppRun.texts(all);
        // Each status heading comes before its order, so orders are grouped under their status.
        assertTrue(texts.toString(), texts.indexOf("待付款") < texts.indexOf("订单号: 12100018"));
        assertTrue(texts.indexOf("待收货") < texts.indexOf("订单号: 12120031"));

        // The delivering order's "查看物流" opens its logistics
        Activity orders = myOrders();
        // The logistics view opens in an OrderActivity and requests the logistics by order id; the
        // tracking line and the carrier's contact text must both show.
        withText(row(page(orders, 2), "订单号: 12120031"), "查看物流").performClick();
        Activity logistics = AppRun.follow(3000);
        assertTrue(String.valueOf(logistics), logistics instanceof OrderActivity);
        AppRun.settle(1500);
        assertEquals("12120031", server.last("/web/api/order/logistics/v2").param("orderId"));
        texts = AppRun.texts(logistics);
        assertTrue(texts.toString(), texts.contains("快件已到达【昆明转运中心】，正在派送途中") && texts.contains("联系顺丰速运"));
    }
}
