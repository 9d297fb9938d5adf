/*
 * One Bus for the whole app, whose posts always reach subscribers on the main thread. From another
 * thread, post returns before the subscribers run.
 */
package com.gardevex.mylib.ottoBusProvider;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app-wide otto Bus. Events posted off the main thread are handed to the main thread, where
 * the subscribers run.
 */
public class BusProvider extends Bus {
    private static final BusProvider INSTANCE = new BusProvider();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // BusProvider.super calls Bus.post rather than this override, so the queued
                    // event is delivered instead of being rescheduled.
                    BusProvider.super.post(event);
                }
            });
        }
    }
}
