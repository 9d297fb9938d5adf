/*
 * Contract for an operation that uses an Activity and a maps2d MapView.
 */
package com.ch999.order.Model.Interface;

import android.app.Activity;

import com.amap.api.maps2d.MapView;

public interface OrderLocationAble {
    void orderLocation(Activity context, MapView mapView);
}
