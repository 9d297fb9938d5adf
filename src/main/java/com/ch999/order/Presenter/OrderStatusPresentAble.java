/*
 * Operations the order status screen calls on its presenter: loading order data, attaching the
 * logistics list adapter, locating the device on the map, and fetching the delivery point while
 * handling pull-to-refresh.
 */
package com.ch999.order.Presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.order.Model.Bean.WuLiuData;

import java.util.List;

public interface  OrderStatusPresentAble {
     void Load(String from);

     void viewSetAdapter(RecyclerView recyclerView, List<WuLiuData> wuLiuData);

     void location(MapView mapView, AMap aMap, List<WuLiuData>wuLiuData);

     void getLatLng(MapView mapView, SwipeToLoadLayout swipeToLoadLayout, List<WuLiuData> wuLiuData, AMap aMap);
}
