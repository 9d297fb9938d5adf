/*
 * Drives the order status screen. It attaches an OrderStatusAdapter to the logistics list, places
 * markers on an AMap 2D map, and fetches data through OrderModel. location() locates the device
 * and marks that point. getLatLng() fetches a point for the first entry's SubID, moves the camera
 * there, adds a second marker, and then calls getPicture(), which inserts a picture log at the
 * head of the list and refreshes the adapter. viewSetAdapter must run before getPicture succeeds,
 * because getPicture notifies the adapter field.
 */
package com.ch999.order.Presenter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.WuLiuData;
import com.ch999.order.Model.Request.OrderModel;
import com.ch999.order.Presenter.Adapter.OrderStatusAdapter;
import com.ch999.order.R;
import com.ch999.order.View.OrderStateFragment;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

import java.util.List;

public class OrderSatusPresent implements OrderStatusPresentAble {
    Activity mContext;
    OrderModel mModel;
    OrderStateFragment mView;
    OrderStatusAdapter adapter;
    /**
     * Coordinates from the last accepted location fix, stored before conversion; myLon holds the
     * same point.
     */
    double mLat, mLng;
    LatLonPoint myLon;
    /**
     * Written by setMap's non-1 branch with the converted point; the type 1 branch uses a local
     * Gps instead.
     */
    Gps gps;
    /**
     * Parsed from the getLatLng response by splitting its text on the comma.
     */
    double lat, lng;
    String latlng[];

    public OrderSatusPresent(Activity mContext, OrderStateFragment mView) {
        this.mContext = mContext;
        mModel = new OrderModel();
        this.mView = mView;
    }


    @Override
    public void viewSetAdapter(RecyclerView recyclerView, List<WuLiuData> wuLiuData) {
        // The adapter is kept so getPicture can notify it; each call replaces the previous
        // adapter.
        adapter = new OrderStatusAdapter(mContext, wuLiuData);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Camera update for the most recent non-1 point, overwritten on each such call.
     */
    CameraUpdate mUpdata;

    @Override
    public void location(MapView mapView, AMap amap, List<WuLiuData> wuLiuDatas) {
        RxLocation.get().locate(mContext).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps gps) {
                // A fix is used only when its state is not -1 and its text form is non-empty;
                // otherwise nothing is drawn.
                if (gps.getState() != -1 && !Tools.isEmpty(gps.toString())) {
                    //GPS定位的经纬度
                    mLat = gps.getWgLat();
                    mLng = gps.getWgLon();
                    //定位到的定位点
                    myLon = new LatLonPoint(mLat, mLng);
                    setMap(mLat, mLng, 1, amap);
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {
                // On failure, no marker is added and UITools.turnSets is called with the activity.
                UITools.turnSets(mContext);
            }
        });
    }

    /**
     * @param lat  纬度
     * @param lng  经度
     * @param type 如果为1，当前定位的图片，如果不为1，送修的图片
     */
    private void setMap(double lat, double lng, int type, AMap amap) {
        // 设置缩放控件
        UiSettings mUiSettings = amap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(true);
        // Type 1 only adds a marker and leaves the camera where it is; any other type also moves
        // the camera to the point at zoom 15, with angle values 0 and 30.
        if (type == 1) {
            // The point is passed through PositionUtil.gps84_To_Gcj02, and getWgLat and getWgLon
            // then read the converted values.
            Gps gps = PositionUtil.gps84_To_Gcj02(lat, lng);
            //设置定位的图片，显示定位消息窗
            getMarkerOptions(gps.getWgLat(), gps.getWgLon(), type, amap);
        } else {
            gps = PositionUtil.gps84_To_Gcj02(lat, lng);
            mUpdata = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(gps.getWgLat(), gps.getWgLon()), 15, 0, 30));
            amap.moveCamera(mUpdata);
            //送修的图标，显示送修点
            getMarkerOptions(gps.getWgLat(), gps.getWgLon(), type, amap);
        }
    }

    /**
     * 设置定位图标样式，显示定位的消息窗
     *
     * @param lat
     * @param lng
     * @param type
     */
    private void getMarkerOptions(double lat, double lng, int type, AMap amap) {
        // The branches differ only in icon: map_loc_r1 for type 1 and ic_local otherwise. Each
        // call adds a new marker, and earlier markers are not removed here.
        if (type == 1) {

            Marker marker = amap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_loc_r1))
                    //设置当前点可拖拽
                    .draggable(true));
            //显示信息窗
            marker.showInfoWindow();
        } else {
            Marker marker = amap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_local))
                    //设置当前点可拖拽
                    .draggable(true));
            //显示信息窗
            marker.showInfoWindow();
        }


    }


    @Override
    public void Load(String from) {
        //获取地图的appinfo
        OrderModel.getMapAppInfo(mContext, new DataResponse() {
            @Override
            public void onSucc(Object response) {

            }

            @Override
            public void onFail(String message) {

            }
        });

        //获取订单详情
        mModel.getOrderDetailData(mContext, from, new DataResponse() {
            @Override
            public void onSucc(Object response) {

            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    public void getLatLng(MapView mapView, SwipeToLoadLayout swipeToLoadLayout, List<WuLiuData> wuLiudata, AMap amap) {
        // The list must be non-empty, because get(0) throws on an empty list. The first entry's
        // SubID, turned into text, selects the location.
        mModel.getLocation(mContext, wuLiudata.get(0).getSubID() + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The refresh indicator is stopped on both outcomes before the map is shown.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                // The response text must have the form "lat,lng"; for example, "25.0,102.7" gives
                // lat 25.0 and lng 102.7. Fewer than two parts, or a part that is not a number,
                // throws inside this callback.
                latlng = response.toString().split(",");
                lat = Double.parseDouble(latlng[0]);
                lng = Double.parseDouble(latlng[1]);
                mapView.setVisibility(View.VISIBLE);
                setMap(lat, lng, 2, amap);
                getPicture(wuLiudata);

            }

            @Override
            public void onFail(String message) {
                //失败时显示默认位置
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                mapView.setVisibility(View.VISIBLE);
                // Fixed point used when the lookup fails; it takes the same type 2 path, camera
                // move included.
                setMap(25.069531, 102.723187, 2, amap);
                // getPicture runs on both outcomes, so the picture entry is requested even without
                // a location.
                getPicture(wuLiudata);
            }
        });
    }

    /**
     * 获取图片并显示
     *
     * @param wuLiudata
     */
    public void getPicture(List<WuLiuData> wuLiudata) {
        // Uses the same first-entry SubID as getLatLng, so the list must again be non-empty.
        mModel.GetOrderPaisongPicData(mContext, wuLiudata.get(0).getSubID() + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The response must be an OrderData.LogsBean; any other type throws
                // ClassCastException.
                OrderData.LogsBean logsBean = (OrderData.LogsBean) response;
                WuLiuData data = new WuLiuData();
                data.setType(logsBean.getType());
                data.setID(logsBean.getID());
                data.setComment(logsBean.getComment());
                data.setInUser(logsBean.getInUser());
                data.set_id(logsBean.get_id());
                data.setDTime(logsBean.getDtime());
                data.setShowType(logsBean.isShowType());
                data.setID(logsBean.getID());
                data.setPhone(logsBean.getPhone());
                // Inserting at index 0 makes the picture entry row 0, which takes the highlight
                // color. Each success inserts again, and the entry only shows if this is the list
                // the adapter holds.
                wuLiudata.add(0, data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String message) {
                // The failure message is shown through CustomMsgDialog, and the list is left
                // unchanged.
                CustomMsgDialog.showToastWithDilaog(mContext, message);
            }
        });

    }

}
