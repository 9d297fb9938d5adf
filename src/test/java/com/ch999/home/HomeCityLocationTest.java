/*
 * Checks which city the home tab settles on at start-up, driving a Robolectric shadow of the
 * location service and reading the shop server's recorded calls. fixAt plants a last-known network
 * location, start empties the queue of started-activity intents and relaunches, and area reads the
 * city label. The first test is one sequence whose blocks depend on each other: the city adopted
 * on the second start is what the third start compares against, so their order must stay. The
 * second test seeds a stored city id and walks the picker tree by hand.
 */
package com.ch999.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.topic.View.fragment.AllCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.CityActivity;
import shopserver.ShopServer;

/** The home tab locates the device, looks up its city, adopts it, and offers to switch when the user has moved. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityLocationTest {
    /**
     * Both fields belong to each test instance and come from the Robolectric application; fixAt
     * writes into the shadow of this same LocationManager, so the app meets the planted location
     * through the LOCATION_SERVICE system service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** The device's network provider reports a fix (WGS-84). */
    private void fixAt(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Each call replaces the network provider's last known location, and nothing here clears
        // it back to none, which is why the case with no location runs first.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Starts the app again; the screens the last start left pending are dropped. */
    private static Activity start() {
        // The loop body is empty on purpose: getNextStartedActivity pops one intent per call, so
        // looping until null empties the queue and later reads see only what this launch starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return AppRun.launch();
    }

    private static String area(Activity main) {
        // Casts without a check, so a missing tv_area or one that is not a TextView fails with an
        // exception rather than an assertion message.
        return ((TextView) main.findViewById(R.id.tv_area)).getText().toString();
    }

    @Test
    public void theLocatedCityIsAdoptedAndAMoveOffersASwitch() {
        ShopServer server = AppRun.server();
        // Permission and provider are set once and hold for all three starts below, so between
        // them only the presence and place of the location changes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // no fix at all: after the client gives up, the city picker route is opened
        start();
        // A second drain throws away what the start opened straight away, so the picker intent
        // found below is one started after the wait.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Advancing the main looper by 31 seconds carries the shadowed clock past the client's
        // wait; the loop then polls up to 20 times, settling 100 ms each, for the picker intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Intent picker = null;
        for (int i = 0; i < 20 && picker == null; i++) {
            AppRun.settle(100);
            picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If nothing starts within the 20 polls, picker is still null and this line fails with a
        // NullPointerException.
        assertEquals(AllCityActivity.class.getName(), picker.getComponent().getClassName());
        // No position lookup and a city id of 0 together show that nothing was adopted from the
        // empty location.
        assertNull(server.last("/web/api/position/v2"));
        assertEquals(0, BaseInfo.getInstance(app).getInfo().getCityId());

        // a fix in 官渡区 on the next start: looked up by its position and adopted without asking
        fixAt(25.0151, 102.7486);
        Activity main = start();
        AppRun.settle(1500);
        // last returns the most recent call to the path; the coordinates are compared within 1e-3,
        // so rounding in the request still passes.
        ShopServer.Call lookup = server.last("/web/api/position/v2");
        assertEquals(25.0151, Double.parseDouble(lookup.param("lat")), 1e-3);
        assertEquals(102.7486, Double.parseDouble(lookup.param("lng")), 1e-3);
        assertEquals(530111, BaseInfo.getInstance(app).getInfo().getCityId());
        assertEquals("昆明市", area(main));
        // The floors request made after adoption carries the adopted city id, which shows the home
        // content was loaded for it.
        assertEquals("530111", server.last("/web/api/floors/v1").param("cityId"));

        // moved to 麒麟区: the next start asks whether to switch, and switching reloads the home for that city
        fixAt(25.4952, 103.8045);
        main = start();
        AppRun.settle(1500);
        // getLatestAlertDialog gives the last AlertDialog shown; if no prompt appeared, the cast
        // or the message read below fails.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统定位到您在麒麟区,需要切换至麒麟区吗?", shadowOf(prompt).getMessage().toString());
        // Before the tap the stored city is still the one from the previous start: showing the
        // prompt alone changes nothing.
        assertEquals(530111, BaseInfo.getInstance(app).getInfo().getCityId());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertEquals(530302, BaseInfo.getInstance(app).getInfo().getCityId());
        assertEquals("麒麟区", area(main));
        assertEquals("530302", server.last("/web/api/floors/v1").param("cityId"));
    }

    /** Taps the picker's entry of this name in the level shown. */
    private static void tapEntry(Activity picker, int grid, String name) {
        RecyclerView list = picker.findViewById(grid);
        // Only laid-out children are scanned, so an entry scrolled off the grid is never clicked;
        // the loop does not stop at a match, so entries sharing a name would each be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View entry = list.getChildAt(i);
            if (name.equals(((TextView) entry.findViewById(R.id.city_title)).getText().toString())) entry.performClick();
        }
        AppRun.settle(300);
    }

    @Test
    public void theAreaButtonPicksACityAndHomeReloadsForIt() {
        ShopServer server = AppRun.server();
        // The stored city id is set before the start, so the picker opens with the province of
        // that city, which settleUntil waits up to 5000 ms to see.
        BaseInfo.getInstance(app).update("cityid", "530102");
        Activity main = start();
        AppRun.settle(1500);
        assertTrue(main.findViewById(R.id.ll_area).performClick());
        Activity picker = AppRun.follow(3000);
        assertTrue(picker instanceof CityActivity);
        TextView province = picker.findViewById(R.id.title_1);
        assertTrue(AppRun.settleUntil(() -> "云南省".equals(province.getText().toString()), 5000)); // the tree, at the current city
        // Tapping the province title goes back to the province level, so the taps below walk
        // grid_1 for provinces, grid_2 for cities and grid_3 for districts.
        province.performClick();
        AppRun.settle(300);
        tapEntry(picker, R.id.grid_1, "四川省");
        tapEntry(picker, R.id.grid_2, "成都市");
        tapEntry(picker, R.id.grid_3, "锦江区");
        assertTrue(picker.isFinishing());

        // back on home (the picker closed over it): the area and the floors follow the picked city
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppRun.settle(1500);
        assertEquals("锦江区", area(main));
        assertEquals("510104", server.last("/web/api/floors/v1").param("cityId"));
    }
}
