/*
 * Shows a list of stores or parking lots as markers on an AMap 2D map, highlights one selected
 * entry, and offers navigation to it through external map apps or an in-app map screen. The static
 * startActivity overloads convert StoreData2, ShopdetailData or parking beans to StoreMapBean and
 * pass the list and the current entry as intent extras. onCreate reads those extras, binds the
 * views, configures the map and draws the markers. Selection state lives on the beans themselves:
 * a click flips isSelected, and showStoreMarkers redraws every marker and updates mCurStore and
 * the bottom name/address panel. The activity also acts as its own location source, feeding AMap
 * fixes into custom location markers.
 */
package com.ch999.topic.View.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.SensorEventHelper;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Adapter.TopicMapListViewAdapter;
import com.ch999.topic.Model.ParkingInfoNew;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Model.StoreMapBean;
import com.ch999.topic.Persenter.TopicMapPersent;
import com.ch999.topic.R;
import com.ch999.topic.View.fragment.AMapActivity;
import com.ch999.util.AppData;
import com.ch999.util.FullScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * As a LocationSource, the map calls activate and deactivate on this activity, and the
 * AMapLocationListener callback pushes each fix back to the map. As a BaseView, it receives the
 * map-app list from the presenter in onSucc.
 */
public class MapStoresActivity extends JiujiBaseActivity implements BaseView, LocationSource, MDToolbar.OnMenuClickListener, AMapLocationListener {

  private TopicMapPersent mMapPersent;
  private Context mContext;
  /**
   * Navigation apps listed in the dialog, and read by position in its item click handler. onSucc
   * replaces this list with the presenter's result and appends one extra default entry.
   */
  private List<AppData> mAdList = new ArrayList<>();
  private ListView mListViewMap;
  private TopicMapListViewAdapter mListViewAdapter;
  private MDCoustomDialog mDialog;

  /**
   * Holds only the store and parking markers, so clearMarkers can remove them without touching the
   * two location markers, which are tracked separately.
   */
  private List<Marker> mAllMarkers = new ArrayList<>();
  private Marker mCurLocationMarker;
  /**
   * Stays null until the first successful fix arrives. Until then, the locate button does nothing,
   * because moveCenter ignores a null target.
   */
  private LatLng mCurLocation;
  private AMap mAMap;
  private CameraUpdate mUpdata;

  AMapLocationClient mlocationClient;
  LocationSource.OnLocationChangedListener mListener;
  AMapLocationClientOption mLocationOption;
  private MyLocationStyle myLocationStyle;
  private SensorEventHelper mSensorHelper;
  private Marker myLocalMarkerSplash;

  private static final String KEY_LIST = "store_list";
  private static final String KEY_CUR_DATA = "cur_data";

  private List<StoreMapBean> mStoreList = new ArrayList<>();
  /**
   * 需要显示的Store
   */
  private StoreMapBean mCurStore;
  /**
   * 选中的不一定是第一家的
   */
  private StoreMapBean mFirstStore;

  /**
   * Request code that is sent along with the system location-settings intent.
   */
  private static final int FOR_RESULT_LOCATION_SERVICE = 2182;

  /**
   * Ensures the camera is centred on a selected store only during the first marker draw. Later
   * redraws caused by clicks leave the camera where the user put it.
   */
  private boolean isFirstIn = true;

  public static void startActivity(Context context, List<StoreData2> list, StoreData2 curStore) {
    // Every StoreData2 whose id equals curStore's id is marked selected, so duplicate ids would
    // mark several beans as selected.
    StoreMapBean curStore0 = StoreMapBean.getBean(context, curStore);
    List<StoreMapBean> list0 = new ArrayList<>();
    for (StoreData2 store2 : list) {
      StoreMapBean bean = StoreMapBean.getBean(context, store2);
      if (store2.getId() == curStore.getId()) {
        bean.setSelected(true);
      }
      list0.add(bean);
    }

    startActivity(context, list0, curStore0);
  }

