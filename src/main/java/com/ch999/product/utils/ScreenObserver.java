/*
 * requestScreenStateUpdate sets the listener and registers the receiver once; later calls only
 * swap the listener. stopScreenStateUpdate undoes the registration and drops the listener, so any
 * broadcast still arriving is ignored.
 */
package com.ch999.product.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen turns on or off, from the system's screen broadcasts.
 */
public class ScreenObserver {
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context mContext;
    private ScreenStateListener mListener;
    /**
     * Lets the receiver be registered at most once and unregistered only while registered, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean mRegistered;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mListener = listener;
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at run time, so this cannot
        // move to a manifest.
        mContext.registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    public void stopScreenStateUpdate() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
        mListener = null;
    }
}
