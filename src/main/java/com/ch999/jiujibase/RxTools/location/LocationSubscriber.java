/*
 * Turns a location stream into two callbacks: each fix goes to onLocatedSucc, and a null item or a
 * stream error goes to onLocatedFail.
 */
package com.ch999.jiujibase.RxTools.location;

import com.gardevex.mylib.utils.Gps;

import rx.Subscriber;

/**
 * Subscriber of RxLocation.locate(): a delivered fix goes to onLocatedSucc (callers check
 * state -1 for a failed fix), a missing fix or an error to onLocatedFail.
 */
public abstract class LocationSubscriber extends Subscriber<Gps> {

    public abstract void onLocatedSucc(Gps gps);

    public abstract void onLocatedFail(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onLocatedFail(e);
    }

    @Override
    public void onNext(Gps gps) {
        if (gps != null) {
            onLocatedSucc(gps);
        } else {
            onLocatedFail(new NullPointerException("no location"));
        }
    }
}
