/*
 * Tests the beacon flow end to end. After launch and a login saved into BaseInfo, the main page
 * starts LocalBeaconService, which fetches and caches the beacon list. scan() then feeds fake
 * ranging results straight into the notifiers the service registered on BeaconManager. The test
 * checks which beacons are reported, that the reply opens a dialog screen, and that a repeat
 * within the frequency is not reported again. setUp marks Bluetooth LE as a system feature of the
 * phone.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.chatjiuji.activity.GlobalDialogActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.gardevex.cache.MDCache;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ch999.app.UI.service.LocalBeaconService;
import shopserver.ShopServer;

/** The main page starts the beacon service; beacons that a scan finds are reported when due. */
@RunWith(RobolectricTestRunner.class)
public class BeaconReportTest {
    /**
     * This proximity UUID is shared by every test beacon, and reports are compared against it in
     * lower case.
     */
    private static final String UUID = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // the phone has Bluetooth LE
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    private Beacon beacon(String minor, int rssi) {
        // Major 10001 and tx power -59 are fixed; only minor and rssi vary between beacons.
        return new Beacon.Builder().setId1(UUID).setId2("10001").setId3(minor).setRssi(rssi).setTxPower(-59).build();
    }

    /** What a scan in the store would hand the service's notifiers. */
    private void scan(Beacon... found) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        // A region with null ids matches any beacon, and it is named after the package.
        Region region = new Region(app.getPackageName(), null, null, null);
        // Region entry is announced before ranging, and every registered notifier gets the same
        // list of found beacons.
        for (MonitorNotifier notifier : manager.getMonitoringNotifiers()) notifier.didEnterRegion(region);
        for (RangeNotifier notifier : manager.getRangingNotifiers()) notifier.didRangeBeaconsInRegion(Arrays.asList(found), region);
        // 800 ms lets the resulting report requests reach the server.
        AppRun.settle(800);
    }

    @Test
    public void aDueBeaconIsReportedWithItsDataAndTheReplysDialogShows() {
        AppRun.launch();
        BaseInfo.getInstance(app).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":"
                + "{\"username\":\"小明\",\"authorization\":\"tok-10086\"},\"extra\":{\"userInfo\":{\"userId\":\"10086\"}}}", UserData.class));
        // Takes the service intent the main page started. Robolectric does not run started
        // services by itself, so the service is built from this intent by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalBeaconService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) means no flags and start id 1.
        Robolectric.buildService(LocalBeaconService.class, started).create().startCommand(0, 1);
        AppRun.settle(800);
        // the list is fetched and cached
        assertNotNull(server.last("/web/api/lbs/beaconInfo/list"));
        // The cached list is read back by key and must include the major 10001.
        assertTrue(new MDCache(app).getString("BeaconInfo").contains("10001"));

        // minor 1 reports always; minor 2 only while the app is not running
        scan(beacon("1", -61), beacon("2", -70));
        // There is one report, not two: minor 2 is left out because the app is running.
        List<JSONObject> reports = ShopServer.list(server.array("beaconReports"));
        assertEquals(1, reports.size());
        // Compared in lower case, so the letter case used in the report does not matter.
        assertEquals(UUID, reports.get(0).getString("beaconUuid").toLowerCase());
        assertEquals("1", reports.get(0).getString("minor"));
        assertEquals(-61, reports.get(0).getIntValue("rssi"));
        assertEquals("10086", reports.get(0).getString("userId"));

        // The server's reply to the report starts GlobalDialogActivity, which then shows the
        // dialog.
        Activity dialogScreen = AppRun.follow(2000);
        assertTrue(dialogScreen instanceof GlobalDialogActivity);
        AppRun.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).toString().contains("您已到达五一路店"));

        // seen again within its frequency: not due yet
        scan(beacon("1", -58));
        // The count is still 1, so the -58 sighting sent no request.
        assertEquals(1, server.array("beaconReports").size());
    }
}
