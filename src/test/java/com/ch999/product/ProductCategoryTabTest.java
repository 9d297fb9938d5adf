/*
 * Tests the category tab of the launcher's main screen against the test ShopServer. setUp opens
 * tab 1 and keeps its ProductCategoryFragment. The left list picks a page of a ViewPager, and
 * page() finds the CategoryListFragment that the pager currently shows. The tests check the tree's
 * texts and the links its children open, the special-sale page's flipper, the same tree under the
 * goods/unsale route, and that returning to the screen requests the tree again only after its
 * saved request time is older than ten minutes. Requests are counted from the server's call log.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ch999.product.View.activity.ProductActivity;
import com.ch999.product.View.activity.ProductSearchNewListActivity;
import com.ch999.product.View.fragment.CategoryListFragment;
import com.ch999.product.View.fragment.ProductCategoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ch999.app.UI.AppRun;
import com.gardevex.mylib.Routers.MDRouters;
import config.PreferencesProcess;
import shopserver.ShopServer;

/** The category tree on MainActivity's tab 1, the special-sale page. From the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ProductCategoryTabTest {
    /**
     * The path of the tree request, used both to find its latest call and to count how often it
     * was made.
     */
    private static final String CATEGORY = "/web/api/products/category/v1";
    private ShopServer server;
    private FragmentActivity main;
    private ProductCategoryFragment tab;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = (FragmentActivity) AppRun.launch();
        // The tab opens under the fragment tag "main_tab_1". The 1500 ms wait lets the first tree
        // request finish, which the reload test counts as call 1.
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_category).performClick());
        AppRun.settle(1500);
        tab = (ProductCategoryFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
    }

    /** The sub-list page that the pager shows. */
    private CategoryListFragment page() {
        ViewPager pager = tab.getView().findViewById(R.id.vp_sub_list);
        // Among the tab's child fragments, it returns the CategoryListFragment that has a view and
        // is the same object the pager adapter gives for the current position, so hidden pages are
        // skipped.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment && f.getView() != null
                    && f == ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())) {
                return (CategoryListFragment) f;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Counts every recorded call with exactly this path, where server.last would show only the
     * latest one.
     */
    private int calls(String path) {
        int n = 0;
        for (ShopServer.Call c : server.calls) if (c.path.equals(path)) n++;
        return n;
    }

    /** The user leaves the app's main screen and comes back to it (pause, then resume). */
    private void leaveAndReturn() {
        // performPause and performResume are not public Activity methods, so they are called by
        // reflection to run the pause and resume lifecycle without finishing the activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "return"));
    }

    @Test
    public void treeShowsCategoriesAndAChildOpensItsLink() {
        assertNotNull(server.last(CATEGORY));
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("手机", "平板", "耳机", "特卖", "热门品牌", "全部手机", "Apple", "华为")));

        // a child of the grid routes to its link, the product list (with the style for the list)
        RecyclerView groups = page().getView().findViewById(R.id.product_category_sub_list);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.sub_grid);
        // Empties the queue of started intents so that only what the grid click starts remains
        // when the opened activity is followed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertTrue(grid.getChildAt(2).performClick());
        Activity opened = AppRun.follow(3000);
        assertTrue(String.valueOf(opened), opened instanceof ProductSearchNewListActivity);
        assertEquals("2-3-0-0-0-0_0.html", opened.getIntent().getStringExtra("coll"));

        // the left column picks the page: 平板 has a header (picture and link) and its own groups
        RecyclerView left = tab.getView().findViewById(R.id.product_category_main_list);
        // Child 1 of the left column is the second top category, and the pager moves to the same
        // index.
        assertTrue(left.getChildAt(1).performClick());
        AppRun.settle(500);
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.vp_sub_list)).getCurrentItem());
        assertTrue(AppRun.texts(main).containsAll(List.of("平板电脑", "iPad", "华为平板")));

        // the route goods/unsale shows the same tree in ProductActivity
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        new MDRouters.Builder().build("goods/unsale").create(main).go();
        Activity product = AppRun.follow(3000);
        assertTrue(String.valueOf(product), product instanceof ProductActivity);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(product).containsAll(List.of("手机", "平板", "全部手机")));
    }

    @Test
    public void specialSalePageShowsSamplesAndCardsAndFlips() {
        RecyclerView left = tab.getView().findViewById(R.id.product_category_main_list);
        // Child 3 of the left column is the special-sale entry, which loads its own data from the
        // special-sale path.
        assertTrue(left.getChildAt(3).performClick());
        AppRun.settle(1500);
        assertNotNull(server.last("/web/api/bargain/getSpecialSale/v1"));
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("实时特卖", "手机特卖", "Apple iPhone 15 128GB", "¥4599", "省", "¥400")));
        // the sample flipper counts down and shows the next batch of four after 9 s
        ViewGroup flipper = page().getView().findViewById(R.id.vf_real_time_sale);
        // The flipper has two batches, so one flip moves the displayed child from 0 to 1.
        assertEquals(2, flipper.getChildCount());
        assertEquals(0, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(1, ((android.widget.ViewFlipper) flipper).getDisplayedChild());
    }

    @Test
    public void treeReloadsOnReturnOnlyAfterTenMinutes() {
        // setUp made exactly one tree request. A pause and resume straight after it must not add
        // another.
        assertEquals(1, calls(CATEGORY));
        leaveAndReturn();
        AppRun.settle(300);
        assertEquals(1, calls(CATEGORY));
        // Sets the saved request time 11 minutes back (11 * 60 * 1000 = 660000 ms), which is past
        // the ten-minute limit, so the next resume requests the tree again.
        PreferencesProcess.putLong("category_last_request_time", System.currentTimeMillis() - 11 * 60 * 1000);
        leaveAndReturn();
        AppRun.settle(800);
        assertEquals(2, calls(CATEGORY));
        assertTrue(AppRun.texts(main).contains("热门品牌"));
    }
}
