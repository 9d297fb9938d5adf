/*
 * Checks the news screen opened through the "news" route: its category tabs, each backed by a
 * NewsFragment whose cid argument names the category, and the list requests they send to the fake
 * server. list() finds a tab's RecyclerView among the activity's fragments, asked() searches all
 * recorded calls for a category and page, and row() scrolls a position into view before reading
 * it. One test pages, refreshes and opens items on the first tab; the other shows that a newId
 * extra selects its category's tab and loads it.
 */
package com.ch999.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.news.View.NewsActivity;
import com.ch999.news.View.NewsDetailActivity;
import com.ch999.news.View.NewsFragment;
import com.ch999.news.View.PicNewsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The news by category tab, with the pinned items, refresh and load more, and a tab preselected by newId. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private static final String LIST = "/app/2_0/appapi.aspx";
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
    }

    /** The list of the tab of category cid. */
    private static RecyclerView list(Activity news, int cid) {
        for (Fragment f : ((FragmentActivity) news).getSupportFragmentManager().getFragments()) {
            // Fragments without a created view are skipped, since they have no list to read; if no
            // match is found, the test fails with an AssertionError.
            if (f instanceof NewsFragment && f.getArguments().getInt("cid") == cid && f.getView() != null) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no tab of category " + cid);
    }

    /** Whether the list of category cid was asked for at this page. */
    private boolean asked(String cid, String page) {
        // Scans every recorded call rather than only the latest, so the answer holds whichever
        // tab's request came last.
        for (ShopServer.Call c : server.calls) {
            if (c.path.equals(LIST) && c.param("cid").equals(cid) && c.param("page").equals(page)) return true;
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theNewsOfACategoryPageOnRefreshAndOpenByType() {
        Activity news = NewsScreens.open(main, "news", new Bundle());
        assertTrue(news instanceof NewsActivity);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(news).containsAll(Arrays.asList("商城头条", "推荐", "评测", "图集", "视频", "技巧")));
        // This list API starts at page 0 for the first load; load-more then asks for 2 and 3, and
        // a refresh asks for 0 again.
        assertTrue(asked("0", "0"));

        // the first tab (all categories): the pinned items in one row, then the five newest
        RecyclerView list = list(news, 0);
        // One row holds all pinned items, followed by the five newest items, so 1 + 5.
        assertEquals(1 + 5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("置顶  iPhone 16 深度体验：相机控制按钮好用吗", "置顶  换新机前，聊天记录这样迁移不丢失"),
                NewsScreens.texts(row(list, 0)));
        assertTrue(NewsScreens.texts(row(list, 1)).contains("iPhone 16 深度体验：相机控制按钮好用吗"));
        assertEquals(Arrays.asList("冬季手机续航变短？这几招帮你省电", "玩机技巧", "2026-12-09"), NewsScreens.texts(row(list, 4)));

        // pulled up at the end: page 2 is appended; once more: nothing is left
        View swipe = news.findViewById(R.id.swipe_load_layout);
        row(list, 5);
        // The pull goes to the list's parent, the swipe layout of this tab, rather than the
        // activity's own swipe_load_layout.
        NewsScreens.pull((View) list.getParent(), false);
        assertEquals("2", server.last(LIST).param("page"));
        // Page 2 adds three items: 1 + 5 becomes 1 + 8.
        assertEquals(1 + 8, list.getAdapter().getItemCount());
        assertTrue(NewsScreens.texts(row(list, 8)).contains("一组图看荣耀 Magic7 的新配色"));
        NewsScreens.pull((View) list.getParent(), false);
        // Page 3 is requested but is empty: a notice appears and the count stays at 1 + 8.
        assertEquals("3", server.last(LIST).param("page"));
        assertTrue(NewsScreens.shownMessage("没有更多消息啦！"));
        assertEquals(1 + 8, list.getAdapter().getItemCount());

        // pulled down at the top: the first page again
        row(list, 0);
        NewsScreens.pull((View) list.getParent(), true);
        assertEquals("0", server.last(LIST).param("page"));
        assertEquals(1 + 5, list.getAdapter().getItemCount());

        // a tap opens an item by its type: an article, a picture news; a pinned item opens too
        Activity article = NewsScreens.tap(row(list, 1));
        assertTrue(article instanceof NewsDetailActivity);
        assertEquals(9101, article.getIntent().getIntExtra("id", 0));
        assertEquals("数码小编", article.getIntent().getStringExtra("author"));
        Activity pictures = NewsScreens.tap(row(list, 2));
        assertTrue(pictures instanceof PicNewsActivity);
        assertEquals(9102, pictures.getIntent().getIntExtra("id", 0));
        // The pinned row's children are its items; child 1 is the second pinned item, which opens
        // article 9106.
        Activity pinned = NewsScreens.tap(((android.view.ViewGroup) row(list, 0)).getChildAt(1));
        assertTrue(pinned instanceof NewsDetailActivity);
        assertEquals(9106, pinned.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void newIdPreselectsTheTabOfItsCategory() {
        Bundle extras = new Bundle();
        // With this extra, the test expects the tab of cid 4 to be selected and requested at page
        // 0.
        extras.putString("newId", "news#4-9106");
        Activity news = NewsScreens.open(main, "news", extras);
        AppRun.settle(1000);
        TabLayout tabs = news.findViewById(R.id.tab_FindFragment_title);
        assertEquals("技巧", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertTrue(asked("4", "0"));
        RecyclerView list = list(news, 4);
        // the pinned item, then the two tips of this category
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        assertTrue(NewsScreens.texts(row(list, 2)).contains("换新机前，聊天记录这样迁移不丢失"));
    }
}
