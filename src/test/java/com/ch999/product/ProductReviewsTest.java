/*
 * Runs the app's review, reservation and demo-machine slideshow screens end to end under
 * Robolectric against the ShopServer that AppRun.server() returns. Each test checks both the views
 * and the requests that server recorded. setUp fetches the server, launches the main activity and
 * saves a signed-in user, so every test starts from the same session. The tests open a screen by
 * route or intent, take it with AppRun.follow, and call AppRun.settle before reading views so that
 * pending work has run. server.last(path) gives the latest recorded call to a path, and the tests
 * treat null as proof that no such request was sent.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.product.View.ShowService;
import com.ch999.product.View.activity.AllCommentActivity;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.ch999.product.View.activity.MyAppointmentListActivity;
import com.ch999.product.View.activity.ShowPlayActivity;
import com.ch999.util.UserData;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ch999.app.UI.AppRun;
import config.PreferencesProcess;
import shopserver.ShopServer;

/** A product's reviews (tabs, pages, likes, replies), my reservations, the demo machine's setup and slideshow. */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewsTest {
    /**
     * The review-list endpoint; the tests read both the page number and the tab type from its
     * latest call.
     */
    private static final String REVIEWS = "/web/api/nc/products/proComments/v1";
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        // The user JSON is parsed into UserData and saved through BaseInfo, so the screens under
        // test find a stored user with id 10086 and a token.
        BaseInfo.getInstance(main).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"authorization\":\"tok-10086\"},\"extra\":{\"userInfo\":{\"userId\":\"10086\"}}}", UserData.class));
    }

    /**
     * The reviews screen keeps one list per tab as children of R.id.frame. This returns the first
     * visible child as a RecyclerView, or null if none is visible, so calling it after a tab
     * switch yields that tab's list.
     */
    private static RecyclerView shownList(Activity activity) {
        FrameLayout frame = activity.findViewById(R.id.frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return (RecyclerView) frame.getChildAt(i);
        }
        return null;
    }

    /**
     * Scrolls first so that the row at the position is bound, waits 300 ms, then looks up the view
     * id inside that row. If the row is still not laid out, findViewHolderForAdapterPosition
     * returns null and the call throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        AppRun.settle(300);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }


    @Test
    public void reviewsShowByTabAndPageAndAreLikedAndReplied() {
        new MDRouters.Builder().build("https://m.iteng.com/product/comment/6886").create(main).go();
        Activity reviews = AppRun.follow(3000);
        assertTrue(String.valueOf(reviews), reviews instanceof AllCommentActivity);
        AppRun.settle(1500);
        TabLayout tabs = reviews.findViewById(R.id.tab);
        // The tab titles put the count after a newline. The 22 total fits the paging below: 20
        // rows on page 1 plus 2 on page 2.
        assertEquals(5, tabs.getTabCount());
        assertEquals("全部\n(22)", tabs.getTabAt(0).getText().toString());
        assertEquals("好评\n(19)", tabs.getTabAt(1).getText().toString());
        assertEquals("有图\n(3)", tabs.getTabAt(4).getText().toString());
        RecyclerView all = shownList(reviews);
        assertEquals(20, all.getAdapter().getItemCount());

        // A like counts at once and reaches the server
        TextView praise = (TextView) row(all, 0, R.id.praise);
        assertEquals("2", praise.getText().toString());
        praise.performClick();
        AppRun.settle(800);
        // The count goes from 2 to 3 right after the click, and the upVote call carries the
        // review's id, r1.
        assertEquals("3", praise.getText().toString());
        assertEquals("r1", server.last("/web/api/reviews/upVote/v1").param("id"));

        // the end of the list loads the next page
        all.scrollToPosition(19);
        // Scrolling to index 19, the last row of the 20-row first page, triggers the request for
        // page 2, which grows the list to 22.
        AppRun.settle(1000);
        assertEquals("2", server.last(REVIEWS).param("page"));
        assertEquals(22, all.getAdapter().getItemCount());
        // a review shows as many stars as it was given: r19 three, r21 one
        assertEquals("价格有点贵，还行", ((TextView) row(all, 18, R.id.content)).getText().toString());
        // Positions 18 and 20 are the 19th and 21st reviews. shownStars counts the stars displayed
        // inside the rating group.
        assertEquals(3, AppRun.shownStars((ViewGroup) row(all, 18, R.id.rating)));
        assertEquals("屏幕有坏点，已换货", ((TextView) row(all, 20, R.id.content)).getText().toString());
        assertEquals(1, AppRun.shownStars((ViewGroup) row(all, 20, R.id.rating)));

        // the good tab loads its own kind
        tabs.getTabAt(1).select();
        AppRun.settle(1000);
        // The good tab sends type 2, and its list holds 19 rows, the same figure shown in its tab
        // title.
        assertEquals("2", server.last(REVIEWS).param("type"));
        RecyclerView good = shownList(reviews);
        assertEquals(19, good.getAdapter().getItemCount());

        // The replies of a review; an empty reply is not sent, a reply joins the list
        row(good, 0, R.id.comment).performClick();
        // Tapping the comment view of the first good review opens its detail screen, which fetches
        // replies by that review's id.
        Activity detail = AppRun.follow(2000);
        assertTrue(String.valueOf(detail), detail instanceof CommentDetailActivity);
        AppRun.settle(1000);
        assertEquals("r1", server.last("/web/api/reviews/getByReviewId/v1").param("id"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("同感，相机真不错"));
        detail.findViewById(R.id.send).performClick();
        AppRun.settle(500);
        // Pressing send with an empty box must not produce any commitReply call.
        assertNull(server.last("/web/api/reviews/commitReply/v1"));
        // the rows hold R.id.content too: the box is the one beside the send button
        ((EditText) ((ViewGroup) detail.findViewById(R.id.send).getParent()).getChildAt(0)).setText("拍照确实好");
        detail.findViewById(R.id.send).performClick();
        AppRun.settle(1000);
        assertEquals("拍照确实好", server.last("/web/api/reviews/commitReply/v1").param("content"));
        // After the reply is sent, the detail list in swipe_target holds 3 items, and the new text
        // is among the shown texts.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(detail).contains("拍照确实好"));
    }

    @Test
    public void myReservationsAreListedAndCancelled() {
        // Started straight from an intent, without the router.
        Activity list = AppRun.start(new Intent(main, MyAppointmentListActivity.class));
        AppRun.settle(1000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("华为 Mate 70 12GB+256GB"));
        assertTrue(AppRun.texts(list).contains("Apple iPad Air 11英寸"));
        RecyclerView rows = list.findViewById(R.id.rlv_appointment_list);
        // Deleting the first row sends its id, 68901, and the list drops from the two listed
        // products to 1. Deleting that last row shows the empty-list text.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete_booking).performClick();
        AppRun.settle(1000);
        assertEquals("68901", server.last("/web/api/products/delMyBooking/v1").param("id"));
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete_booking).performClick();
        AppRun.settle(1000);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("暂无预约商品"));
    }

    @Test
    public void theDemoMachineIsSetUpAndItsSlideshowRunsFromTheSettings() {
        // The store name arrives wrapped in parentheses. The area saved at the end is the same
        // name without them.
        Bundle store = new Bundle();
        store.putString("storesName", "(南屏店)");
        store.putString("dpId", "12");
        new MDRouters.Builder().bind(store).build("iteng://showplaysetting").create(main).go();
        Activity setting = AppRun.follow(3000);
        AppRun.settle(300);
        setting.findViewById(R.id.btn_ok).performClick();
        AppRun.settle(300);
        // Pressing OK while the ppid box is still empty starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) setting.findViewById(R.id.ppid)).setText("68866");
        setting.findViewById(R.id.btn_ok).performClick();
        Activity show = AppRun.follow(3000);
        assertTrue(String.valueOf(show), show instanceof ShowPlayActivity);
        // Polls for up to 10 s until the product name appears on the slideshow.
        AppRun.settleUntil(() -> AppRun.texts(show).contains("Apple iPhone 16 128GB"), 10000);
        ShopServer.Call info = server.last("/web/api/products/goodsInfoApp/v1");
        assertEquals("68866", info.param("ppid"));
        assertEquals("12", info.param("dpId"));
        // The goods request carries the typed ppid, the store's dpId from the bundle and type
        // "new".
        assertEquals("new", info.param("type"));
        assertTrue(AppRun.texts(show).toString(), AppRun.texts(show).contains("Apple iPhone 16 128GB"));
        assertTrue(AppRun.texts(show).contains("旧机抵扣最高2000元"));
        assertEquals("68866", PreferencesProcess.getString("SHOWPLAYPPID", ""));
        assertEquals("南屏店", PreferencesProcess.getString("SHOWPLAYAREA", ""));
        assertEquals(60, PreferencesProcess.getInt("SHOWTIME", 0));

        // The pictures take turns at the set speed
        RelativeLayout pictures = show.findViewById(R.id.rl);
        assertEquals(2, pictures.getChildCount());
        // Records which of the two pictures is visible now. After 3000 ms of main-looper time, the
        // other one must be visible and this one INVISIBLE.
        int shown = pictures.getChildAt(0).getVisibility() == View.VISIBLE ? 0 : 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, pictures.getChildAt(1 - shown).getVisibility());
        assertEquals(View.INVISIBLE, pictures.getChildAt(shown).getVisibility());

        // the service started with it brings the slideshow back from the saved settings
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService hands back started services one at a time in order. The loop skips
        // the others until it reaches ShowService, and it throws if none was started.
        while (!ShowService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Clearing the log means the goodsInfoApp call checked afterwards can only come from the
        // service's restart.
        server.calls.clear();
        // Builds ShowService with the captured intent and delivers one start command (flags 0,
        // startId 1). The service must then open the slideshow again from the saved preferences.
        Robolectric.buildService(ShowService.class, service).create().startCommand(0, 1);
        Activity again = AppRun.follow(3000);
        assertTrue(String.valueOf(again), again instanceof ShowPlayActivity);
        AppRun.settleUntil(() -> server.last("/web/api/products/goodsInfoApp/v1") != null, 10000);
        assertEquals("68866", server.last("/web/api/products/goodsInfoApp/v1").param("ppid"));
        assertEquals("12", server.last("/web/api/products/goodsInfoApp/v1").param("dpId"));
    }
}
