/*
 * Drives the product search page, reached by tapping the category tab and then its search box, for
 * a guest and for a signed-in user, checking views, opened intents and ShopServer calls.
 * openSearch brings up the page, submit and open perform one action and return the single activity
 * it started, and returnTo simulates coming back so the page reloads. The texts helper flattens
 * the visible text views of a subtree; chips applies it to the history section, whose first entry
 * is the section title. A guest's history is kept on the device and never sent. A signed-in user's
 * history is sent with the hot-search load and deleted on the server, which the test checks
 * through server.data.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.product.View.activity.ProductSearchActivity;
import com.ch999.product.View.activity.ProductSearchNewListActivity;
import com.ch999.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.ExtrasActivity;
import shopserver.ShopServer;

/**
 * The search page (hot and discovery tabs, ads, history, keyword redirects), suggestions,
 * deleting history; opened from the category tab's search box.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    /**
     * The hot-and-history endpoint. Its history parameter carries the latest search that has not
     * yet been sent.
     */
    private static final String HOT = "/web/api/search/hotAndHistorySearch/v1";
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        // The application context, used by logIn to save the user.
        context = RuntimeEnvironment.getApplication();
    }

    private void logIn() {
        // Called only by the signed-in test. The guest test never saves a user.
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\","
                + "\"userinfo\":{\"username\":\"小明\",\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
    }

    /** The app from its launcher, tab 1, then its search box. */
    private ProductSearchActivity openSearch() {
        FragmentActivity main = (FragmentActivity) AppRun.launch();
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_category).performClick());
        AppRun.settle(1000);
        // The category tab is the fragment tagged main_tab_1, and its llSearch view is the search
        // box.
        View box = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView().findViewById(R.id.llSearch);
        Activity search = open(box::performClick);
        AppRun.settle(800);
        return (ProductSearchActivity) search;
    }

    private Activity open(Runnable action) {
        // Drains every activity started so far, so that follow returns only the one this action
        // opens; the assertion fails if the action opened nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        action.run();
        Activity opened = AppRun.follow(3000);
        assertNotNull("nothing opened", opened);
        return opened;
    }

    /**
     * Fills the box and fires IME_ACTION_SEARCH, as the keyboard's search key would.
     */
    private static Activity submit(ProductSearchTest test, ProductSearchActivity search, String text) {
        EditText edit = search.findViewById(R.id.center_search_edit);
        return test.open(() -> {
            edit.setText(text);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    /** The search page comes back to the front (its onResume reloads it). */
    private static void returnTo(Activity activity) {
        // Calls Activity's non-public performPause and performResume through reflection. This
        // needs the running SDK's performResume to take a boolean and a String. The settle
        // afterwards lets the reload's request and its rendering finish.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "return"));
        AppRun.settle(800);
    }

    /** The history chips, in order, after the section title. */
    private static List<String> chips(Activity search) {
        // Index 0 of the result is the section title, so the tests read chips from index 1 onward.
        return texts(search.findViewById(R.id.search_list_layout));
    }

    /**
     * Collects text in depth-first pre-order. It skips any subtree that is not VISIBLE and any
     * empty TextView, so a GONE section yields an empty list.
     */
    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void guestSearchesRedirectsSuggestsAndKeepsLocalHistory() {
        ProductSearchActivity search = openSearch();
        ShopServer.Call hot = server.last(HOT);
        // A guest sends an empty history and search type 1.
        assertEquals("", hot.param("history"));
        assertEquals("1", hot.param("searchType"));
        List<String> texts = AppRun.texts(search);
        assertTrue(texts.toString(), texts.containsAll(List.of("搜索发现", "热搜榜", "iPhone 16", "折叠屏",
                "iPhone 16 以旧换新至高补贴800元", "新人领取188元优惠券")));
        // With no history yet, the history section is GONE.
        assertEquals(View.GONE, search.findViewById(R.id.search_list_layout).getVisibility());
        // the second tab ranks the best sellers; a row opens its product
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.tl_hot_search)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).performClick());
        AppRun.settle(300);
        RecyclerView hotList = search.findViewById(R.id.rv_hot_search_list);
        // A ranking row's first two texts are the product name and its sold count.
        assertEquals(List.of("Apple AirPods Pro 2", "已售2100件"), texts(hotList.getChildAt(0)).subList(0, 2));
        Activity product = open(() -> hotList.getChildAt(0).performClick());
        assertTrue(product instanceof ProductDetailActivity);
        assertEquals("66544", product.getIntent().getStringExtra("ppid"));

        // a keyword with a redirect opens its link
        Activity redirect = submit(this, search, "换新");
        assertTrue(redirect instanceof ExtrasActivity);
        // The link arrives URL-encoded in pathUrl. The one-argument encode uses the platform's
        // default charset.
        assertEquals(URLEncoder.encode("https://m.shop.example/trade-in"), redirect.getIntent().getStringExtra("pathUrl"));

        // another opens the result list with the keyword and the search type
        Activity list = submit(this, search, "华为");
        assertTrue(list instanceof ProductSearchNewListActivity);
        assertEquals("华为", list.getIntent().getStringExtra("w"));
        assertEquals("1", list.getIntent().getStringExtra("searchType"));

        // typing asks for suggestions; a suggestion opens the list for its product
        EditText edit = search.findViewById(R.id.center_search_edit);
        edit.setText("mate");
        // Typing alone, without submitting, sends the keyword for suggestions. It shows the
        // suggestion list and hides the normal layout.
        AppRun.settle(800);
        assertEquals("mate", server.last("/web/api/search/recommendSearch/v1").param("keyword"));
        RecyclerView suggestions = search.findViewById(R.id.immediate_search);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.normal_layout).getVisibility());
        assertTrue(texts(suggestions).containsAll(List.of("华为 Mate 70 12GB+256GB", "华为 Mate 70 12GB+512GB")));
        Activity byProduct = open(() -> suggestions.getChildAt(0).performClick());
        // A suggestion passes both its product id and its full name as the keyword w.
        assertEquals("6890", byProduct.getIntent().getStringExtra("productId"));
        assertEquals("华为 Mate 70 12GB+256GB", byProduct.getIntent().getStringExtra("w"));

        // back on the page: a guest's history is the device's, newest first
        edit.setText("");
        returnTo(search);
        // Returning still sends an empty history, because a guest's searches stay on the device.
        assertEquals("", server.last(HOT).param("history"));
        // Newest first: the suggestion's name, then 华为, then 换新, the reverse of the order they
        // were searched in.
        assertEquals(List.of("华为 Mate 70 12GB+256GB", "华为", "换新"), chips(search).subList(1, 4));

        // a history chip searches again
        ViewGroup flow = search.findViewById(R.id.search_list);
        // Chip index 1 is 华为 in the order asserted just above.
        Activity again = open(() -> flow.getChildAt(1).findViewById(R.id.tv_ipsh_text).performClick());
        assertEquals("华为", again.getIntent().getStringExtra("w"));

        // delete all: the device forgets it
        assertTrue(search.findViewById(R.id.iv_isho_delete).performClick());
        assertTrue(search.findViewById(R.id.tv_isho_deleteAll).performClick());
        AppRun.settle(300);
        assertEquals(View.GONE, search.findViewById(R.id.search_list_layout).getVisibility());
        // Deleting all as a guest clears the device's list and never calls deleteHistory.
        assertEquals(null, server.last("/web/api/search/deleteHistory/v2"));
    }

    @Test
    public void userHistoryComesFromTheServerAndDeletesThere() {
        AppRun.launch();
        logIn();
        ProductSearchActivity search = openSearch();
        // Signed in, the chips come from the server's stored history for user 10086.
        assertEquals(List.of("华为", "AirPods"), chips(search).subList(1, 3));

        // a new search is sent with the next load and joins the user's history on the server
        submit(this, search, "小米");
        returnTo(search);
        // The new search is sent only with the next hot load, and the server then puts it first in
        // the user's list.
        assertEquals("小米", server.last(HOT).param("history"));
        assertEquals(List.of("小米", "华为", "AirPods"), server.data.getJSONObject("productSearchHistory").getJSONArray("10086"));
        assertEquals(List.of("小米", "华为", "AirPods"), chips(search).subList(1, 4));

        // a long press marks one for deletion; a tap deletes it on the server too
        ViewGroup flow = search.findViewById(R.id.search_list);
        // A long press on chip 1, 华为, reveals its delete icon. Tapping that icon posts a JSON
        // array holding just that keyword.
        assertTrue(flow.getChildAt(1).findViewById(R.id.tv_ipsh_text).performLongClick());
        AppRun.settle(200);
        assertEquals(View.VISIBLE, flow.getChildAt(1).findViewById(R.id.iv_ipsh_delete).getVisibility());
        assertTrue(flow.getChildAt(1).findViewById(R.id.iv_ipsh_delete).performClick());
        AppRun.settle(800);
        assertEquals("[\"华为\"]", server.last("/web/api/search/deleteHistory/v2").body);
        assertEquals(List.of("小米", "AirPods"), server.data.getJSONObject("productSearchHistory").getJSONArray("10086"));
        assertEquals(List.of("小米", "AirPods"), chips(search).subList(1, 3));

        // delete all
        assertTrue(search.findViewById(R.id.iv_isho_delete).performClick());
        assertTrue(search.findViewById(R.id.tv_isho_deleteAll).performClick());
        AppRun.settle(800);
        // Deleting all empties the user's array on the server and hides the section.
        assertEquals(0, server.data.getJSONObject("productSearchHistory").getJSONArray("10086").size());
        assertEquals(View.GONE, search.findViewById(R.id.search_list_layout).getVisibility());
    }
}
