/*
 * Checks the battery screen: opening the "Battery" route queues a start of BatteryService, which
 * the test creates from that intent, then feeds sticky ACTION_BATTERY_CHANGED broadcasts and a
 * current reading. The screen must show the health, charging state and voltage, and the capacity
 * the service saves in default shared preferences must match the capacity text.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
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

/** Battery check: the screen starts BatteryService, which reads the battery the test sets (state, and the current while the level drops). */
@RunWith(RobolectricTestRunner.class)
public class UserBatteryTest {

    @Test
    public void theBatteryScreenShowsHealthChargingVoltageAndCapacity() {
        AppRun.server();
        AppRun.launch();
        Context context = RuntimeEnvironment.getApplication();
        new MDRouters.Builder().build("Battery").create(context).go();
        Activity battery = AppRun.follow(3000);
        assertTrue(String.valueOf(battery), battery instanceof BatteryHealthActivity);
        // the services the start began (the beacon service) come first
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other service starts queued by the launch are skipped until the BatteryService one; null
        // means the screen never asked for it.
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
        // Sent sticky so receivers registered later still get the state; the screen is expected to
        // show overheat as the sub-healthy label, the charging status and 4215 mV as 4.2V.
        context.sendStickyBroadcast(state);
        AppRun.settle(800);
        String shown = ((TextView) battery.findViewById(R.id.tv_battery)).getText().toString();
        assertTrue(shown, shown.contains("电池亚健康") && shown.contains("充电中") && shown.contains("4.2V"));

        // the level drops by one point twice with the current at 36000: the service samples it in between
        shadowOf((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 36000);
        // The same intent is reused with the level lowered to 79, then 78; the 2500 ms pause
        // between the drops is the span the service samples.
        context.sendStickyBroadcast(state.putExtra(BatteryManager.EXTRA_LEVEL, 79));
        AppRun.settle(2500);
        context.sendStickyBroadcast(state.putExtra(BatteryManager.EXTRA_LEVEL, 78));
        AppRun.settle(800);
        // capacity = current x whole seconds sampled / 3600 / 1 % = 1000 for each second
        float capacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("BATTERT_CAPACITY", 0);
        // Any whole multiple of 1000 from 1000 upward passes, since the number of whole seconds
        // sampled depends on the run's timing; the screen must show the same value rounded, in
        // mAh.
        assertTrue(String.valueOf(capacity), capacity >= 1000 && capacity % 1000 == 0);
        assertEquals("电池容量：" + Math.round(capacity) + "mAh",
                ((TextView) battery.findViewById(R.id.tv_battery_capacity)).getText().toString());
    }
}
