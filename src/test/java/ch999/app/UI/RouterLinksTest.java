/*
 * Opens links from the launched main screen through MDRouters and checks which screen the router
 * rules pick. The site root and index queries select main tabs, and a route name carries its query
 * as a typed extra. Unknown links fall back to ExtrasActivity with the encoded address, and
 * product paths open product detail. A link that needs log-in goes through LoginActivity, then on
 * to the link after signing in.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.user.LoginActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import shopserver.ShopServer;

import ch999.app.UI.View.ExtrasActivity;
import ch999.app.UI.View.MainActivity;

/** Links opened from the running app go through JiujiApplication's router rules. */
@RunWith(RobolectricTestRunner.class)
public class RouterLinksTest {
    private Activity main;
    private ShopServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
    }

    private Activity open(String link) {
        new MDRouters.Builder().build(link).create(main).go();
        // Returns the screen started within 3 s, or null if nothing was started.
        return AppRun.follow(3000);
    }

    @Test
    public void homeAndIndexLinksOpenTheMainTabs() {
        Activity home = open("https://m.mall.example/");
        assertTrue(home instanceof MainActivity);
        assertEquals(MainActivity.TAB_HOME, ((MainActivity) home).getCurrentIndex());

        // index=3 selects the cart tab.
        Activity cart = open("https://m.mall.example/?index=3");
        assertEquals(MainActivity.TAB_CART, ((MainActivity) cart).getCurrentIndex());

        // a route name: its query value arrives as the int extra that the mapping declares
        Activity discover = open("main?index=2");
        // The query value 2 arrives as an int extra, not a string, so getIntExtra finds it.
        assertEquals(2, discover.getIntent().getIntExtra("index", -1));
        assertEquals(MainActivity.TAB_DISCOVER, ((MainActivity) discover).getCurrentIndex());
    }

    @Test
    public void anUnmatchedLinkOpensTheWebViewWithItsAddressAndQuery() throws Exception {
        String link = "https://m.shop.example/doc/privacy?from=app";
        Activity web = open(link);
        assertTrue(web instanceof ExtrasActivity);
        // The whole link, query included, is URL-encoded into pathUrl. The query's own parameters
        // are also copied as extras, for example from=app.
        assertEquals(URLEncoder.encode(link), web.getIntent().getStringExtra("pathUrl"));
        assertEquals("app", web.getIntent().getStringExtra("from"));
    }

    @Test
    public void siteLinksOnTheCodesHostsOpenTheScreensTheirPathsAreRoutedTo() {
        Activity product = open("https://m.shop.example/product/68866");
        assertTrue(String.valueOf(product), product instanceof ProductDetailActivity);
        // Waits for the detail request before reading its ppid.
        AppRun.settleUntil(() -> server.last("/web/api/nc/products/getDetailNotCache/v1") != null, 5000);
        // The last segment of the path, 68866, is sent as ppid.
        assertEquals("68866", server.last("/web/api/nc/products/getDetailNotCache/v1").param("ppid"));

        // logged out, a link that needs log-in opens the log-in screen, which keeps the link to go on to
        String link = "https://m.store.example/doc/privacy?neadlogin=1";
        Activity login = open(link);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        // The original link is kept in the redirect extra, so that log-in can go on to it.
        assertEquals(link, login.getIntent().getStringExtra("redirect"));
        AppRun.settle(500);
        // Switches to the account and password form before it is filled in.
        login.findViewById(R.id.btn_account_login).performClick();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // After signing in, the app starts the redirect target, which here is the web view for the
        // link.
        login.findViewById(R.id.btn_user_login).performClick();
        Activity web = AppRun.follow(3000);
        assertTrue(String.valueOf(web), web instanceof ExtrasActivity);
        assertEquals(URLEncoder.encode(link), web.getIntent().getStringExtra("pathUrl"));
    }
}
