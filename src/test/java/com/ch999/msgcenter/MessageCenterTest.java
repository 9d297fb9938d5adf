/*
 * Drives the message centre through the app's UI under Robolectric as a logged-in user, checking
 * both what the screens show and what the fake ShopServer received or stored. setUp logs in,
 * launches the app, taps the home tab's messages icon and waits, so every test starts on a
 * MessageCenterActivity kept in center. icons() reads the header's kind icons and row() reads list
 * items from that screen. One test covers unread counts, paging and mark-all-read; the other opens
 * one kind's list and follows a message's news link.
 */
package com.ch999.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.msgcenter.View.MessageCenterActivity;
import com.ch999.msgcenter.View.MsgListActivity;
import com.ch999.news.NewsScreens;
import com.ch999.news.View.PicNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** From the home tab's messages icon: unread counts, the list with paging, mark all read, one kind; a message's news link. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * Path of the centre's list request; after each pull, server.last(CENTER) is read to see which
     * page was asked for.
     */
    private static final String CENTER = "/web/api/user/msgCenter/v1";
    private ShopServer server;
    private Activity center;

    @Before
    public void setUp() {
        server = AppRun.server();
        // Logging in before the launch means the first centre request already carries the user id
        // and authorization that the first test checks.
        NewsScreens.logIn(RuntimeEnvironment.getApplication());
        Activity main = AppRun.launch();
        AppRun.settle(1000);
        center = NewsScreens.tap(main.findViewById(com.ch999.home.R.id.imb_msg));
        assertTrue(center instanceof MessageCenterActivity);
        AppRun.settle(1500);
    }

    /** The header icons as "title count" (count "" when hidden). */
    private List<String> icons() {
        // Each child of the header is one kind's icon. A hidden count adds nothing to the string,
        // so a kind with no unread messages reads as its bare title, which is how the counts are
        // seen to clear.
        ViewGroup header = center.findViewById(R.id.ll_msg_icons);
        String[] out = new String[header.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            View count = header.getChildAt(i).findViewById(R.id.tv_icon_count);
            out[i] = NewsScreens.texts(header.getChildAt(i).findViewById(R.id.tv_icon_title)).get(0)
                    + (count.getVisibility() == View.VISIBLE ? " " + NewsScreens.texts(count).get(0) : "");
        }
        return Arrays.asList(out);
    }

    private static View row(RecyclerView list, int i) {
        // Scrolling first gets the position laid out. findViewHolderForAdapterPosition gives null
        // for a position that is not laid out, and .itemView would then throw.
        list.scrollToPosition(i);
        AppRun.settle(200);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void theCentreShowsUnreadCountsPagesAndMarksAllRead() {
        // The title carries the unread total: 3 is the 1 on the order icon plus the 2 on the push
        // icon.
        assertTrue(AppRun.texts(center).contains("消息中心(3)"));
        assertEquals(Arrays.asList("订单消息 1", "优惠活动", "资讯推送 2", "系统通知"), icons());
        ShopServer.Call asked = server.last(CENTER);
        assertEquals("10086", asked.param("userid"));
        assertEquals("tok-10086", asked.headers.get("authorization"));

        // the messages of all kinds, newest first, five a page; pulled up at the end: the last two
        RecyclerView list = center.findViewById(R.id.msg_mixture_recycler_view);
        // Page 1 holds five messages. The pull at the end loads page 2, which adds the remaining
        // two, giving 7.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("资讯推送", "2026-12-14 08:30", "iPhone 16 深度体验：相机控制按钮好用吗", "用了两周，聊聊相机控制按钮。"),
                NewsScreens.texts(row(list, 0)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.v_msg_unread).getVisibility());
        // The list has to sit at its last row before the upward pull, or the swipe layout would
        // not treat the gesture as a load-more.
        row(list, 4);
        NewsScreens.pull(center.findViewById(R.id.swipe_load_layout), false);
        assertEquals("2", server.last(CENTER).param("page"));
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(NewsScreens.texts(row(list, 6)).contains("欢迎加入商城"));
        // pulled down at the top: the first page again
        row(list, 0);
        // A downward pull at the top reloads page 1 and replaces the list, so the count falls back
        // from 7 to 5.
        NewsScreens.pull(center.findViewById(R.id.swipe_load_layout), true);
        assertEquals("1", server.last(CENTER).param("page"));
        assertEquals(5, list.getAdapter().getItemCount());

        // mark all read: the counts go to 0 here and on the server
        ((MDToolbar) center.findViewById(R.id.toolbar)).getRightTitleView().performClick();
        AppRun.settle(1500);
        assertTrue(server.last("/web/api/user/clearMsg/v1") != null);
        assertTrue(AppRun.texts(center).contains("消息中心"));
        assertEquals(Arrays.asList("订单消息", "优惠活动", "资讯推送", "系统通知"), icons());
        assertTrue(NewsScreens.shownMessage("消息已全部标为已读"));
        // Read rows hide the dot as INVISIBLE, not GONE, so the comparison must use that exact
        // constant.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.v_msg_unread).getVisibility());
        // Checks the server side as well as the UI: every stored message of this user is flagged
        // read, and the user's unread total is 0.
        for (Object m : server.array("messages")) {
            if ("10086".equals(((JSONObject) m).getString("userId"))) assertTrue(((JSONObject) m).getBooleanValue("read"));
        }
        assertEquals(0, server.array("users").getJSONObject(0).getIntValue("unread"));
    }

    @Test
    public void oneKindListsItsMessagesAndAMessageOpensItsNews() {
        ViewGroup header = center.findViewById(R.id.ll_msg_icons);
        // The third icon (index 2) is the push kind, which is requested as kind 3 with act
        // Mymsginfo, starting at page 1.
        Activity kind = NewsScreens.tap(header.getChildAt(2));
        assertTrue(kind instanceof MsgListActivity);
        AppRun.settle(1500);
        ShopServer.Call asked = server.last("/app/2_0/ProductComOrExp.aspx");
        assertEquals(Arrays.asList("Mymsginfo", "3", "1"), Arrays.asList(asked.param("act"), asked.param("kind"), asked.param("page")));
        assertTrue(AppRun.texts(kind).contains("资讯推送"));
        RecyclerView list = kind.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(NewsScreens.texts(row(list, 1)).containsAll(Arrays.asList("2026-12-13 09:00", "一图看懂华为 Mate 70 全系配置")));

        // pulled up: no second page
        row(list, 1);
        // Page 2 is requested but brings nothing back: a notice appears and the list keeps its 2
        // rows.
        NewsScreens.pull(kind.findViewById(R.id.swipe_load_layout), false);
        assertEquals("2", server.last("/app/2_0/ProductComOrExp.aspx").param("page"));
        assertTrue(NewsScreens.shownMessage("没有更多消息了！"));
        assertEquals(2, list.getAdapter().getItemCount());

        // The message's news link: its type is looked up, and the picture news opens
        Activity news = NewsScreens.tap(row(list, 1));
        assertTrue(String.valueOf(news), news instanceof PicNewsActivity);
        assertEquals(9102, news.getIntent().getIntExtra("id", 0));
        assertFalse(kind.isFinishing());
    }
}
