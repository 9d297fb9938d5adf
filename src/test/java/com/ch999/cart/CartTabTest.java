/*
 * Checks the cart tab of the main activity as a whole: its first contents and totals, adding a
 * product from its detail page, the logged-out state, and the cart route. logIn is static and
 * shared by the other cart tests. It saves a parsed UserData through BaseInfo so that screens
 * opened afterwards see user 10086 as logged in. openCartTab launches the app, optionally logs in,
 * then clicks the cart tab, settling between steps.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The cart on MainActivity's tab 3, from the launcher, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    static void logIn() {
        // The JSON is shaped as UserData expects, and its user id 10086 is the one the server's
        // wallet and order data are keyed by.
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(user);
    }

    private void openCartTab(boolean loggedIn) {
        main = AppRun.launch();
        // Without a login the tab still opens, but nothing is saved, which gives the logged-out
        // case.
        if (loggedIn) logIn();
        AppRun.settle(500);
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        AppRun.settle(1500);
    }

    @Test
    public void theCartShowsGroupsLinesRecommendationsAndTotals() {
        openCartTab(true);
        List<String> texts = AppRun.texts(main);
        // The title counts pieces, not lines: 1 + 2 + 1 = 4. The same 4 is shown on the tab badge
        // and stored as cartNum in the CART preferences.
        assertTrue(texts.toString(), texts.contains("购物车(4)"));
        assertTrue(texts.contains("九机自营"));
        assertTrue(texts.contains("优品二手"));
        assertTrue(texts.contains("Apple iPhone 16 128GB"));
        assertTrue(texts.contains("小米 Redmi Pad Pro"));
        // all picked at first: 5999 + 2 x 1899 + 2899
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("12696")));
        assertEquals("4", ((TextView) main.findViewById(ch999.app.UI.R.id.tv_cart_badge)).getText().toString());
        assertEquals(4, main.getSharedPreferences("CART", 0).getInt("cartNum", 0));
        // The cart tab also requests ad positions, and only the fact that the call was made is
        // checked.
        assertTrue(server.last("/cloudapi_cc/ads/api/adPositions/getByIds") != null);
    }

    /** From home, opens a product's detail, adds it with its sheet's choice and opens the cart tab; returns the detail. */
    private Activity addFromDetail(String link) {
        // Switching to home first means the tab click at the end actually returns to the cart.
        main.findViewById(ch999.app.UI.R.id.tab_home).performClick();
        new com.gardevex.mylib.Routers.MDRouters.Builder().build(link).create(main).go();
        Activity detail = AppRun.follow(3000);
        AppRun.settle(1500);
        // Add-to-cart opens a choice sheet, and deal in the latest dialog confirms its default
        // choice.
        detail.findViewById(com.ch999.product.R.id.add_to_cart).performClick();
        AppRun.settle(800);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ch999.product.R.id.deal).performClick();
        AppRun.settle(1500);
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        AppRun.settle(1500);
        return detail;
    }

    @Test
    public void aProductOnlyTheCatalogueHasJoinsTheCartFromItsDetail() {
        openCartTab(true);
        Activity detail = addFromDetail("https://m.iteng.com/product/65400.html");
        String name = ((TextView) detail.findViewById(com.ch999.product.R.id.product_name)).getText().toString();
        assertTrue(name, name.startsWith("小米 Buds 5"));
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).containsAll(List.of("购物车(5)", "小米 Buds 5", "¥699")));
        // the new line is picked for checkout: 12696 + 699
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).containsAll(List.of("合计：¥13395", "去结算(5)")));

        // a product that the cart already holds adds to its line
        addFromDetail("https://m.iteng.com/product/66544.html");
        List<String> texts = AppRun.texts(main);
        // The AirPods name appears exactly once, which proves the add merged into the existing
        // line.
        int line = texts.indexOf("Apple AirPods Pro 2");
        assertEquals(texts.toString(), line, texts.lastIndexOf("Apple AirPods Pro 2"));
        // The four texts after the name are price, minus, count and plus, so the count has risen
        // from 2 to 3.
        assertEquals(List.of("¥1899", "-", "3", "+"), texts.subList(line + 1, line + 5));
        // 13395 + 1899
        assertTrue(texts.toString(), texts.containsAll(List.of("购物车(6)", "合计：¥15294", "去结算(6)")));
    }

    @Test
    public void loggedOutTheCartAsksToLogIn() {
        // With no saved user, the hint bar shows, the empty text appears, and no checkout text is
        // rendered.
        openCartTab(false);
        View hint = main.findViewById(R.id.ll_hint_title);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("购物车空空如也"));
        main.findViewById(R.id.tv_login).performClick();
        AppRun.settle(300);
        // The login button's intent is read from main's shadow and names the login activity.
        android.content.Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ch999.user.LoginActivity", login.getComponent().getClassName());
        assertFalse(AppRun.texts(main).contains("去结算"));
    }

    @Test
    public void theCartRouteOpensTheCartScreen() {
        main = AppRun.launch();
        logIn();
        // The cart link opens a separate LoadFragment activity instead of switching tabs. That
        // screen shows a back button, which the final assertion checks.
        new com.gardevex.mylib.Routers.MDRouters.Builder().build("https://m.iteng.com/order/cart.aspx").create(main).go();
        Activity cart = AppRun.follow(3000);
        assertTrue(String.valueOf(cart), cart instanceof ch999.app.UI.View.LoadFragment);
        AppRun.settle(1500);
        List<String> texts = AppRun.texts(cart);
        assertTrue(texts.toString(), texts.contains("购物车(4)"));
        assertTrue(texts.contains("【优品】华为 P60 256GB 99新"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.top_back_img).getVisibility());
    }
}
