/*
 * Tests the city picker opened from the store finder. It seeds a current city and a network
 * location fix, opens the picker, and checks the hot-city grid, the recent list, the located
 * county and the area tree's opening path. Picking a hot city must finish the picker with result
 * code 101, save the new area in BaseInfo and post two events on the Otto bus, which this test
 * collects by registering itself. The test then passes the result back to the finder by hand and
 * reopens the picker to check the recent list and the located-county shortcut.
 */
package com.ch999.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.topic.View.fragment.AllCityActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.LoadFragment;
import shopserver.ShopServer;

/** The city picker, opened from the store finder's "切换城市": hot, recent, located and the area tree; the pick is kept and handed back. */
@RunWith(RobolectricTestRunner.class)
public class TopicCityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in the order the bus posts events, while the test is registered.
     */
    private final List<BusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    /** The device reports a fix in 官渡区. */
    private void fixInGuandu() {
        // Grants fine location, enables the network provider and sets its last known fix, so the
        // picker has a located area to show.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.0151);
        fix.setLongitude(102.7486);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Builds each cell through the adapter directly instead of reading laid-out children, so it
     * works without a layout pass. It returns every cell's R.id.title text in order.
     */
    private static List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static Activity openPicker(Activity finder) {
        // Empties the queue of started activities so that follow returns the picker and not an
        // earlier screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertTrue(finder.findViewById(R.id.chioce_city).performClick());
        Activity picker = AppRun.follow(3000);
        assertTrue(picker instanceof AllCityActivity);
        // The 1500 ms settle gives the picker time to make its hot-area and area-tree requests and
        // render them.
        AppRun.settle(1500);
        return picker;
    }

    @Test
    public void aHotCityIsPickedKeptAndHandedBack() {
        ShopServer server = AppRun.server();
        fixInGuandu();
        Activity main = AppRun.launch();
        AppRun.settle(1000);
        // Seeds the current city before the finder opens, so both the finder's header and the
        // picker's tree start from it.
        BaseInfo.getInstance(app).update("cityid", "530102");
        BaseInfo.getInstance(app).update("cityname", "昆明市区");
        // Registered before any pick so that both events the pick posts are captured.
        BusProvider.getInstance().register(this);

        new MDRouters.Builder().build("https://m.iteng.com/store").create(main).go();
        Activity finder = AppRun.follow(3000);
        assertTrue(finder instanceof LoadFragment);
        AppRun.settle(1000);
        assertEquals("昆明市区", ((TextView) finder.findViewById(R.id.tv_cityname)).getText().toString());

        Activity picker = openPicker(finder);
        assertNotNull(server.last("/web/api/area/hotArea/v1"));
        assertNotNull(server.last("/web/api/area/allAreaTree/v1"));
        // six hot cities at most, the current city as the recent one, the located county
        GridView hot = picker.findViewById(R.id.top_area);
        assertEquals(List.of("昆明市", "昆明市", "曲靖市", "贵阳市", "成都市", "红河州"), cells(hot));
        assertEquals(List.of("昆明市区"), cells(picker.findViewById(R.id.ll_his)));
        assertEquals("官渡区", ((TextView) picker.findViewById(R.id.current_city)).getText().toString());
        // the tree opens at the current city: 云南省 > 昆明市 > (choose a county)
        assertEquals("云南省", ((TextView) picker.findViewById(R.id.title_1)).getText().toString());
        assertEquals("昆明市", ((TextView) picker.findViewById(R.id.title_2)).getText().toString());
        assertEquals("请选择", ((TextView) picker.findViewById(R.id.title_3)).getText().toString());

        // pick 曲靖市 (麒麟区) among the hot cities
        hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
        AppRun.settle(300);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The result carries the city's id and name, while BaseInfo stores the county name 麒麟区
        // under the same id, along with pid 53.
        assertEquals(101, shadowPicker.getResultCode());
        Intent result = shadowPicker.getResultIntent();
        assertEquals("530302", result.getStringExtra("cityId"));
        assertEquals("曲靖市", result.getStringExtra("cityName"));
        assertEquals(530302, BaseInfo.getInstance(app).getInfo().getCityId());
        assertEquals("麒麟区", BaseInfo.getInstance(app).getInfo().getCityName());
        assertEquals(53, BaseInfo.getInstance(app).getInfo().getPid());
        // Two events in this order: action 10013 carrying the county name, then 10019 carrying the
        // city id.
        assertEquals("10013:麒麟区", events.get(0).getAction() + ":" + events.get(0).getObject());
        assertEquals("10019:530302", events.get(1).getAction() + ":" + events.get(1).getObject());

        // the finder takes the city back: its header follows, and the stores of the new city are asked for
        shadowOf(finder).receiveResult(shadowOf(finder).getNextStartedActivityForResult().intent, 101, result);
        AppRun.settle(800);
        assertEquals("麒麟区", ((TextView) finder.findViewById(R.id.tv_cityname)).getText().toString());

        // opened again, the picker lists the picked city first among the recent ones; the located county picks it at once
        Activity again = openPicker(finder);
        // The new pick comes before the earlier city, newest first.
        assertEquals(List.of("麒麟区", "昆明市区"), cells(again.findViewById(R.id.ll_his)));
        assertTrue(again.findViewById(R.id.current_city).performClick());
        // Tapping the located county saves its id at once and returns its name as the result.
        assertEquals(530111, BaseInfo.getInstance(app).getInfo().getCityId());
        assertEquals("官渡区", shadowOf(again).getResultIntent().getStringExtra("cityName"));
        BusProvider.getInstance().unregister(this);
    }
}
