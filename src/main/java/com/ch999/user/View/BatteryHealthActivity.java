/*
 * Subscribes to the Otto bus, then starts BatteryService, which posts battery events; onPostEvent
 * updates the two text views from them. Registration in onCreate is paired with unregistration in
 * onDestroy, so the screen gets events only while it exists.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Model.BatteryData;
import com.ch999.user.R;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

/** The battery check: starts BatteryService and shows what it measures. */
public class BatteryHealthActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar mToolbar;
    private TextView mBatteryTv;
    private TextView mCapacityTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_health);
        // Registered before the service starts, so early events are not missed.
        BusProvider.getInstance().register(this);
        findViewById();
        setUp();
        startService(new Intent(this, BatteryService.class));
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        mBatteryTv = findViewById(R.id.tv_battery);
        mCapacityTv = findViewById(R.id.tv_battery_capacity);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle("电池检测");
        mToolbar.setRightTitle("");
        mToolbar.setOnMenuClickListener(this);
    }

    @Override
    public void refreshView() {
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Two actions are handled: one carries BatteryData and shows its toString text, and the
        // other only signals that a new capacity was stored in the default shared preferences. The
        // instanceof check also rules out a null object.
        if (event.getAction() == 6710886 && event.getObject() instanceof BatteryData) {
            mBatteryTv.setText(event.getObject().toString());
        } else if (event.getAction() == 6710887) {
            // a measured discharge: the capacity BatteryService keeps (averaged with earlier ones)
            float capacity = PreferenceManager.getDefaultSharedPreferences(this).getFloat("BATTERT_CAPACITY", 0);
            // Math.round turns the stored float into a whole number, so 2999.6 shows as 3000mAh;
            // with nothing stored, the default 0 gives 0mAh.
            mCapacityTv.setText("电池容量：" + Math.round(capacity) + "mAh");
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
