package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.ch999.user.View.BatteryHealthActivity;
import com.ch999.user.View.BatteryService;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch999.app.UI.AppRun;

/** U22 battery check: the screen starts BatteryService, which reads the battery the test sets. */
@RunWith(RobolectricTestRunner.class)
public class UserBatteryTest {

    @Test
    public void theBatteryScreenShowsHealthChargingAndVoltage() {
        AppRun.server();
        AppRun.launch();
        Context context = RuntimeEnvironment.getApplication();
        new MDRouters.Builder().build("Battery").create(context).go();
        Activity battery = AppRun.follow(3000);
        assertTrue(String.valueOf(battery), battery instanceof BatteryHealthActivity);
        // the services the start began (the beacon service) come first
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !BatteryService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        // the system creates the service the screen asked for
        Robolectric.buildService(BatteryService.class, started).create().startCommand(0, 1);

        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4215);
        context.sendStickyBroadcast(state);
        AppRun.settle(800);
        String shown = ((TextView) battery.findViewById(R.id.tv_battery)).getText().toString();
        assertTrue(shown, shown.contains("电池亚健康") && shown.contains("充电中") && shown.contains("4.2V"));
    }
}
