package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import ch999.app.UI.View.ExtrasActivity;
import ch999.app.UI.View.MainActivity;

/** A2: links opened from the running app go through JiujiApplication's router rules. */
@RunWith(RobolectricTestRunner.class)
public class RouterLinksTest {
    private Activity main;

    @Before
    public void setUp() {
        AppRun.server();
        main = AppRun.launch();
    }

    private Activity open(String link) {
        new MDRouters.Builder().build(link).create(main).go();
        return AppRun.follow(3000);
    }

    @Test
    public void homeAndIndexLinksOpenTheMainTabs() {
        Activity home = open("https://m.mall.example/");
        assertTrue(home instanceof MainActivity);
        assertEquals(MainActivity.TAB_HOME, ((MainActivity) home).getCurrentIndex());

        Activity cart = open("https://m.mall.example/?index=3");
        assertEquals(MainActivity.TAB_CART, ((MainActivity) cart).getCurrentIndex());

        // a route name: its query value arrives as the int extra that the mapping declares
        Activity discover = open("main?index=2");
        assertEquals(2, discover.getIntent().getIntExtra("index", -1));
        assertEquals(MainActivity.TAB_DISCOVER, ((MainActivity) discover).getCurrentIndex());
    }

    @Test
    public void anUnmatchedLinkOpensTheWebViewWithItsAddressAndQuery() throws Exception {
        String link = "https://m.shop.example/doc/privacy?from=app";
        Activity web = open(link);
        assertTrue(web instanceof ExtrasActivity);
        assertEquals(URLEncoder.encode(link), web.getIntent().getStringExtra("pathUrl"));
        assertEquals("app", web.getIntent().getStringExtra("from"));
    }
}
