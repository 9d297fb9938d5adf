/*
 * Detects shakes from the accelerometer and reports them to an OnShakeListener. The constructor
 * adds the helper as a lifecycle observer and starts listening. ON_RESUME calls start to register
 * again and ON_PAUSE calls stop to unregister. onSensorChanged samples at most every 50 ms and
 * compares the change in acceleration since the last sample against 5000, scaled by the elapsed
 * time.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class SensorManagerHelper implements SensorEventListener, LifecycleObserver {

    private final int SPEED_SHRESHOLD = 5000;
    private int UPDATE_INTERVAL_TIME = 50;

    private SensorManager sensorManager;
    private Sensor sensor;

    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    private Context context;

    private OnShakeListener onShakeListener;

    public SensorManagerHelper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        lifecycleOwner.getLifecycle().addObserver(this);
        start();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void start() {

        // Without a sensor service or an accelerometer, nothing is registered and onShake never
        // fires.
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Events less than 50 ms after the last accepted one are dropped. The first event always
        // passes, because lastUpdateTime starts at 0.
        if (timeInterval < UPDATE_INTERVAL_TIME) return;
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Example: deltas of 30, 40 and 0 over 50 ms give a magnitude of 50, so 50 / 50 × 10000 =
        // 10000. That is at least 5000, so onShake fires. Deltas of 3, 4 and 0 give 1000, which
        // does not fire.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // With no listener set, shakes are detected but not reported.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }

}
