/*
 * Map screen showing the order address and, when the device has a last known fix, the technician's
 * own position. The MapView lives inside this activity, so each lifecycle callback is forwarded to
 * it. initData places the markers and frames the camera once, with no live location updates.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 路线：地图上标出师傅当前位置与订单地址（extras "lat"、"longt"）
 */
public class RouteActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private MapView mMapView;
    private AMap mAMap;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route);
        mMapView = (MapView) findViewById(R.id.route_map);
        // MapView needs the saved state before use; doing it in setView makes it run before
        // initView calls getMap.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.scan_back);
        title = (TextView) findViewById(R.id.tv_main_title);
        title.setText("路线");
        mAMap = mMapView.getMap();
    }

    @Override
    public void initData() {
        // Missing lat or longt extras default to 0, which places the marker at latitude 0,
        // longitude 0.
        LatLng end = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("longt", 0));
        mAMap.addMarker(new MarkerOptions().position(end).title("订单地址"));
        Location location = getLastLocation();
        // With no known position only the order marker is shown, centred at zoom 15.
        if (location == null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 15));
            return;
        }
        LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
        mAMap.addMarker(new MarkerOptions().position(start).title("我的位置")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_master)));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        // Passing the screen size lets the camera fit both markers without waiting for the map to
        // be laid out. The 100 pixel padding keeps the markers off the edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, dm.widthPixels, dm.heightPixels, 100));
    }

    /**
     * 系统 LocationManager 中最新的已知位置，没有则为 null
     */
    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Checks only enabled providers and keeps the fix with the latest timestamp. For example,
        // a GPS fix at time 1000 and a network fix at time 2000 yields the network fix.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    @Override
    public void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the activity is destroyed.
        mMapView.onDestroy();
    }
}