  public static void startActivity(Context context, ShopdetailData data) {
    // A single shop becomes a one-element list whose only entry is both the selected item and the
    // current item.
    StoreMapBean curStore0 = StoreMapBean.getBean(context, data);
    curStore0.setSelected(true);
    List<StoreMapBean> list0 = new ArrayList<>();
    list0.add(curStore0);
    startActivity(context, list0, curStore0);
  }

  public static void startActivity(Context context, List<ParkingInfoNew.ParkingInfoBean> list, ParkingInfoNew.ParkingInfoBean curStore) {
    StoreMapBean curStore0 = StoreMapBean.getBean(context, curStore);
    List<StoreMapBean> list0 = new ArrayList<>();
    for (ParkingInfoNew.ParkingInfoBean store2 : list) {
      StoreMapBean bean = StoreMapBean.getBean(context, store2);
      // Parking entries have no id to compare, so selection is matched by parking name instead.
      // Every entry that shares the current name is marked selected.
      if (store2.getParkingName().equals(curStore.getParkingName())) {
        bean.setSelected(true);
      }
      list0.add(bean);
    }

    startActivity(context, list0, curStore0);
  }


  public static void startActivity(Context context, List<StoreMapBean> list, StoreMapBean curStore) {
    Intent intent = new Intent(context, MapStoresActivity.class);
    // The list is cast to Serializable, so callers must pass a serializable List implementation
    // holding serializable beans. Every overload above passes an ArrayList.
    intent.putExtra(KEY_LIST, (Serializable) list);
    intent.putExtra(KEY_CUR_DATA, curStore);
    // The new-task flag lets this start from a non-activity Context, such as an application
    // context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private MapView mMapView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_stores);
    FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
    mMapView = (MapView) findViewById(R.id.mapView);
    // MapView must receive onCreate with the saved state before getMap is used in setUp → setMap.
    // The lifecycle forwarding in onResume, onPause and onDestroy completes that contract.
    mMapView.onCreate(savedInstanceState);
    findViewById();
    setUp();

    checkLocationService();

  }


  private MDToolbar mToolBar;
  private View mBtnBackItem;
  private TextView mTvBackItem;
  private View mBtnLocate;

  private TextView mTvStoreName;
  private TextView mTvStoreAddr;
  private TextView mBtnNavigation;

  @Override
  public void findViewById() {
    mToolBar = findViewById(R.id.toolbar);

    mBtnBackItem = findViewById(R.id.btn_back_to_first);
    mTvBackItem = findViewById(R.id.tv_back_to_first);
    mBtnLocate = findViewById(R.id.btn_back_to_mylocation);

    mTvStoreName = findViewById(R.id.tv_store_name);
    mTvStoreAddr = findViewById(R.id.tv_store_addr);
    mBtnNavigation = findViewById(R.id.btn_navigation);


    mToolBar.setBackTitle("");
    mToolBar.setBackIcon(R.mipmap.icon_back_black);
    mToolBar.setMainTitle("地图详情");
    mToolBar.setMainTitleColor(getResources().getColor(R.color.font_dark));
    mToolBar.setRightTitle("");
    mToolBar.setOnMenuClickListener(this);

    // Recentres the map on the first selected entry. If that entry is no longer the selected one,
    // it moves the selection back to it and redraws all markers so the highlight and the bottom
    // panel follow.
    mBtnBackItem.setOnClickListener(v -> {
      if (mAMap == null) {
        return;
      }
      // 移动至第一个点
      moveCenter(new LatLng(mFirstStore.getLat(), mFirstStore.getLng()));
      if (mFirstStore.isSelected()) {
        return;
      }
      mCurStore.setSelected(false);
      mFirstStore.setSelected(true);
      showStoreMarkers(mStoreList);
    });

    mBtnLocate.setOnClickListener(v -> {
      moveCenter(mCurLocation);
    });

    mBtnNavigation.setOnClickListener(v -> {
      showMapTools();
    });

  }

