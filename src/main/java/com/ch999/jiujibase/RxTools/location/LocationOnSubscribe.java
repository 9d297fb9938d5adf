/*
 * Turns a single location lookup into an RxJava 1 Observable of Gps. On subscription it makes sure
 * location permission is held, asking for coarse and fine location through RxPermissions when
 * RxLocation.checkPermission returns false. It then hands MDLocationClient a listener that
 * forwards each result to the subscriber, and a result through onReceiveLocation emits once and
 * completes the stream.
 */
package com.ch999.jiujibase.RxTools.location;

import android.app.Activity;

import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.utils.Gps;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LocationOnSubscribe implements Observable.OnSubscribe<Gps> {
    /**
     * An Activity is needed because RxPermissions is built from it; MDLocationClient only keeps
     * its application context.
     */
    private final Activity context;

    public LocationOnSubscribe(final Activity context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super Gps> subscriber) {
        // The permission request is asynchronous, and locating starts only after the grant result
        // comes back true.
        if (!RxLocation.checkPermission(context)) {
            new RxPermissions(context).request(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aboolean) {
                            if (aboolean) {
                                Logs.Debug("aboolean==" + aboolean);
                                setLisener(subscriber);
                            }
                        }
                    });
        } else {
            setLisener(subscriber);
        }
    }

    /**
     * Each subscription gets its own listener bound to that subscriber. onReceiveLocation emits
     * and then completes, onReceTestLocation emits without completing, and onReceTestLocationFail
     * ends the stream with onError.
     */
    private void setLisener(final Subscriber<? super Gps> subscriber) {
        MDLocationListener listener = new MDLocationListener() {

            @Override
            public void onReceTestLocation(Gps location) {
                subscriber.onNext(location);
            }

            @Override
            public void onReceTestLocationFail(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onReceiveLocation(Gps location) {
                subscriber.onNext(location);
                subscriber.onCompleted();
            }

        };
        MDLocationClient mdLocationClient = new MDLocationClient(context);
        // locate runs on the instance returned by get, not on mdLocationClient itself.
        mdLocationClient.get(context).locate(listener);
    }

}
