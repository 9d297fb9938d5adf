/*
 * Three callbacks: a normal fix, a test fix, and a test fix failure.
 */
package com.ch999.jiujibase.RxTools.location;

import com.gardevex.mylib.utils.Gps;

/**
 * Receives the result of one MDLocationClient.locate() call.
 */
public interface MDLocationListener {
    void onReceiveLocation(Gps location);

    void onReceTestLocation(Gps location);

    void onReceTestLocationFail(Throwable e);
}
