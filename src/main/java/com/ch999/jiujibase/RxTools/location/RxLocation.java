/*
 * A process-wide singleton. locate wraps LocationOnSubscribe in an Observable that runs and
 * delivers on the main thread. checkPermission is a static check that either fine or coarse
 * location satisfies.
 */
package com.ch999.jiujibase.RxTools.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gardevex.mylib.utils.Gps;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One-shot device location as an Observable, asking for the location permission first when it is
 * missing.
 */
public class RxLocation {

    private static final RxLocation instance = new RxLocation();

    public static RxLocation get() {
        return instance;
    }

    /**
     * Emits one WGS-84 fix (state -1 when the fix failed) on the main thread.
     */
    public Observable<Gps> locate(Activity activity) {
        // Nothing runs until someone subscribes, and each subscription calls the same
        // LocationOnSubscribe again with the same activity.
        return Observable.create(new LocationOnSubscribe(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True when fine or coarse location is granted.
     */
    public static boolean checkPermission(Context context) {
        // Coarse alone returns true, so a caller that needs a precise position must check for fine
        // location itself.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
