/*
 * Checks where taps on home-tab floors and the top bar lead. setUp launches the app and keeps its
 * HomeFragment, floor finds a holder of a given class in a sub-tab's list, and tap and open clear
 * pending starts, perform the tap and return the activity that follows. Assertions go by activity
 * class and intent extras, so they test how the app's router rules map links to screens. The link
 * test runs its steps in order: the ticker moves the pager to the headline tab before that tab's
 * list is searched.
 */
package com.ch999.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ch999.home.View.HomeFragment;
import com.ch999.home.View.HomeSubFragment;
import com.ch999.home.holder.FloorStyle2Holder;
import com.ch999.home.holder.HomeScrollableAdvHolder;
import com.ch999.home.holder.HomeToutiaoHolder;
import com.ch999.home.holder.ScrollNewsHolder;
import com.ch999.msgcenter.View.MessageCenterActivity;
import com.ch999.news.View.NewsDetailActivity;
import com.ch999.news.View.PicNewsActivity;
import com.ch999.product.View.activity.ProductDetailActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import ch999.app.UI.AppRun;
import ch999.app.UI.View.CityActivity;
import ch999.app.UI.View.MainActivity;

/** What the home tab's floors and top bar open, through the app's router rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeOpenLinksTest {
    private HomeFragment home;

    @Before
    public void setUp() {
        AppRun.server();
        Activity main = AppRun.launch();
        AppRun.settle(1500);
        // With several HomeFragment instances the last is kept; with none, home stays null and
        // every test fails on first use.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
    }

    /** Taps the view and returns the screen that opens (what the start left pending is dropped first). */
    private Activity tap(View view) {
        // performClick returns false when the view has no click listener, which fails the
        // assertTrue.
        return open(() -> assertTrue(view.performClick()));
    }

    /** Taps a row of a list. */
    private Activity tap(ListView list, int row) {
        // The row view, position and id are all given as row; getChildAt counts laid-out children,
        // so the row must be on screen.
        return open(() -> assertTrue(list.performItemClick(list.getChildAt(row), row, row)));
    }

    private Activity open(Runnable tap) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap.run();
        // follow waits up to 3000 ms; a null result fails with the "nothing opened" message.
        Activity opened = AppRun.follow(3000);
        assertNotNull("nothing opened", opened);
        return opened;
    }

    /** The floor holder of the type in the tab's list, scrolled into view. */
    private <T extends RecyclerView.ViewHolder> T floor(String labelId, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Child fragments of other kinds or other label ids are skipped, so only the list of
            // the wanted tab is searched.
            if (!(f instanceof HomeSubFragment) || !labelId.equals(((HomeSubFragment) f).getLabelId())) continue;
            RecyclerView list = f.getView().findViewById(R.id.sub_recycler_view);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each position is scrolled to and settled for 100 ms in turn, and the first
                // holder of the wanted class is returned.
                list.scrollToPosition(i);
                AppRun.settle(100);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (type.isInstance(holder)) return type.cast(holder);
            }
        }
        // Reached when no tab of that id is found or its list holds no holder of the class.
        throw new AssertionError("no " + type.getSimpleName() + " in tab " + labelId);
    }

    @Test
    public void floorItemsBannersAndHeadlinesOpenTheirLinks() {
        // banner item 2 (swiped to): a product link opens the product
        BGABanner banner = floor("1001", HomeScrollableAdvHolder.class).itemView.findViewById(R.id.banner);
        // Index 1 is the banner's second item, the one that holds a product link.
        banner.setCurrentItem(1);
        Activity product = tap(banner.getItemImageView(1));
        assertTrue(product.getClass().getName(), product instanceof ProductDetailActivity);
        assertEquals("68866", product.getIntent().getStringExtra("ppid"));

        // quick entry "手机": a main-tab link, which the router rules turn into the category tab
        ViewGroup entries = (ViewGroup) ((ViewGroup) floor("1001", FloorStyle2Holder.class).itemView).getChildAt(0);
        Activity tab = tap(entries.getChildAt(0));
        assertTrue(tab instanceof MainActivity);
        // The category tab is chosen by the "index" extra, and -1 marks an intent that has no such
        // extra.
        assertEquals(MainActivity.TAB_CATEGORY, tab.getIntent().getIntExtra("index", -1));

        // the headline ticker switches to the headline tab
        ViewGroup ticker = floor("1001", ScrollNewsHolder.class).itemView.findViewById(R.id.viewflipper_news);
        ticker.getChildAt(0).performClick();
        AppRun.settle(500);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // Page index 4 of the home pager is the headline tab whose list is searched next.
        assertEquals(4, pager.getCurrentItem());

        // there a type-1 headline opens its article link: the news rule opens the article screen with its id
        ListView headlines = (ListView) floor("1005", HomeToutiaoHolder.class).itemView;
        Activity article = tap(headlines, 0);
        assertTrue(article.getClass().getName(), article instanceof NewsDetailActivity);
        assertEquals(9101, article.getIntent().getIntExtra("id", 0));
        // a picture headline opens the route NewsPic: the picture news screen with its id
        Activity pictures = tap(headlines, 1);
        assertTrue(pictures.getClass().getName(), pictures instanceof PicNewsActivity);
        assertEquals(9102, pictures.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void topBarActionsOpenTheirRoutes() {
        // search: the product search page
        assertTrue(tap(home.getView().findViewById(R.id.vf_search)) instanceof com.ch999.product.View.activity.ProductSearchActivity);
        // messages: the message centre
        assertTrue(tap(home.getView().findViewById(R.id.imb_msg)) instanceof MessageCenterActivity);
        // the city bar opens the city screen
        assertTrue(tap(home.getView().findViewById(R.id.ll_area)) instanceof CityActivity);
        // not logged in: the log-in button opens the login screen
        assertTrue(tap(home.getView().findViewById(R.id.btn_home_login)) instanceof com.ch999.user.LoginActivity);
    }
}
