/*
 * Robolectric tests open the product result list activity and check two things: the requests a
 * recording fake server received, and the rows and texts the activity then shows. setUp runs
 * before each test and fills the server and context fields before the app is launched. Each test
 * opens the list through the list helper with one intent extra, lets the main looper run for a
 * fixed time with AppRun.settle, and then reads server.last for the newest call on a path. The
 * names, rows and sortTab helpers read the screen, and logIn switches the app from guest to a
 * signed-in user.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.product.View.activity.ProductSearchNewListActivity;
import com.ch999.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/**
 * The result list (category listing and keyword search: sort, filters, price range, paging,
 * list/grid, an empty result), special prices, the second-hand compare, the keyword red
 * packet. A category link hands the list its coll (the list route's extra) from the category tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductResultListTest {
    /**
     * Every listing and keyword request goes to this path, so its most recent call carries the
     * coll, page, searchType and keyword being checked.
     */
    private static final String SEARCH = "/web/api/products/search/v1";
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        // The helpers below use both fields, so they must be set before AppRun.launch starts the
        // app.
        server = AppRun.server();
        context = RuntimeEnvironment.getApplication();
        AppRun.launch();
    }

    private void logIn() {
        // Until this runs the app acts as a guest; the special-price and red-packet tests depend
        // on the stored UserData to act as a signed-in user.
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\","
                + "\"userinfo\":{\"username\":\"小明\",\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
    }

    /**
     * The extra is coll for a category and w for a keyword; searchType is added only when
     * non-null, so a null lets the activity send its own default, which the first test sees as 1.
     */
    private Activity list(String extra, String value, String searchType) {
        Intent intent = new Intent(context, ProductSearchNewListActivity.class).putExtra(extra, value);
        if (searchType != null) intent.putExtra("searchType", searchType);
        Activity list = AppRun.start(intent);
        // The 1200 ms wait lets the first search request finish and its rows bind before any
        // assertion runs.
        AppRun.settle(1200);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        // swipe_target is the RecyclerView that holds the result rows.
        return list.findViewById(R.id.swipe_target);
    }

    /** The product names of the rows the list holds. */
    private static List<String> names(Activity list) {
        List<String> out = new ArrayList<>();
        RecyclerView rows = rows(list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and settled first, because
            // findViewHolderForAdapterPosition returns null for a row that isn't laid out.
            rows.scrollToPosition(i);
            AppRun.settle(50);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            out.add(((TextView) holder.itemView.findViewById(R.id.product_name)).getText().toString());
        }
        // Scrolling back to the top keeps the holder lookups that follow a names call valid for
        // the first rows.
        rows.scrollToPosition(0);
        return out;
    }

    private static View sortTab(Activity list, int i) {
        // The tab is picked by its child index; the tests use 2 for price and 3 for the filter
        // drawer.
        return ((ViewGroup) list.findViewById(R.id.layout_top_sort)).getChildAt(i);
    }

    @Test
    public void categoryListingSortsFiltersPagesAndSwitchesLayout() {
        // With searchType null, the request keeps the coll exactly as given and asks for page 1 of
        // searchType 1.
        Activity list = list("coll", "2-0-0-0-0-0_0", null);
        ShopServer.Call first = server.last(SEARCH);
        assertEquals("2-0-0-0-0-0_0", first.param("coll"));
        assertEquals("1", first.param("page"));
        assertEquals("1", first.param("searchType"));
        assertEquals(List.of("Apple iPhone 15 128GB", "Apple iPhone 16 128GB", "华为 Mate 70 12GB+256GB",
                "Redmi K80 12GB+256GB", "小米 15 16GB+512GB", "Apple iPhone 16 256GB"), names(list));
        assertTrue(AppRun.texts(list).containsAll(List.of("综合", "销量", "价格", "筛选", "品牌", "容量")));

        // the last page is loaded by the load-more, and no page after it
        ((ProductSearchNewListActivity) list).commitScreeninList(false, false, true);
        // Used as the load-more call, it fetches page 2 and adds 4 rows to the first 6, giving 10.
        AppRun.settle(800);
        assertEquals("2", server.last(SEARCH).param("page"));
        assertEquals(10, rows(list).getAdapter().getItemCount());
        ShopServer.Call asked = server.last(SEARCH);
        ((ProductSearchNewListActivity) list).commitScreeninList(false, false, true);
        AppRun.settle(500);
        // The same Call object is still the newest one, so the second load-more sent no request.
        assertEquals(asked, server.last(SEARCH));

        // price sort, cheapest first (its first order)
        assertTrue(sortTab(list, 2).performClick());
        AppRun.settle(800);
        // Changing the sort rewrites the coll and resets paging to page 1.
        assertEquals("2-0-0-0-1-1-0_0", server.last(SEARCH).param("coll"));
        assertEquals("1", server.last(SEARCH).param("page"));
        assertEquals("Redmi K80 12GB+256GB", names(list).get(0));

        // a brand from the top filter: only its phones
        ViewGroup topFilter = list.findViewById(R.id.top_filter);
        assertEquals("品牌", ((TextView) topFilter.getChildAt(0)).getText().toString());
        assertTrue(topFilter.getChildAt(0).performClick());
        AppRun.settle(300);
        RecyclerView values = list.findViewById(R.id.top_filter_dialog).findViewById(R.id.list);
        assertTrue(AppRun.texts(list).contains("华为"));
        // Only views that are bound are scanned, so the brand value has to be among the rows on
        // screen.
        for (int i = 0; i < values.getChildCount(); i++) {
            if ("华为".equals(((TextView) values.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                assertTrue(values.getChildAt(i).performClick());
            }
        }
        assertTrue(list.findViewById(R.id.top_filter_dialog).findViewById(R.id.confirm).performClick());
        AppRun.settle(800);
        // The chosen brand changes the second field of the coll, while the sort fields from the
        // earlier step stay.
        assertEquals("2-2-0-0-1-1-0_0", server.last(SEARCH).param("coll"));
        assertEquals(List.of("华为 nova 13 256GB", "华为 Mate 70 12GB+256GB", "华为 Mate 70 12GB+512GB"), names(list));

        // a price range from the drawer; a low above the high is swapped, as the code does
        assertTrue(sortTab(list, 3).performClick());
        ((EditText) list.findViewById(R.id.lowest)).setText("6000");
        ((EditText) list.findViewById(R.id.highest)).setText("5000");
        assertTrue(list.findViewById(R.id.confirm).performClick());
        AppRun.settle(1000);
        // A low of 6000 and a high of 5000 are sent as 5000_6000, and the lowest box is rewritten
        // to 5000.
        assertEquals("2-2-0-0-1-1-5000_6000", server.last(SEARCH).param("coll"));
        assertEquals("5000", ((EditText) list.findViewById(R.id.lowest)).getText().toString());
        assertEquals(List.of("华为 Mate 70 12GB+256GB", "华为 Mate 70 12GB+512GB"), names(list));
        assertTrue(AppRun.texts(list).contains("无货"));

        // list / grid
        assertTrue(list.findViewById(R.id.layout_type).performClick());
        AppRun.settle(300);
        // The layout_type toggle replaces the layout manager with a GridLayoutManager.
        assertTrue(rows(list).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void keywordSearchFallsBackToItsWordsAndAnEmptyResultShowsTheEmptyView() {
        Activity list = list("w", "苹果 AirPods", null);
        // The w extra is sent unchanged as the keyword parameter.
        assertEquals("苹果 AirPods", server.last(SEARCH).param("keyword"));
        assertEquals(List.of("Apple AirPods Pro 2"), names(list));
        String hint = ((TextView) list.findViewById(R.id.tv_analyzer)).getText().toString();
        // The hint must contain both the not-found message with the full phrase and the phrase
        // followed by a space.
        assertTrue(hint, hint.contains("没有找到与\u201c苹果 AirPods\u201d相关的商品") && hint.contains("苹果 AirPods "));

        Activity empty = list("w", "洗衣机", null);
        // A keyword with no results shows empty_flag and leaves the adapter with no rows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_flag).getVisibility());
        assertEquals(0, rows(empty).getAdapter().getItemCount());
    }

    @Test
    public void loggedInUsersSeeSpecialPrices() {
        logIn();
        Activity list = list("coll", "2-1-0-0-0-0_0", null);
        ShopServer.Call prices = server.last("/web/api/nc/products/getSpecialPrice/v1");
        assertNotNull(prices);
        // The ppids of the rows are joined with a trailing comma, so three rows give three ids,
        // each followed by a comma.
        assertEquals("66100,68866,68867,", prices.param("ppids"));
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("¥4399", "¥5799")));
    }

    @Test
    public void secondHandItemsAreComparedOnTheirPage() {
        // The third argument sets searchType 3, and the request carries it in place of the
        // default.
        Activity list = list("coll", "2-0-0-0-0-0_0", "3");
        assertEquals("3", server.last(SEARCH).param("searchType"));
        RecyclerView rows = rows(list);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("¥3399", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_price)).getText().toString());
        // the sold item (second by sales) has no compare button
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_contrast).getVisibility());
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_contrast).performClick());
        // Position 2 has to be scrolled into view before its holder can be clicked.
        rows.scrollToPosition(2);
        AppRun.settle(100);
        assertTrue(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_contrast).performClick());
        AppRun.settle(200);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_contrast).getVisibility());
        // Two compared items make the counter read 2, and their lpids are stored in a cookie.
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_contrast_count)).getText().toString());
        assertTrue(com.gardevex.mylib.Tools.Tools.getCookie(context, ".shop.example").contains("contrast_lpids=71001,71002"));
        // This loop empties the queue of started activities, so the next one read is the page
        // opened by the contrast bar.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertTrue(list.findViewById(R.id.layout_contrast).performClick());
        Activity page = AppRun.follow(3000);
        // The compare URL arrives URL-encoded in the pathUrl extra.
        assertEquals(java.net.URLEncoder.encode("https://m.shop.example/secondHand/contrast?lpids=71001,71002"),
                page.getIntent().getStringExtra("pathUrl"));
    }

    @Test
    public void keywordRedPacketIsClaimedOnce() {
        list("w", "Redmi", null);
        // The keyword search also sends a request to UserHandler.ashx with the word parameter.
        assertEquals("Redmi", server.last("/app/3_0/UserHandler.ashx").param("word"));
        Activity packet = AppRun.follow(3000);
        assertTrue(packet instanceof com.ch999.product.View.activity.RedPacketActivity);
        // The packet activity shows the amount 20 and its spending condition, including a trailing
        // space.
        assertTrue(AppRun.texts(packet).toString(), AppRun.texts(packet).containsAll(List.of("20", "满199可用 ")));

        // a guest is asked to log in first
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The queue was emptied first, so the activity that follows the click is the login page.
        assertTrue(packet.findViewById(R.id.btn_ck).performClick());
        Activity login = AppRun.follow(2000);
        assertTrue(String.valueOf(login), login instanceof com.ch999.user.LoginActivity);
        // A click made as a guest records no claim on the server.
        assertEquals(0, server.array("productGiftClaims").size());

        logIn();
        assertTrue(packet.findViewById(R.id.btn_ck).performClick());
        AppRun.settle(1500);
        ShopServer.Call claim = server.last("/app/3_0/UserHandler.ashx");
        // After logIn the same button sends the sendSearchGift action with the packet's ruleId.
        assertEquals("sendSearchGift", claim.param("act"));
        assertEquals("RP2026", claim.param("ruleId"));
        // Exactly one claim is recorded, and the packet view shows the message for a successful
        // claim.
        assertEquals(1, server.array("productGiftClaims").size());
        assertTrue(AppRun.texts(packet).contains("红包已放入您的账户，下单时可用"));
    }
}