  @Override
  public void setUp() {
    mContext = this;

    mStoreList = (List<StoreMapBean>) getIntent().getSerializableExtra(KEY_LIST);
    mCurStore = (StoreMapBean) getIntent().getSerializableExtra(KEY_CUR_DATA);

    // This is only a provisional value. showStoreMarkers replaces it with the first selected
    // element of mStoreList, so that later setSelected calls act on the beans the markers are
    // rebuilt from.
    mFirstStore = mCurStore;

    // 门店还是停车场
    if(mCurStore.isPark()){
      mTvBackItem.setText("返回停车场");
      mTvBackItem.setCompoundDrawables(JiujiUITools.getDrawablebySize(context,R.mipmap.ic_park_black,15),null,null,null);
    }else{
      mTvBackItem.setText("返回门店");
      mTvBackItem.setCompoundDrawables(JiujiUITools.getDrawablebySize(context,R.mipmap.ic_store_black,  15),null,null,null);
    }

    showNavigationView();
    setMap();
  }


  /**
   * Returns false and prompts the user only when both the GPS and network providers are disabled.
   * One enabled provider is enough to skip the dialog.
   */
  private boolean checkLocationService() {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
        !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

      showLocationServiceDialog();

      return false;
    }
    return true;
  }

  private Dialog locationServiceDialog;

  private void showLocationServiceDialog() {
    // The dialog is kept in a field so that onDestroy can dismiss it if it is still showing.
    locationServiceDialog = UITools.showMsgAndClick(context, "温馨提示", "开启位置服务，获取精准定位", "去开启", "取消", false, (dialog, which) -> {
      startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), FOR_RESULT_LOCATION_SERVICE);
    }, null);
  }


  private void onLoadMapApp() {
    // A new presenter is built on each call. This only happens once per activity, because
    // showMapTools reuses its dialog after the first build.
    mMapPersent = new TopicMapPersent(this);
    mMapPersent.getMapApp(mContext);
  }


  private void setMap() {
    mToolBar.setMainTitle(mCurStore.getAreaName());
    // For an invalid current entry, the map is never configured and mAMap stays null. The
    // back-to-first handler checks for that case before using the map.
    if (!mCurStore.isValid()) {
      CustomMsgDialog.showToastWithoutWordCount(mContext, "抱歉，无法获取地址信息");
      return;
    }
    mAMap = mMapView.getMap();

    UiSettings uiSettings = mAMap.getUiSettings();
    // The built-in zoom, compass and my-location controls are hidden. The layout's own locate
    // button and back button are used instead.
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setCompassEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);


    myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationType(6);
    myLocationStyle.interval(5000);
    // AMap's own location dot is hidden. The breathing marker and the direction marker drawn in
    // onLocationChanged replace it.
    myLocationStyle.showMyLocation(false);//去掉lib内置的点点
    mAMap.setMyLocationStyle(myLocationStyle);

    mAMap.setLocationSource(this);// 设置定位监听
    // Enabling the location layer is what makes the map call activate on this activity, which
    // starts the location client.
    mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    mSensorHelper=new SensorEventHelper(this);
    if (mSensorHelper != null) {
      mSensorHelper.registerSensorListener();
    }

    mAMap.setOnMarkerClickListener(marker -> {
      // Only store markers carry a StoreMapBean via setObject. The location markers return null
      // and are ignored here, as are clicks on the entry that is already selected.
      StoreMapBean bean = (StoreMapBean) marker.getObject();
      // 定位标记没有绑定门店
      if (bean == null || bean.isSelected()) {
        return false;
      }
      mCurStore.setSelected(false);
      bean.setSelected(true);
      showStoreMarkers(mStoreList);
      // Returning false leaves AMap's default marker-click handling in place after the selection
      // change.
      return false;
    });

    mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {

      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reacts only once a camera move finishes, whether the user panned or moveCenter was
        // called, so the back button is shown or hidden according to where the camera finally
        // stops.
        handleCenterMove(cameraPosition.target);
      }
    });

    showStoreMarkers(mStoreList);
  }

  private void showNavigationView() {
    mTvStoreName.setText(mCurStore.getAreaName());
    mTvStoreAddr.setText(mCurStore.getAreaAddress());
  }

  /**
   * Every call rebuilds all markers from scratch. Selected entries use the larger current-store
   * layout and are raised to z-index 1 so they draw above the others. Entries that fail isValid
   * are skipped and get no marker.
   */
  private void showStoreMarkers(List<StoreMapBean> list) {
    clearMarkers();

    for (StoreMapBean store : list) {
      if (!store.isValid()) { // 地址不合法不显示
        continue;
      }
      int resId;
      int iconId;
      if (store.isSelected()) { // 被选中的Store
        resId = R.layout.item_curstore_marker;
        iconId = store.isPark() ? R.mipmap.ic_curpark_marker : R.mipmap.ic_store_marker;
      } else {
        resId = R.layout.item_jiuji_marker;
        iconId = store.isPark() ? R.mipmap.ic_park_marker : R.mipmap.ic_jiuji_marker;
      }
      // Each marker icon is rendered from an inflated view. The selected state and the park/store
      // kind together pick one of four icon images.
      View view = LayoutInflater.from(this).inflate(resId, null);
      ImageView tagView = view.findViewById(R.id.iv_store_tag);
      tagView.setImageResource(iconId);

      Marker marker = mAMap.addMarker(new MarkerOptions().position(
          new LatLng(store.getLat(), store.getLng()))
          .icon(BitmapDescriptorFactory.fromView(view))
          .draggable(false));
      marker.showInfoWindow();
      if (store.isSelected()) { // 被选中的Store
        if (isFirstIn) {
          isFirstIn = false;
          mFirstStore = store;
          moveCenter(new LatLng(store.getLat(), store.getLng()));
        }
        marker.setZIndex(1f);
        // If several entries are selected, each one overwrites mCurStore in turn, so the last
        // selected entry in list order ends up in the bottom panel and is used for navigation.
        mCurStore = store;
        showNavigationView();
      }

      // Binding the bean to the marker lets the click listener find which entry was tapped.
      marker.setObject(store);

      mAllMarkers.add(marker);
    }
  }

  private void clearMarkers() {
    if (mAllMarkers != null && mAllMarkers.size() > 0) {
      for (Marker marker : mAllMarkers) {
        marker.remove();
      }
      mAllMarkers.clear();
    }
  }


  /**
   * Treats the camera as being on the first entry when both latitude and longitude are within
   * 0.0001 degrees. For example, a first store at latitude 30.0000 with the camera at 30.00005
   * differs by 0.00005, which counts as on it, so the button is hidden. The visibility checks
   * avoid setting a state that is already in place.
   */
  private void handleCenterMove(LatLng curLatLng) {
    boolean isAtFirstLocation = Math.abs(curLatLng.latitude - mFirstStore.getLat()) - 0.0001 <= 0
        & Math.abs(curLatLng.longitude - mFirstStore.getLng()) - 0.0001 <= 0;
    if (mBtnBackItem.getVisibility() != View.INVISIBLE && isAtFirstLocation) { // 不显示
      mBtnBackItem.setVisibility(View.INVISIBLE);
    } else if (mBtnBackItem.getVisibility() != View.VISIBLE && !isAtFirstLocation) { // 显示
      mBtnBackItem.setVisibility(View.VISIBLE);
    }
  }

  private void moveCenter(LatLng target) {
    if (target == null) {
      return;
    }
    // Positions the camera at zoom 15 with zero tilt and a 30-degree bearing. The move is applied
    // at once, without animation.
    mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 15, 0, 30));
    mAMap.moveCamera(mUpdata);
  }


  private void showMapTools() {
    // The dialog and its map-app list are built only once. Later taps just show it again.
    if (mDialog != null) {
      mDialog.show();
      return;
    }
    mDialog = new MDCoustomDialog(mContext);
    View v = getLayoutInflater().inflate(R.layout.dialog_select_nav, mDialog.getContentView(), false);
    mListViewMap = v.findViewById(R.id.listView_map);
    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> {
      mDialog.dismiss();
    });
    // The list is filled later, when onSucc receives the presenter's result. The item listener
    // below can only fire after that adapter has been set.
    onLoadMapApp();

    mListViewMap.setOnItemClickListener((parent, view, position, id) -> {
      mDialog.dismiss();
      if (!mCurStore.isValid()) {
        CustomMsgDialog.showToastWithoutWordCount(context, "抱歉，无法获取地址信息");
        return;
      }
      LatLng latLng = new LatLng(mCurStore.getLat(), mCurStore.getLng());
      // Items are matched by their display name. Any name other than the three known apps,
      // including the default entry that onSucc appends, falls through to the in-app map.
      if (mAdList.get(position).getAppname().equals("百度地图")) {
        onNavBaidu(latLng);
      } else if (mAdList.get(position).getAppname().equals("高德地图")) {
        onNavGaoDe(latLng);
      } else if (mAdList.get(position).getAppname().equals("腾讯地图")) {
        onNavTengXun(mCurStore.getLat(), mCurStore.getLng());
      } else {
        onLocalNav(latLng);
      }
    });

    mDialog.setCustomView(v);
    mDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
    mDialog.setDialog_height(ViewGroup.LayoutParams.WRAP_CONTENT);
    mDialog.setGravity(Gravity.BOTTOM);
    mDialog.setBackgroundColor(Color.TRANSPARENT);
    mDialog.create();
    mDialog.show();

  }

  /**
   * 跳转到百度地图
   */
  private void onNavBaidu(LatLng latLng) {
    // Converts the GCJ coordinates stored on the bean into the Baidu coordinate system before
    // building the baidumap URI.
    LatLng toGPS = StoreMapBean.GCJ2BD(latLng);
    Intent intent = new Intent();
    intent.setData(Uri.parse("baidumap://map/navi?location=" + toGPS.latitude + "," + toGPS.longitude));
    startActivity(intent); //启动调用
  }

  /**
   * 跳转到腾讯地图
   */
  private void onNavTengXun(double lat, double lng) {
    // Launches the route planner of the Tencent Maps package. The destination label is built from
    // the app's short company name followed by the area name.
    Uri mUri = Uri.parse("qqmap://map/routeplan&from=我的位置&type=drive&fromcoord=" + lat
        + "&tocoord=" + lng + "&to=" + getResources().getString(R.string.comp_jiuji_short_name) + mCurStore.getAreaName() + "&policy=0");
    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
    mIntent.setPackage("com.tencent.map");
    startActivity(mIntent); //启动调用
  }


  /**
   * 跳转到高德地图
   */
  private void onNavGaoDe(LatLng latLng) {
    // The Gaode (AMap) URI takes the unconverted coordinates, a destination name built from the
    // short company name and the area name, and fixed dev and t parameters.
    String gaode = "amapuri://route/plan/?sourceApplication=iteng" +
        "&dlat=" + latLng.latitude +
        "&dlon=" + latLng.longitude +
        "&dname=" + getResources().getString(R.string.comp_jiuji_short_name) + mCurStore.getAreaName() +
        "&dev=0&t=0";
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(gaode));
    intent.setPackage("com.autonavi.minimap");
    startActivity(intent);
  }

  /**
   * 本地自带导航
   */
  private void onLocalNav(LatLng latLng) {
    // GCJ -> BD
    LatLng toGPS = StoreMapBean.GCJ2BD(latLng);
    // AMapActivity receives the point as "longitude,latitude" after conversion, with longitude
    // first.
    String point = toGPS.longitude + "," + toGPS.latitude;
    Intent intent = new Intent(this, AMapActivity.class);
    intent.putExtra("point", point);
    startActivity(intent);
  }


  @Override
  public void onSucc(Object o) {
    // Expects the presenter result to be a List of AppData. It writes into mListViewMap, which
    // exists only after showMapTools has inflated the dialog.
    mAdList = (List<AppData>) o;
    AppData ap = new AppData();
    ap.setAppname("默认地图");
    mAdList.add(ap);
    mListViewAdapter = new TopicMapListViewAdapter(mAdList, mContext);
    mListViewMap.setAdapter(mListViewAdapter);
  }

  @Override
  public void onFail(String err) {

  }

  @Override
  public void onLoading() {

  }

  @Override
  public void refreshView() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The sensor listener is unregistered and its marker reference dropped before the map view is
    // destroyed. The location client is destroyed afterwards, in case deactivate was never called.
    if(mSensorHelper!=null){
      mSensorHelper.unRegisterSensorListener();
      mSensorHelper.setCurrentMarker(null);
      mSensorHelper=null;
    }

    mMapView.onDestroy();

    if (null != mlocationClient) {
      mlocationClient.onDestroy();
    }
    if (locationServiceDialog != null) {
      locationServiceDialog.dismiss();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
    // Gives the sensor helper the location marker again, because it is cleared in onDestroy and
    // may be null until the first fix arrives.
    if(mSensorHelper!=null){
      mSensorHelper.setCurrentMarker(mCurLocationMarker);
      mSensorHelper.registerSensorListener();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  public void activate(OnLocationChangedListener onLocationChangedListener) {
    // 设置监听
    mListener = onLocationChangedListener;
    // The client is built only once per activation. deactivate nulls it, so the next activate
    // creates and starts a new high-accuracy client.
    if (mlocationClient == null) {
      mlocationClient = new AMapLocationClient(this);
      mLocationOption = new AMapLocationClientOption();
      //设置定位监听
      mlocationClient.setLocationListener(this);
      //设置为高精度定位模式
      mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

      //设置定位参数
      mlocationClient.setLocationOption(mLocationOption);
      mlocationClient.startLocation();
    }
  }

  @Override
  public void deactivate() {
    // Clearing the listener makes onLocationChanged ignore any fix that arrives after
    // deactivation.
    mListener = null;
    if (mlocationClient != null) {
      mlocationClient.stopLocation();
      mlocationClient.onDestroy();
    }
    mlocationClient = null;
  }

  @Override
  public void onBackClick() {
    finish();
  }

  @Override
  public void onRigthClick() {

  }

  @Override
  protected void onStart() {
    super.onStart();
    Statistics.getInstance().onStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Statistics.getInstance().onStop(this);
  }

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    if (mListener != null && aMapLocation != null) {
      // An error code of 0 marks a successful fix. On success, the stored location, the map's
      // listener and both custom markers are updated. Failures are only logged.
      if (aMapLocation != null &&aMapLocation.getErrorCode() == 0) {
        mCurLocation=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

        setMyLocationMarkerSplash();
        setMyLocationMarker();

      } else {
        String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
        Log.e("AmapErr",errText);
      }
    }
  }

  private void setMyLocationMarker() {
    // After the first fix, the existing marker is only moved, so each later fix costs one
    // setPosition call instead of a new marker.
    if(mCurLocationMarker!=null){
      mCurLocationMarker.setPosition(mCurLocation);
      return;
    }
    View view = LayoutInflater.from(this).inflate(R.layout.item_jiuji_marker, null);
    ImageView tagView = view.findViewById(R.id.iv_store_tag);
    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tagView.getLayoutParams();
    // The tag image is resized to 25dp square, and the 0.5/0.5 anchor centres it on the fix rather
    // than placing its bottom edge on it.
    layoutParams.width= UITools.dip2px(context,25);
    layoutParams.height=layoutParams.width;
    tagView.setLayoutParams(layoutParams);

    tagView.setImageResource(R.mipmap.ic_mylocation_blue);

    mCurLocationMarker = mAMap.addMarker(new MarkerOptions().position(
        mCurLocation)
        .zIndex(1f)
        .anchor(0.5f,0.5f)
        .icon(BitmapDescriptorFactory.fromView(view)));
    // Handing the marker to the sensor helper lets it follow device sensor changes between fixes.
    mSensorHelper.setCurrentMarker(mCurLocationMarker);

  }

  /**
   * 自定义系统定位小蓝点
   */
  private void setMyLocationMarkerSplash() {
    // Created on the first fix and only moved on later ones.
    if(myLocalMarkerSplash!=null){
      myLocalMarkerSplash.setPosition(mCurLocation);
      return;
    }

    ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue1));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue2));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue3));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue4));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue5));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue6));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue7));
    giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_breath_blue8));

    MarkerOptions markerOption = new MarkerOptions();
    // The marker cycles through the eight frames above, centred on the current location, with
    // period 2 controlling the animation speed.
    markerOption.anchor(0.5f,0.5f).position(mCurLocation).icons(giflist).period(2).draggable(false);
    myLocalMarkerSplash =mAMap.addMarker(markerOption);
    myLocalMarkerSplash.showInfoWindow();
  }

}
