/*
 * Checks the favourites and browsing-history lists of a logged-in user against ShopServer. setUp
 * writes the session into BaseInfo. Favourites are opened from the centre's grid, history from its
 * route. list() forces a layout, so the RecyclerView binds its rows before the tests read counts
 * or click row views. After each delete or clear the tests check both the list's item count and
 * the server's request log or data.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.View.CollectionActivity;
import com.ch999.user.View.HistoryActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Favourites (from the centre) and browsing history: list, delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordsTest {
    private ShopServer server;
    private Context context;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
    }

    /**
     * Measures and lays out the list at 1080 x 4000, so every row is bound; without this,
     * findViewHolderForAdapterPosition returns null. It is called again after each change to lay
     * out the new data.
     */
    private RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_records);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * The toolbar's right title is the clear-all action; no dialog is confirmed here, and the
     * tests expect the list to be empty afterwards.
     */
    private void clearAll(Activity a) {
        ((MDToolbar) a.findViewById(R.id.toolbar)).getRightTitleView().performClick();
        AppRun.settle(1500);
    }

    @Test
    public void favouritesFromTheCentreDeleteOneAndClearAll() {
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) AppRun.settle(0);
        // The activity queue was emptied just before, so the activity followed after the grid
        // click is the favourites screen.
        AdapterView<?> grid = main.findViewById(ch999.app.UI.R.id.fl_tab_user).findViewById(R.id.mgv_my_account);
        // Grid position 3 is the favourites entry.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Activity favourites = AppRun.follow(3000);
        assertTrue(String.valueOf(favourites), favourites instanceof CollectionActivity);
        AppRun.settle(1000);
        RecyclerView rv = list(favourites);
        // The server holds three favourites for this user.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(AppRun.texts(favourites).contains("Apple iPhone 16 128GB"));

        // the product no longer sold has its own delete button
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        AppRun.settle(1500);
        // The third row's delete button sends that favourite's collectionId, 503, and the list
        // shrinks to two.
        assertEquals("503", server.last("/web/api/user/deleteMyCollection/v1").param("collectionId"));
        assertEquals(2, list(favourites).getAdapter().getItemCount());

        clearAll(favourites);
        assertEquals(0, list(favourites).getAdapter().getItemCount());
        // Clearing empties the server's favourites array for user 10086, not only the screen.
        assertEquals(0, server.data.getJSONObject("userFavorites").getJSONArray("10086").size());
    }

    @Test
    public void historyListsWhatWasViewedAndClears() {
        new MDRouters.Builder().build("https://m.iteng.com/member/history").create(context).go();
        Activity history = AppRun.follow(3000);
        assertTrue(String.valueOf(history), history instanceof HistoryActivity);
        AppRun.settle(1000);
        // The server holds two history records; clearing sends the clean request and empties the
        // list.
        assertEquals(2, list(history).getAdapter().getItemCount());
        clearAll(history);
        assertTrue(server.last("/web/api/userBrowse/clean/v2") != null);
        assertEquals(0, list(history).getAdapter().getItemCount());
    }
}
