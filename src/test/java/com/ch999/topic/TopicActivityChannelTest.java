/*
 * Opens the activity channel by route and checks, through both ShopServer's call log and the
 * views, that it loads the category list and then page 1 of each tab's page. It then checks that
 * the first category's grid shows its index entry plus products and grows by loading page 2.
 * Finally it opens the entry's page, sorts it by price in both directions and shares its link.
 * Robolectric does not lay out these RecyclerViews here, so laidOut forces a measure and layout
 * before reading children; drop clears queued started activities before each action whose result
 * is taken with follow.
 */
package com.ch999.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.topic.View.fragment.TopicActFragment;
import com.ch999.topic.View.fragment.TopicActNextActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.LoadFragment;
import shopserver.ShopServer;

/** The activity channel (…/hottopic): categories, a category's page with more on scrolling, an index entry with its sort and share. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityChannelTest {

    /**
     * Without this, follow could return an activity started earlier instead of the one the next
     * action opens.
     */
    private static void drop() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Measures at exactly 1080 wide and at most 6000 tall, then lays out at that size. This makes
     * the list create child views for every row the tests read, so getChildAt works.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * Reads the price view of each attached child in order, which is only as many rows as the last
     * layout produced.
     */
    private static List<String> prices(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sub_1)).getText().toString());
        }
        return out;
    }

    @Test
    public void categoriesPagesAndAnIndexEntry() {
        ShopServer server = AppRun.server();
        Activity main = AppRun.launch();
        AppRun.settle(1000);
        drop();
        new MDRouters.Builder().build("https://m.iteng.com/hottopic").create(main).go();
        Activity channel = AppRun.follow(3000);
        assertTrue(channel instanceof LoadFragment);
        AppRun.settle(2000);

        List<String> acts = new ArrayList<>();
        for (ShopServer.Call c : server.calls) {
            // Each matching call becomes "act p CategoryId". The category request has neither of
            // the last two, which shows as two trailing spaces.
            if (c.path.equals("/app/2_0/ProductComOrExp.aspx")) acts.add(c.param("act") + " " + c.param("p") + " " + c.param("CategoryId"));
        }
        // the categories first, then page 1 of each page the tabs keep
        assertEquals("GetActCategory  ", acts.get(0));
        // Both tabs' pages load page 1 up front, for categories 11 and 12.
        assertTrue(acts.toString(), acts.contains("GetActList 1 11") && acts.contains("GetActList 1 12"));
        TabLayout tabs = channel.findViewById(R.id.tab_FindFragment_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("新品首发", tabs.getTabAt(0).getText().toString());
        assertEquals("配件狂欢", tabs.getTabAt(1).getText().toString());

        // the first category: its index entry across, then its products two a row
        TopicActFragment first = null;
        for (Fragment f : ((FragmentActivity) channel).getSupportFragmentManager().getFragments()) {
            // Takes the first TopicActFragment in the fragment manager's order, the page for
            // category 11.
            if (f instanceof TopicActFragment && first == null) first = (TopicActFragment) f;
        }
        RecyclerView grid = laidOut(first.getView().findViewById(R.id.swipe_target));
        // One index entry plus 4 products; after page 2 loads it becomes one entry plus 6.
        assertEquals(1 + 4, grid.getAdapter().getItemCount());
        assertEquals("旗舰手机专场", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_index_name)).getText().toString());

        // more on reaching the end: page 2 adds the rest
        ((SwipeToLoadLayout) first.getView().findViewById(R.id.swipe_load_layout)).setLoadingMore(true);
        AppRun.settle(1500);
        assertEquals("2", server.last("/app/2_0/ProductComOrExp.aspx").param("p"));
        assertEquals("11", server.last("/app/2_0/ProductComOrExp.aspx").param("CategoryId"));
        assertEquals(1 + 6, grid.getAdapter().getItemCount());

        // the index entry's own page, sorted by price both ways
        drop();
        grid.getChildAt(0).performClick();
        Activity entry = AppRun.follow(3000);
        assertTrue(entry instanceof TopicActNextActivity);
        AppRun.settle(500);
        RecyclerView products = laidOut(entry.findViewById(R.id.act_next_recycle));
        Spinner sort = entry.findViewById(R.id.spinner);
        // Selection 1 orders prices high to low and selection 2 low to high. The list is laid out
        // again after each so its children are rebound.
        sort.setSelection(1);
        AppRun.settle(300);
        laidOut(products);
        assertEquals(List.of("¥5999.0", "¥5499.0", "¥4999.0"), prices(products));
        sort.setSelection(2);
        AppRun.settle(300);
        laidOut(products);
        assertEquals(List.of("¥4999.0", "¥5499.0", "¥5999.0"), prices(products));

        // share: the entry's page link
        drop();
        ((com.ch999.View.MDToolbar) entry.findViewById(R.id.toolbar)).getRightTitleView().performClick();
        Activity share = AppRun.follow(3000);
        assertTrue(share instanceof MyShareActivity);
        // The share screen receives a ShareData whose url is the entry's page link, keyed by its
        // act id.
        assertEquals("https://m.shop.example/themeActivity/detail.aspx?actid=301", ((ShareData) share.getIntent().getSerializableExtra("data")).getUrl());
    }
}
