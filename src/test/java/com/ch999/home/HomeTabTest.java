/*
 * Drives the app from its launcher under Robolectric against a scripted ShopServer. Tests edit
 * server.data before launch and inspect server.calls afterwards. Each test seeds the server and
 * the BaseInfo store, launches through AppRun, and lets the main looper run with AppRun.settle. It
 * then checks both the floor requests the home screen made and what its views show. floorCalls and
 * asked filter the recorded calls by label, page and city, scrollToEnd walks a label's list
 * through all its pages collecting each floor type's text, and store waits for the application's
 * record before anything is written to it.
 */
package com.ch999.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.home.Presenter.HomePresenter;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/**
 * Home layout (city, labels, floors, paging, refresh, Bus 10029/110036, the level rule, the cached layout),
 * the per-tab extras, the user's state on home. From the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Every label's pages are requested at this one path and told apart only by the label, page
     * and cityId parameters, which is what floorCalls and asked match on.
     */
    private static final String FLOORS = "/web/api/floors/v1";
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        // The same server instance the app talks to, so edits to its data before launch change
        // what the home screen receives.
        server = AppRun.server();
        context = RuntimeEnvironment.getApplication();
        // a fresh process: no extras kept by an earlier run
        HomePresenter.canRequestSpecial = true;
    }

    @Test
    public void homeShowsTheCitysLayoutPagesOnAndRefreshes() {
        // Renaming bottom-bar entry 2 before launch lets the test tell the server's title apart
        // from a built-in one on the discover tab.
        server.data.getJSONObject("home").getJSONArray("tabbars").getJSONObject(2).put("title", "逛逛");
        // The saved cityid is what home sends as cityId, so the checks below expect 530102 rather
        // than the 0 sent when no city was saved.
        store().update("cityid", "530102"); // chosen on an earlier run
        // Taken before launch so it bounds the t stamp of the label 1002 request from below.
        long start = System.currentTimeMillis();
        Activity main = AppRun.launch();
        AppRun.settle(1500);

        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("首页", "限时抢购", "拼团", "砍价", "头条", "以旧换新")));
        // Bus 10029: the server's bottom-bar titles reach the shell
        assertEquals("逛逛", ((TextView) main.findViewById(R.id.tab_discover)).getText().toString());
        assertTrue(asked("1001", "1", "530102"));
        // a label that must not be cached is asked with t=now
        long t = Long.parseLong(floorCalls("1002").get(0).param("t"));
        assertTrue(t >= start && t <= System.currentTimeMillis());

        // Each label's page is tagged with its label id, so the tag 1001 finds the first label's
        // list.
        RecyclerView list = main.getWindow().getDecorView().findViewWithTag("1001");
        // The count before any scrolling is page 1 alone; it is kept to prove later that refresh
        // replaces the list instead of appending.
        int firstPage = list.getAdapter().getItemCount();
        // Keys are adapter view types, so the floor checks below name floor styles by number, such
        // as 12 for the ticker and 18 for reviews.
        Map<Integer, String> floors = scrollToEnd(list);
        // banner, entries, headline ticker, and the floor of this city (style 1) on page 1
        assertTrue(floors.keySet().containsAll(Arrays.asList(1, 10012, 12, 10011)));
        String ticker = floors.get(12); // one of the newest three headlines
        assertTrue(ticker, Arrays.asList("iPhone 16 深度体验", "一图看懂华为 Mate 70", "小米 15 上手视频").stream().anyMatch(ticker::contains));
        // page 2 was asked for at the end and appended: the reviews floor, then the end mark
        assertTrue(asked("1001", "2", "530102"));
        // A larger count than firstPage shows page 2 was appended, not swapped in.
        assertTrue(list.getAdapter().getItemCount() > firstPage);
        assertTrue(floors.get(18).contains("成色和描述一致，电池健康95%，很满意"));
        // each review shows as many stars as it was given (5 and 4)
        RecyclerView reviews = null;
        // Only attached children are searched, so the reviews floor must still be on screen where
        // scrollToEnd stopped; otherwise reviews stays null and the next line throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 18) reviews = (RecyclerView) list.getChildAt(i);
        }
        assertEquals(2, reviews.getChildCount());
        assertEquals(5, AppRun.shownStars(reviews.getChildAt(0).findViewById(R.id.ll_rating)));
        assertEquals(4, AppRun.shownStars(reviews.getChildAt(1).findViewById(R.id.ll_rating)));
        assertEquals("没有更多了", floors.get(99999));
        assertFalse(floors.containsKey(10013)); // the members' floor: not for this user's level

        // pull to refresh at the top: page 1 again replaces the list
        list.scrollToPosition(0);
        AppRun.settle(300);
        // The list sits in a wrapper inside the SwipeToLoadLayout, so two getParent steps reach
        // the layout that handles the pull.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) ((View) list.getParent()).getParent();
        // Clearing the record makes the next asked prove a new page-1 request rather than the one
        // from launch.
        server.calls.clear();
        pullDown(swipe);
        AppRun.settle(1500);
        assertTrue(asked("1001", "1", "530102"));
        // An equal count to firstPage shows the refreshed page 1 replaced the appended page 2.
        assertEquals(firstPage, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());

        // Bus 110036: a link to home tab 3 selects the third label
        new MDRouters.Builder().build("https://m.mall.example/?tabs=3").create(main).go();
        AppRun.settle(500);
        // ViewPager items count from zero, so tab 3 in the link is item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void afterTheFirstPageTheExtrasFillTheirFloors() {
        // Level 5 for the first user makes the level-gated floor 10013 show, unlike the first
        // test.
        server.data.getJSONArray("users").getJSONObject(0).put("level", 5);
        store().update("cityid", "530102");
        // Logging in before launch makes the very first requests carry the session token.
        logIn();
        Activity main = AppRun.launch();
        AppRun.settle(1500);

        ShopServer.Call special = server.last("/web/api/floors/specialEnjoy/v1");
        // Comparing positions in server.calls proves the extras were requested only after page 1
        // of label 1001.
        assertTrue(server.calls.indexOf(special) > server.calls.indexOf(floorCalls("1001").get(0)));
        assertEquals("tok-10086", special.headers.get("authorization"));
        Map<Integer, String> floors = scrollToEnd(main.getWindow().getDecorView().findViewWithTag("1001"));
        assertTrue(floors.get(10).contains("华为 FreeBuds Pro 4"));               // guess, for this user
        assertTrue(floors.get(3).contains("Apple AirPods Pro 2"));                // recommended, merged in
        assertTrue(floors.get(11).contains("【优品】iPhone 14 128GB 95新"));        // optimised
        assertTrue(floors.get(14).contains("快件已到达【昆明转运中心】，正在派送途中")); // the user's order
        assertTrue(floors.containsKey(10013)); // the floor for the user's level
    }

    @Test
    public void whenTheServerFailsHomeKeepsTheLastLayout() {
        Activity first = AppRun.launch();
        AppRun.settle(1500);
        // Item count of the first run, the reference the second run's kept layout must match.
        int floors = ((RecyclerView) first.getWindow().getDecorView().findViewWithTag("1001")).getAdapter().getItemCount();

        // With no home entry the server can no longer answer the layout, so the second launch can
        // only show what the app kept.
        server.data.remove("home"); // the layout can't be had any more
        server.calls.clear();
        // Each call pops one started intent; the empty loop drains Robolectric's queue of screens
        // the first run opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the first run opened (the city picker) are left
        }
        Activity main = AppRun.launch();
        AppRun.settle(1500);
        // cityId is 0 because no city was saved in this test.
        assertTrue(asked("1001", "1", "0")); // asked again, in vain
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("首页", "限时抢购", "拼团", "砍价", "头条", "以旧换新")));
        assertEquals(floors, ((RecyclerView) main.getWindow().getDecorView().findViewWithTag("1001")).getAdapter().getItemCount());
    }

    @Test
    public void homeShowsTheUsersUnreadDotSearchHintsAndCartCount() {
        logIn();
        Activity main = AppRun.launch();
        AppRun.settle(1500);

        // The user-info request carries the token saved by logIn.
        assertEquals("tok-10086", server.last("/web/api/user/userInfo/v1").headers.get("authorization"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_has_unread_msg).getVisibility());
        ViewFlipper search = main.findViewById(R.id.vf_search);
        List<String> hints = new ArrayList<>();
        // Reads the hint of each flipper child in order, one child per hint.
        for (int i = 0; i < search.getChildCount(); i++) {
            hints.add(((TextView) search.getChildAt(i).findViewById(R.id.tv_search_text)).getHint().toString());
        }
        // Equal lists show every server hint became a flipper page, in the server's order.
        assertEquals(server.data.getJSONArray("searchHints").toJavaList(String.class), hints);
        assertTrue(search.isFlipping());
        // Bus 10030: the cart count reaches the shell's badge
        TextView badge = main.findViewById(R.id.tv_cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    /** The app's store, once the application has made its record (on a thread at start). */
    private BaseInfo store() {
        // Polls at most 100 times with 50 ms of looper time each, about 5 s, because the
        // application makes its record on a thread; if it never appears the instance is returned
        // anyway.
        for (int i = 0; i < 100 && BaseInfo.getInstance(context).getInfo() == null; i++) {
            AppRun.settle(50);
        }
        return BaseInfo.getInstance(context);
    }

    /** The session a login leaves, as the login screen saves it. */
    private void logIn() {
        // The parsed UserData carries user id 10086 in data and the authorization token that
        // requests are later checked to carry.
        store().saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
    }

    private List<ShopServer.Call> floorCalls(String label) {
        List<ShopServer.Call> out = new ArrayList<>();
        for (ShopServer.Call c : server.calls) {
            if (c.path.equals(FLOORS) && c.param("label").equals(label)) out.add(c);
        }
        return out;
    }

    /** Whether the server was asked for this page of a label's floors for this city. */
    private boolean asked(String label, String page, String cityId) {
        // page and cityId must match on the same call, so page 2 of another city does not count.
        for (ShopServer.Call c : floorCalls(label)) {
            if (c.param("page").equals(page) && c.param("cityId").equals(cityId)) return true;
        }
        return false;
    }

    /** Scrolls down to the end as a user does, page after page; the texts of each floor type seen. */
    private static Map<Integer, String> scrollToEnd(RecyclerView list) {
        // LinkedHashMap keeps floor types in the order they were first seen.
        Map<Integer, String> floors = new LinkedHashMap<>();
        int count;
        // The outer pass repeats while the item count keeps growing: reaching the bottom makes the
        // app load and append the next page, which is then scrolled through too.
        do {
            count = list.getAdapter().getItemCount();
            while (true) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View floor = list.getChildAt(i);
                    StringBuilder text = new StringBuilder();
                    texts(floor, text);
                    // A floor may be cut off in one pass and whole in another, so merge keeps the
                    // longer text per type; "ab" then "abc" leaves "abc".
                    floors.merge(list.getChildViewHolder(floor).getItemViewType(), text.toString(),
                            (a, b) -> a.length() >= b.length() ? a : b);
                }
                // canScrollVertically(1) turns false at the bottom of what is loaded so far.
                if (!list.canScrollVertically(1)) break;
                list.scrollBy(0, list.getHeight());
                AppRun.settle(150);
            }
            // Gives the next page request time to answer and append before the count is compared
            // again.
            AppRun.settle(1000);
        } while (count != list.getAdapter().getItemCount());
        return floors;
    }


    private static void texts(View view, StringBuilder out) {
        // Hidden or gone subtrees are skipped, so text the user can't see never counts.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are joined with no separator, so callers test them with contains.
        if (view instanceof TextView) out.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A finger pulls the list down by well over the refresh header's height and lets go. */
    private static void pullDown(View layout) {
        // One downTime for the whole gesture, as a single finger would give.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        int header = layout.findViewById(R.id.swipe_refresh_header).getHeight();
        // With a 100 px header, to is 410: the finger goes down at 10, moves to 110, then to 410,
        // well past the header.
        float to = 10 + 4 * header;
        float[] ys = {10, 10 + header, to};
        for (int i = 0; i < ys.length; i++) {
            // Event i is stamped 50*i ms after the start; only the first is ACTION_DOWN.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // Releasing at the end point lets the layout decide to refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
    }
}
