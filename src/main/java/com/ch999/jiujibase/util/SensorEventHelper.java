package com.ch999.jiujibase.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.amap.api.maps2d.model.Marker;

/**
 * Turns the map's own-location marker to the phone's heading, read from the orientation sensor
 * and corrected for the screen's rotation.
 */
public class SensorEventHelper implements SensorEventListener {
    private static final long MIN_INTERVAL = 100;
    private final Activity mActivity;
    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private Marker mMarker;
    private long mLastTime;
    private float mAngle;

    public SensorEventHelper(Activity activity) {
        mActivity = activity;
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - mLastTime < MIN_INTERVAL) {
            return;
        }
        float angle = (event.values[0] + screenRotation()) % 360;
        if (Math.abs(angle - mAngle) < 3.0f) {
            return;
        }
        mAngle = angle;
        if (mMarker != null) {
            mMarker.setRotateAngle(360 - angle);
        }
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int screenRotation() {
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
