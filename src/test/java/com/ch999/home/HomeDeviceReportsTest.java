/*
 * Seeds a device id and two stored demo-machine viewing records, launches the app, and checks what
 * the home start sends: a POST with the id, and an upload of only the qualifying record. The
 * assertions read the shop server's recorded calls and stored arrays, then the records still held
 * by ModelMachineRecordHelper, so they cover both the request and the local removal after it was
 * accepted.
 */
package com.ch999.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.ModelMachineRecordEntity;
import com.ch999.jiujibase.util.ModelMachineRecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Opening the home tab reports the device id and uploads the stored demo-machine viewing times. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceReportsTest {

    @Test
    public void theDeviceIdAndTheStoredViewingTimesReachTheServer() {
        ShopServer server = AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        // The id is written into Settings.Secure before the launch so the imei field of the device
        // report can be matched against it exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // viewing times of an earlier day, in ms: 90 minutes of one demo machine, one minute of another
        ModelMachineRecordHelper.getInstance().saveRecord("2024-05-20", "68866", "12", 90 * 60 * 1000L);
        // Durations are stored in milliseconds: 90 * 60 * 1000 is 5,400,000 ms and 60 * 1000 is
        // 60,000 ms, one on each side of the six-minute line (360,000 ms).
        ModelMachineRecordHelper.getInstance().saveRecord("2024-05-20", "68901", "12", 60 * 1000L);

        AppRun.launch();
        AppRun.settle(1000);

        ShopServer.Call device = server.last("/web/api/phoneDevices/add/v1");
        assertEquals("POST", device.method);
        assertEquals("a1b2c3d4e5f60718", JSON.parseObject(device.body).getString("imei"));
        // A single entry in phoneDevices shows the report went up once during this start.
        assertEquals(1, server.array("phoneDevices").size());

        // only the record of at least six minutes goes up, in hours; once accepted it is no longer stored
        ShopServer.Call record = server.last("/webView/webapi.aspx");
        assertNotNull(record);
        assertEquals("www.store.example", record.host);
        assertEquals("68866", record.param("ppid"));
        assertEquals("12", record.param("area"));
        // 5,400,000 ms divided by 3,600,000 ms per hour is 1.5, sent with two decimals as 1.50.
        assertEquals("1.50", record.param("duration"));
        assertEquals("2024-05-20", record.param("date"));
        assertEquals(1, server.array("modelMachineRecords").size());
        List<ModelMachineRecordEntity> left = ModelMachineRecordHelper.getInstance().getRecord();
        // The one-minute record stays behind, still grouped under its day and now the only bean
        // there.
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getRecordBeans().size());
        assertEquals("68901", left.get(0).getRecordBeans().get(0).getPpid());
    }
}
