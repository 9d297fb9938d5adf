/*
 * Parses the point extra, marks that point and centres a 2D AMap view on it at zoom 15, under a
 * toolbar whose back button closes the screen. MapView needs its host's lifecycle, so onCreate,
 * onResume, onPause and onDestroy are each forwarded to it.
 */
package com.ch999.topic.View.fragment;

import android.os.Bundle;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.R;

/**
 * The app's own map for a destination that no map app takes: the point (extra "point",
 * "lng,lat") marked and centred.
 */
public class AMapActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        mMapView = findViewById(R.id.mapView);
        // MapView must receive onCreate with the saved state before its map is used, so this runs
        // before setUp adds the marker.
        mMapView.onCreate(savedInstanceState);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("地图");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
    }

    @Override
    public void setUp() {
        String[] point = getIntent().getStringExtra("point").split(",");
        // Longitude comes first in the extra, so the parts swap places: "104.06,30.67" gives
        // LatLng(30.67, 104.06).
        LatLng target = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
        mMapView.getMap().addMarker(new MarkerOptions().position(target));
        // moveCamera jumps straight to the point without animation.
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15));
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources; the map must not be used after this.
        mMapView.onDestroy();
    }
}
