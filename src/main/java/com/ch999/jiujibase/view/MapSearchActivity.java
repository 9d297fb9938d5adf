/*
 * Lets the user pick a delivery address on an AMap 2D map, with a list of nearby places below it.
 * On start it centres the map on coordinates passed in the "latlng" extra, if they are usable, and
 * also asks RxLocation for a device fix. That fix feeds LocationCityPresenter for the city name
 * and moves the map when no usable coordinates were passed. Each time the camera stops, a POI
 * search runs around the map centre, and its results refill the list through NewAddressAdapter.
 * Tapping a row returns that place with result code 101. The search box opens SearchAddrActivity,
 * and its 202 or 303 results are passed back up.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.adapter.NewAddressAdapter;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.preseter.LocationCityPresenter;
import com.ch999.jiujibase.util.SensorEventHelper;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择地图页面
 */

public class MapSearchActivity extends JiujiBaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener, NewAddressAdapter.CallBack, AMap.OnCameraChangeListener,
        AMap.OnMyLocationChangeListener,MDToolbar.OnMenuClickListener, LocationCityPresenter.LocationCityView {

    /**
     * Map controller taken from mapView once in initMap; setMap and the click handler drive the
     * camera through it.
     */
    AMap mAMap;
    MapView mapView;
    RecyclerView mRecycler;
    Context mContext;
    LinearLayout mLayoutBottom;
    TextView tv_search;
    ImageView image;
    /**
     * Raw "lng,lat" text from the intent, assigned only when addid is not -1.
     */
    String latlng;
    PoiResult mPoiResult;
    String mCity;
    /**
     * Current centre in WGS-84, from the intent or the last device fix; it is forwarded to
     * SearchAddrActivity.
     */
    double mLat, mLng;
    /**
     * Page number for the POI query; nothing here changes it, so every search asks for the first
     * page.
     */
    int mItem = 0;
    /**
     * Full result list of the latest search, used by loadMore to page rows into the adapter.
     */
    List<PoiItem> mPoiItemList = new ArrayList<>();
    /**
     * Separate list handed to the adapter; itemClick indexes into it, so positions match the
     * visible rows.
     */
    List<PoiItem> mPoiItems = new ArrayList<>();
    PoiSearch.Query query;
    PoiSearch poiSearch;
    /**
     * Results per query; mAddiD holds the "addid" extra, where -1 means no earlier address.
     */
    int mPageSize = 20, mAddiD;

    /**
     * Reused by loadMore as the number of rows already shown.
     */
    int mType = 1;
    NewAddressAdapter mAdapter;
    /**
     * Two markers kept at the same point, an animated one and a static view-based one;
     * onMyLocationChange moves both.
     */
    Marker myLocalMarker, myLocalMarkerSplash;
    private MyLocationStyle myLocationStyle;
    private SensorEventHelper mSensorHelper;
    private ImageView mLocalPoint;
    Gps gps;
    /**
     * Latest camera update for the device position, replayed when the locate button is tapped; set
     * by setMap and onMyLocationChange.
     */
    CameraUpdate mUpdata;
    /**
     * Parts of latlng after splitting on commas.
     */
    String[] mLatLng;

    MDToolbar mdToolbar;
    MDProgressDialog dialog;

    private AlphaAnimation animationFadeIn, animationFadeOut;
    private final int BREATH_INTERVAL_TIME = 1000;
    SwipeToLoadLayout mSwipeToLoadLayout;
    LocationCityPresenter mLocationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must run before initMap asks it for the map, and initMap must finish
        // before findViewById reaches setUp, which may call setMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        // Created before findViewById so that Located, reached through setUp, can use it.
        mLocationPresenter = new LocationCityPresenter(this, this);
        mapView = (MapView) this.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        findViewById();
    }

    @Override
    public void findViewById() {
        mContext = this;
        // Shown until the first POI search callback dismisses it.
        dialog = new MDProgressDialog(mContext);
        dialog.show();
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        tv_search = (TextView) findViewById(R.id.tv_search);
        mRecycler = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        image = (ImageView) findViewById(R.id.image_load);
        mLocalPoint = (ImageView) findViewById(R.id.iv_local);
        mdToolbar.setMainTitle("请选择收货地址");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        //把底部列表的高度设为屏幕高度的一半
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mLayoutBottom.getLayoutParams();
        // The bottom panel gets half the screen height, e.g. a 1920 px tall display gives 960 px.
        ll.height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        mLayoutBottom.setLayoutParams(ll);
        // Both swipe gestures start disabled, so the listeners set in initSwipeEvent do not fire
        // from pulls while this holds.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mLocalPoint.setOnClickListener(this);
        setUp();
    }

    /**
     * Requests a device fix. On success it stores the WGS-84 position, asks the presenter for the
     * city (answered in onGetCitySuc) and may re-centre the map. On failure it calls
     * UITools.turnSets with this context.
     */
    private void Located() {
        RxLocation.get().locate(MapSearchActivity.this).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps gps) {
                // Fixes with state -1 or an empty text form are ignored, leaving mLat and mLng
                // unchanged.
                if (gps.getState() == -1 || Tools.isEmpty(gps.toString())) {
                    return;
                }
                mLat = gps.getWgLat();
                mLng = gps.getWgLon();
                Logs.Debug("====latlng3====" + mLat + "," + mLng);
                mLocationPresenter.getLocationCity(context, mLat + "", mLng + "");

                // The device position only drives the map when there is no address (addid -1) or
                // the passed "latlng" did not split into two parts or holds the text "null". With
                // addid -1, mLatLng is never assigned, so the left test must stay first to
                // short-circuit before mLatLng is read.
                if (mAddiD == -1 || mLatLng.length != 2 || latlng.contains("null")) {
                    setMap(gps.getWgLat(), gps.getWgLon());
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {
                UITools.turnSets(mContext);
            }
        });
    }

    /**
     * Sets up the map UI and the my-location layer. It then converts the WGS-84 point to GCJ-02
     * through PositionUtil, centres the camera there, stores that update in mUpdata and adds the
     * markers. The POI list follows from onCameraChangeFinish once the camera settles.
     */
    private void setMap(double lat, double lng) {
        // A relative zoom step; when the conversion succeeds, the absolute camera position below
        // replaces it with zoom 15.
        mAMap.moveCamera(CameraUpdateFactory.zoomBy(17));
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoPosition(2);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(6);
        // The built-in location dot is hidden so only the custom markers show, while positions
        // still arrive in onMyLocationChange at the 5000 ms interval.
        myLocationStyle.showMyLocation(false);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setMyLocationEnabled(true);
        // The converted point overwrites the gps field. On a null result the camera keeps only the
        // relative zoom and no markers are added.
        if ((gps = PositionUtil.gps84_To_Gcj02(lat, lng)) == null) {
            return;
        }
        if (Tools.isEmpty(lat + "") || Tools.isEmpty(lng + "")) {
            return;
        }
        // CameraPosition arguments are target, zoom 15, tilt 0 and bearing 30.
        mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(gps.getWgLat(), gps.getWgLon()), 15, 0, 30));
        mAMap.moveCamera(mUpdata);
        //获取marker
        image.setVisibility(View.VISIBLE);
        // Markers are added only outside a pull-to-refresh.
        if (!mSwipeToLoadLayout.isRefreshing()) {
            getMarkerOptions(gps.getWgLat(), gps.getWgLon());
        }
    }

    /**
     * Builds a keyword-less query limited to the four listed place categories, 20 results per
     * page. It searches a 1000 m radius around the point and delivers the answer asynchronously to
     * onPoiSearched.
     */
    private void initSearch(double lat, double lng) {

        query = new PoiSearch.Query("", "学校|住宅|企业|机构", "");
        query.setPageSize(mPageSize);
        query.setPageNum(mItem);
        Logs.Debug("====jjingweidu==" + lat + "\n" + lng + "\n");
        if (Tools.isEmpty(lat + "") || Tools.isEmpty(lng + "")) {
            return;
        }
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 1000, true));//设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn(); //异步搜索
    }

    /**
     * Required by OnPoiSearchListener; no single-item lookup is issued here.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        mAMap.setOnCameraChangeListener(this);
        // 自定义系统定位蓝点
        mSensorHelper = new SensorEventHelper(this);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    /**
     * Adds two markers centred on the point by the 0.5 anchors. One cycles through the eight
     * frames at period 2; the other is drawn from an inflated layout and handed to the sensor
     * helper.
     */
    private void getMarkerOptions(double lat, double lon) {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_1);
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_2);
        BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_3);
        BitmapDescriptor bitmap4 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_4);
        BitmapDescriptor bitmap5 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_5);
        BitmapDescriptor bitmap6 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_6);
        BitmapDescriptor bitmap7 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_7);
        BitmapDescriptor bitmap8 = BitmapDescriptorFactory.fromResource(R.mipmap.iv_local_8);
        giflist.add(bitmap1);
        giflist.add(bitmap2);
        giflist.add(bitmap3);
        giflist.add(bitmap4);
        giflist.add(bitmap5);
        giflist.add(bitmap6);
        giflist.add(bitmap7);
        giflist.add(bitmap8);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f).position(new LatLng(lat, lon)).icons(giflist).period(2).draggable(false);
        myLocalMarkerSplash = mAMap.addMarker(markerOptions);
        myLocalMarkerSplash.showInfoWindow();

        // mapView is passed only to resolve layout parameters; attach is false, so the view is not
        // added to it.
        View locationMarker = LayoutInflater.from(context).inflate(R.layout.item_location_marker, mapView, false);
        myLocalMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromView(locationMarker))
                .draggable(false));
        mSensorHelper.setCurrentMarker(myLocalMarker);
    }

    @Override
    public void setUp() {
        // A missing extra gives 0, so only an explicit -1 skips reading the coordinates.
        mAddiD = getIntent().getIntExtra("addid", 0);
        if (mAddiD != -1) {
            latlng = getIntent().getStringExtra("latlng");
            Logs.Debug("====latlng2====" + latlng);
            // Longitude comes first, e.g. "113.9,22.5" gives latitude 22.5 from index 1 and
            // longitude 113.9 from index 0; text holding "null" is skipped.
            mLatLng = latlng.split(",");
            if (mLatLng.length == 2 && !latlng.contains("null")) {
                mLat = Double.parseDouble(mLatLng[1]);
                mLng = Double.parseDouble(mLatLng[0]);
                setMap(mLat, mLng);
            }
        }
        // Runs even when coordinates were passed, because the city name comes only from the device
        // fix.
        Located();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(linearLayoutManager);
        initSwipeEvent();
        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCity stays null until onGetCitySuc has received a city with an area; request
                // code 2 is matched in onActivityResult.
                Intent intent = new Intent(mContext, SearchAddrActivity.class);
                intent.putExtra("lat",mLat);
                intent.putExtra("lng",mLng);
                intent.putExtra("city",mCity);
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * 初始化Swipe事件
     */
    private void initSwipeEvent() {
        //刷新事件
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old list is cleared first. The map re-centres on the passed coordinates
                // unless they hold "null"; otherwise it relocates the device.
                mPoiItemList.clear();
                if (mAddiD != -1) {
                    if (!latlng.contains("null")) {
                        setMap(mLat, mLng);
                    } else {
                        Located();
                    }
                } else {
                    Located();
                }

            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
                // loadMore only appends to the adapter's data, so the adapter is refreshed here
                // and the list nudged 100 px to show the new rows.
                mAdapter.notifyDataSetChanged();
                mRecycler.smoothScrollBy(0, 100);
                if (mSwipeToLoadLayout.isLoadingMore())
                    mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * Appends up to 10 rows per call, one item per addList call. E.g. with 20 shown of 35, rows 20
     * to 29 are added; with 30 shown, the last 5. With 35 shown, the toast appears and the loop
     * runs zero times. Nothing happens while the adapter is empty.
     */
    private void loadMore() {
        mType = mAdapter.getItemCount();
        if (mType != 0) {
            if (mType == mPoiItemList.size()) {
                CustomMsgDialog.showToastWithDilaog(mContext, "没有更多数据了");
            }
            for (int i = mType; i < mType + (mPoiItemList.size() - mType > 10 ? 10 : mPoiItemList.size() - mType); i++) {
                List<PoiItem> mAppItems = new ArrayList<PoiItem>();
                mAppItems.add(mPoiItemList.get(i));
                mAdapter.addList(mAppItems);
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Dialog and refresh state are cleared whatever the outcome.
        dialog.dismiss();
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        // 1000 is handled as success; every other code picks a message that also shows the code.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                dialog.dismiss();
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                mPoiResult = poiResult;
                mPoiItemList.clear();
                // The old list is cleared before the field is pointed at the result's own list.
                // mPoiItems gets a copy, and a new adapter replaces the old one, so rows appended
                // by loadMore are dropped.
                mPoiItemList = mPoiResult.getPois();
                mPoiItems.clear();
                mPoiItems.addAll(mPoiItemList);

                mAdapter = new NewAddressAdapter(mContext, mPoiItems, "map", this);
                mRecycler.setAdapter(mAdapter);
            } else {
                CustomMsgDialog.showToastWithDilaog(mContext, "对不起，没有搜索到相关数据");
            }
        } else if (i == 1102) {
            UITools.showMsg(mContext, "高德服务端请求链接超时  错误码：" + i);
        } else if (i == 1103) {
            UITools.showMsg(mContext, "读取服务结果返回超时  错误码：" + i);
        } else if (i == 1802 || i == 1806) {
            UITools.showMsg(mContext, "请先检查网络状况是否良好  错误码：" + i);
        } else if (i == 1804) {
            UITools.showMsg(mContext, "请检查网络连接是否畅通  错误码：" + i);
        } else {
            UITools.showMsg(mContext, "周边检索失败!  错误码：" + i);
        }
    }


    /**
     * 101 marks a place picked from this list; 202 and 303 are received from SearchAddrActivity
     * and passed back with the same code.
     */
    final int MAPSEARCH1 = 101;
    final int MAPSEARCH2 = 202;
    final int MAPSEARCH3 = 303;


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive each lifecycle call of its activity.
        mapView.onResume();
        if (mSensorHelper != null) {
            // Re-attaches the static marker, which is null until setMap has added it, and
            // registers the sensor again.
            mSensorHelper.setCurrentMarker(myLocalMarker);
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sensor is released and its marker reference dropped before the map itself is
        // destroyed.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        mapView.onDestroy();
    }

    @Override
    public void itemClick(int position) {
        // "id" carries snippet plus title, while "addr" is province, city and district joined
        // without separators. Coordinates are sent as strings and cityId as the area code.
        String mAddress = mPoiItems.get(position).getSnippet() + mPoiItems.get(position).getTitle();
        Intent intent = new Intent();
        intent.putExtra("addr", mPoiItems.get(position).getProvinceName() + mPoiItems.get(position).getCityName() + mPoiItems.get(position).getAdName());
        intent.putExtra("id", mAddress);
        intent.putExtra("lat", mPoiItems.get(position).getLatLonPoint().getLatitude() + "");
        intent.putExtra("lng", mPoiItems.get(position).getLatLonPoint().getLongitude() + "");
        intent.putExtra("cityId", mPoiItems.get(position).getAdCode());
        setResult(MAPSEARCH1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled; any other result code, such as a cancel, leaves this
        // screen open with no result set.
        switch (requestCode) {
            case 2:
                if (resultCode == MAPSEARCH2) {
                    String snippet = data.getStringExtra("snippet");
                    String id = data.getStringExtra("id");
                    // An empty snippet keeps this screen open without setting a result.
                    if (Tools.isEmpty(snippet))
                        return;
                    Intent intent = new Intent();
                    intent.putExtra("snippet", snippet);
                    intent.putExtra("id", id);

                    intent.putExtra("lat", data.getStringExtra("lat"));
                    intent.putExtra("lng", data.getStringExtra("lng"));
                    intent.putExtra("cityId", data.getStringExtra("cityId"));

                    setResult(MAPSEARCH2, intent);
                    finish();
                } else if (resultCode == MAPSEARCH3) {
                    // Same pass-through as 202, but keyed by "name" instead of "snippet".
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");
                    if (Tools.isEmpty(name))
                        return;
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", id);

                    intent.putExtra("lat", data.getStringExtra("lat"));
                    intent.putExtra("lng", data.getStringExtra("lng"));
                    intent.putExtra("cityId", data.getStringExtra("cityId"));
                    setResult(MAPSEARCH3, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        // Each camera stop, including after the user drags the map, searches around the new centre
        // and so replaces the list.
        initSearch(latLng.latitude, latLng.longitude);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Statistics.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_local) {
            // Returns to the latest stored device position, the one from setMap or the last
            // location change.
            mAMap.moveCamera(mUpdata);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Updates are ignored once the activity is no longer alive.
        if (location == null || !isAlive()) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the stored update and the markers follow the device; the camera is not moved, so a
        // dragged view stays where the user left it.
        mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 30));
        myLocalMarker.setPosition(latLng);
        myLocalMarkerSplash.setPosition(latLng);

    }

    @Override
    public void onGetCitySuc(LocationCity city) {
        // Without a city or area, mCity keeps its earlier value.
        if(city != null && city.getArea() != null)
            mCity = city.getArea().getCityName();
    }

    @Override
    public void onGetCityFailed(String errorMsg) {

    }
}
