/*
 * Drives the main map screen: it locates the device, draws a draggable service-point marker with
 * nearby mechanics around it, and lets the user switch order taking on and off. The map calls back
 * into this activity for location, camera, touch, marker and info-window events. A finger drag
 * moves the marker and, through a nearby-place search, rewrites lat, longt, title and place, which
 * the server requests then send. Starting service launches GetPushService and a 10-second polling
 * loop on handler that merges incoming orders into dataList, the list the pager's adapter shares.
 * New orders are spoken or trigger repeated vibration, depending on the voice button's label, and
 * endGrap or onDestroy stops the loop.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.home.AddressSearchActivity;
import com.alvizo.jiaoshenmamaster.activity.order.OrderManagerActivity;
import com.alvizo.jiaoshenmamaster.adapter.OrderSimpleAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.bean.MechanicPlaceMapper;
import com.alvizo.jiaoshenmamaster.bean.MyLocation;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.bean.UserLocationMapper;
import com.alvizo.jiaoshenmamaster.fragment.MenuFragment;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.service.GetPushService;
import com.alvizo.jiaoshenmamaster.util.DialogUtil;
import com.alvizo.jiaoshenmamaster.util.DoubleClickExitHelper;
import com.alvizo.jiaoshenmamaster.util.SharedPreUtil;
import com.alvizo.jiaoshenmamaster.util.SpeakUtils;
import com.alvizo.jiaoshenmamaster.util.ToastUtils;
import com.alvizo.jiaoshenmamaster.view.MyViewPager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * The activity is its own listener for every map callback and also acts as the map's location
 * source, so the map calls activate and deactivate here to start and stop location updates.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener {
    private ImageView main_my;
    public Button mDownBt, mVoiceBt, mServiceBt, mUpBt;
    private TextView mOrderTv, mRobTv;
    private ImageView mRotateImg;
    public MyViewPager mOrderPager;
    private OrderSimpleAdapter adapter;
    private MenuFragment mMenuFragment;
    private MenuDrawer drawer;
    private MapView mMapView;
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private BitmapDescriptor mServiceBd;
    private BitmapDescriptor mLocBd;
    private BitmapDescriptor mMasterBd;
    private AMap mAMap;
    private Marker mServiceMarker;
    /**
     * Boxed so that null can mean no position yet: getMyServicePlace returns early and the
     * start-service click refuses while either is null. They are set by a location fix, the
     * default-place response, the address-search result and a POI search after a drag.
     */
    private Double longt, lat;
    /**
     * Sent with the coordinates to the start-service and default-place requests, and shown as the
     * service marker's title and snippet.
     */
    private String title;
    private String place;
    /**
     * Camera target recorded at the end of every camera move; onPoiSearched takes its coordinates
     * as the new service point.
     */
    private LatLonPoint markPoint;
    private PoiResult poiResult; // poi返回的结果

    /**
     * Nearby-mechanic markers; every marker in this list is removed from the map before a new set
     * is drawn or when an address is chosen.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private Vibrator vibrator;

    /**
     * The same list object is handed to OrderSimpleAdapter, so every change here is followed by
     * notifyDataSetChanged to refresh the pager.
     */
    public List<OrderSimpleMapper> dataList = new ArrayList<OrderSimpleMapper>();
    /**
     * Counts vibration bursts driven by message 3; addList resets it to 0 and the handler stops
     * rescheduling once it reaches 3.
     */
    private int vibratornum = 0;
    /**
     * Size of dataList before a poll is merged, which is also the index of the first newly added
     * order; addList speaks that order and getPush compares against it to see whether the list
     * grew.
     */
    private int oldnum = 0;
    /**
     * Holds a poll's orders when five or more are already shown, so the dialog's confirm action
     * can swap them in later.
     */
    private List<OrderSimpleMapper> latestOrders;
    /**
     * True until the first location callback, which then asks the server for the saved default
     * place exactly once.
     */
    private boolean isFirst = true;
    private FrameLayout frame;
    private FrameLayout frame_bottom;

    @Override
    public void setView(Bundle savedInstanceState) {
        // With touch mode NONE the menu cannot be swiped open; it only opens from the main_my
        // click.
        drawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
        drawer.setMenuView(R.layout.menu);
        drawer.setContentView(R.layout.activity_main);
        drawer.setDrawerIndicatorEnabled(false);
        drawer.setMenuSize(dp2px(280));
        drawer.setDropShadowEnabled(false);
        drawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        mMenuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment, "Menu").commit();
        mMapView = (MapView) findViewById(R.id.main_map);
        // MapView needs the activity lifecycle forwarded to it: onCreate here, then onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        mServiceBd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_master_iv);
        mMasterBd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_master);
        // Must follow mMapView.onCreate, because getMap is read from the created view.
        initMapView();
        registerXG();
        BDAutoUpdateSDK.silenceUpdateAction(this);
        // Used by onKeyDown for the back key.
        doubleClick = new DoubleClickExitHelper(this);
    }

    private void initMapView() {
        // The null check keeps the map's style and listeners from being set up twice.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void registerXG() {
        XGPushConfig.enableDebug(this, true);
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess.");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. errCode:" + errCode + ",msg:" + msg);
            }
        });
        // The stored push flag is unboxed to a primitive; it decides whether the device is tagged
        // or untagged "News" with the push service.
        boolean pushEnabled = (boolean) SharedPreUtil.get(getApplicationContext(), "info", "push", Boolean.class);
        if (pushEnabled) {
            XGPushManager.setTag(getApplicationContext(), "News");
        } else {
            XGPushManager.deleteTag(getApplicationContext(), "News");
        }
    }

    /**
     * The location dot gets a custom icon with a fully transparent accuracy circle, and
     * registering this as the location source makes the map call activate when the location layer
     * is enabled.
     */
    private void setUpMap() {// 设置地图样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        mLocBd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_point_home);
        myLocationStyle.myLocationIcon(mLocBd);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapTouchListener(this);
    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example 280 dp at density
     * 2.0 gives 560.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void initView() {
        main_my = (ImageView) findViewById(R.id.main_my);
        mOrderTv = (TextView) findViewById(R.id.main_order);
        frame = (FrameLayout) findViewById(R.id.main_list);
        frame_bottom = (FrameLayout) findViewById(R.id.frame_bottom);
        mOrderPager = (MyViewPager) findViewById(R.id.rob_listview);
        mUpBt = (Button) findViewById(R.id.list_up);
        mDownBt = (Button) findViewById(R.id.list_down);
        mServiceBt = (Button) findViewById(R.id.main_service);
        mVoiceBt = (Button) findViewById(R.id.main_broad);
        mRotateImg = (ImageView) findViewById(R.id.rotate_img);
        mRobTv = (TextView) findViewById(R.id.main_rob);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        main_my.setOnClickListener(this);
        mOrderTv.setOnClickListener(this);
        mServiceBt.setOnClickListener(this);
        mVoiceBt.setOnClickListener(this);
        // The voice button stays inert until beginGrap succeeds and makes it clickable.
        mVoiceBt.setClickable(false);
        mUpBt.setOnClickListener(this);
        mDownBt.setOnClickListener(this);
        mRobTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The adapter is created lazily with the current coordinates, so orders already in
        // dataList appear once the screen returns.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            if (dataList != null && dataList.size() > 0) {
                adapter = new OrderSimpleAdapter(dataList, this, lat, longt);
                mOrderPager.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_my:
                drawer.openMenu();
                break;// 个人中心
            case R.id.main_order:
                //我的单子
                startActivity(OrderManagerActivity.class);
                break;
            case R.id.list_up:
                // arrowScroll moves one page back first, then the new page index drives the button
                // visibility and the spoken order; for example on page 2 of 4 it lands on page 1
                // and both arrows stay visible.
                mOrderPager.arrowScroll(View.FOCUS_BACKWARD);
                int upPosition = mOrderPager.getCurrentItem();
                upAndDownShow(upPosition);
                speakOrder(dataList.get(upPosition), upPosition);
                break;
            case R.id.list_down:
                mOrderPager.arrowScroll(View.FOCUS_FORWARD);
                int downPosition = mOrderPager.getCurrentItem();
                upAndDownShow(downPosition);
                speakOrder(dataList.get(downPosition), downPosition);
                break;
            case R.id.main_service:
                // The service button works as a toggle keyed on its label: beginGrap sets it to
                // "关闭服务" and endGrap sets it back to "开启服务".
                String serviceString = mServiceBt.getText().toString();
                if (serviceString.equals("开启服务")) {
                    // A position is needed because beginGrap sends the coordinates to the server.
                    if (lat != null && longt != null) {
                        beginGrap();
                    } else {
                        ToastUtils.showCenterBeautifulToast(MainActivity.this, "无法获取服务位置", 1000).show();
                    }
                } else if (serviceString.equals("关闭服务")) {
                    endGrap();
                }
                break;
            case R.id.main_broad:
                // Toggles speech by label. The label also steers addList: "关闭播报" means new orders
                // are spoken and "语音播报" means they vibrate instead.
                String voicecString = mVoiceBt.getText().toString().trim();
                if (voicecString.equals("语音播报")) {
                    mVoiceBt.setText("关闭播报");
                    SpeakUtils.getInstance().init(this);
                } else if (voicecString.equals("关闭播报")) {
                    mVoiceBt.setText("语音播报");
                    SpeakUtils.getInstance().destroy();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from the service marker's info window opening AddressSearchActivity. All
        // markers are cleared, missing coordinates default to 0, and getMyServicePlace redraws the
        // marker and fetches nearby mechanics again.
        if (1 == requestCode && 1 == resultCode) {
            if (markers != null && markers.size() > 0) {
                for (Marker m : markers) {
                    m.remove();
                }
            }
            if (mServiceMarker != null) {
                mServiceMarker.remove();
            }
            lat = data.getDoubleExtra("Latitude", 0);
            longt = data.getDoubleExtra("Longitude", 0);
            title = data.getStringExtra("title");
            place = data.getStringExtra("place");
            getMyServicePlace();
        } else if (requestCode == 0 && resultCode == 5) {
            String result = data.getStringExtra("result");
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the service point; only after success does it start GetPushService, show the order
     * panel, enable speech and begin polling, so a failed request leaves the screen in its off
     * state.
     */
    private void beginGrap() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(MainActivity.this, "info", "uuid", String.class));
        params.put("longitude", String.valueOf(longt));
        params.put("latitude", String.valueOf(lat));
        params.put("title", title);
        params.put("place", place);
        client.post("/Order/BeginGrap", util.getParams(params, "/Order/BeginGrap"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Intent service = new Intent(getApplicationContext(), GetPushService.class);
                startService(service);
                frame.setVisibility(View.VISIBLE);
                frame_bottom.setBackgroundColor(getResources().getColor(R.color.transparent_background));
                // Consuming ACTION_MOVE blocks finger swiping, so the pager changes pages only
                // through the up and down buttons.
                mOrderPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                    }
                });
                mRobTv.setVisibility(View.VISIBLE);
                mServiceBt.setText("关闭服务");
                mVoiceBt.setClickable(true);
                // Speech starts switched on, so the label shows the switch-off text that addList
                // reads as speech mode.
                mVoiceBt.setText("关闭播报");
                SpeakUtils.getInstance().init(MainActivity.this);
                //使用ImageView显示动画
                Animation rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
                //设置匀速
                rotateAnim.setInterpolator(new LinearInterpolator());
                mRotateImg.startAnimation(rotateAnim);
                //启动定时查询
                handler.post(runnable);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showCenterBeautifulToast(MainActivity.this, msg, 1000).show();
            }

            @Override
            public void onExit() {

            }
        }, true);
    }

    /**
     * Polls for orders. Below five shown orders the new ones are merged in; at five or more the
     * user is asked whether to replace the whole list.
     */
    private void getPush() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(MainActivity.this, "info", "uuid", String.class));
        client.post("/Order/GetPush", util.getParams(params, "/Order/GetPush"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getData() != null) {
                    // Example: with 3 orders shown and a poll returning 4, of which 2 are new,
                    // oldnum is 3, the list grows to 5 and the pager returns to page 0; the next
                    // poll then takes the replace branch.
                    if (dataList.size() < 5) {
                        oldnum = dataList.size();
                        addList(baseResponse.getList(OrderSimpleMapper.class));
                        if (adapter == null) {
                            adapter = new OrderSimpleAdapter(dataList, MainActivity.this, lat, longt);
                            mOrderPager.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                            // Only new orders bring the pager back to the first one; a poll with
                            // none keeps the page being read.
                            if (dataList.size() > oldnum) {
                                mOrderPager.setCurrentItem(0);
                            }
                        }
                        //控制按钮隐藏
                        upAndDownShow(mOrderPager.getCurrentItem());
                        // Each poll that takes this branch also sends the current service point to
                        // be saved as the default place.
                        SetDefaultPlace(longt, lat, title, place);
                    } else {
                        // The pending orders are replaced in place (clear then addAll) so the
                        // adapter keeps the same list, and the first order is spoken.
                        latestOrders = baseResponse.getList(OrderSimpleMapper.class);
                        if (latestOrders != null && latestOrders.size() > 0) {
                            DialogUtil.showTipsDialog(MainActivity.this, 0, "确定", "取消", "是否加载新数据", new DialogUtil.OnSureClickListener() {
                                @Override
                                public void onSureClickListener() {
                                    dataList.clear();
                                    dataList.addAll(latestOrders);
                                    adapter.notifyDataSetChanged();
                                    speakOrder(dataList.get(0), 0);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onExit() {
            }
        }, false);
    }

    /**
     * Reads uuid straight from the "info" preferences with an empty-string default; the other
     * requests read it through SharedPreUtil.
     */
    private void SetDefaultPlace(Double longt, Double lat, String title, String place) {
        SharedPreferences preference = getSharedPreferences("info", MODE_PRIVATE);
        String id = preference.getString("uuid", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", id);
        params.put("longitude", String.valueOf(longt));
        params.put("latitude", String.valueOf(lat));
        params.put("place", place);
        params.put("title", title);
        client.post("/Mechanic/SetDefaultPlace", util.getParams(params, "/Mechanic/SetDefaultPlace"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(MainActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onExit() {
            }
        }, false);
    }

    private void endGrap() {
        // The local list is emptied before the request, so the pager clears even if ending fails
        // on the server.
        if (dataList != null && dataList.size() > 0) {
            if (adapter != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (latestOrders != null) {
            latestOrders.clear();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", (String) SharedPreUtil.get(MainActivity.this, "info", "uuid", String.class));
        client.post("/Order/EndGrap", util.getParams(params, "/Order/EndGrap"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Intent service = new Intent(getApplicationContext(), GetPushService.class);
                stopService(service);
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }
                // Stops the polling loop; the panel, labels, spinner and speech are then reset to
                // the off state.
                handler.removeCallbacks(runnable);
                frame.setVisibility(View.GONE);
                frame_bottom.setBackgroundColor(Color.TRANSPARENT);
                mRobTv.setVisibility(View.GONE);
                mUpBt.setVisibility(View.GONE);
                mDownBt.setVisibility(View.GONE);
                mServiceBt.setText("开启服务");
                mRotateImg.clearAnimation();
                mVoiceBt.setClickable(false);
                mVoiceBt.setText("语音播报");
                SpeakUtils.getInstance().destroy();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showCenterBeautifulToast(MainActivity.this, msg, 1000).show();
            }

            @Override
            public void onExit() {

            }
        }, true);
    }

    /**
     * Shared by the polling runnable and the vibration messages. Message 3 starts a burst and,
     * while fewer than three have run, schedules the next one 10 minutes later; message 2, sent 20
     * s after each start, cancels the vibration. Example: vibratornum is reset to 0, so bursts
     * start at 0, 10 and 20 minutes, each lasting about 20 s.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    vibrator.cancel();
                    break;
                case 3:
                    vibratornum++;
                    startVibrator();       //手机震动
                    if (vibratornum < 3) {
                        handler.sendEmptyMessageDelayed(3, 1000 * 60 * 10);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Repeats getPush every 10 seconds.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            getPush();
            // It reschedules itself every 10 s until endGrap removes it, or onDestroy clears the
            // handler.
            handler.postDelayed(this, 10000);
        }
    };
    DoubleClickExitHelper doubleClick;

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Releases the location proxy so no updates arrive while paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // mLocBd is created in setUpMap, which setView runs, so all three descriptors exist by the
        // time they are recycled here.
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
        mServiceBd.recycle();
        mLocBd.recycle();
        mMasterBd.recycle();
        if (adapter != null) {
            adapter.cancleHandler();
        }
        SpeakUtils.getInstance().destroy();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // The polling loop and the pending vibration repeats end with the activity.
        handler.removeCallbacksAndMessages(null);
        Intent service = new Intent(getApplicationContext(), GetPushService.class);
        stopService(service);
    }

    //激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map passes in its listener; the proxy is created only once per activation and asks
        // the network provider for updates at least 10000 ms and 10 m apart, with GPS enabled as
        // well.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 10000, 10, this);
            mAMapLocationManager.setGpsEnable(true);
        }
    }

    //停止定位
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any fix that still arrives.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is forwarded to the map's location layer and stored, then updates are stopped at
        // once, so each activation yields one fix. After the first callback, a fix also redraws
        // the service marker.
        if (mListener != null && aMapLocation != null) {
            mListener.onLocationChanged(aMapLocation);
            longt = aMapLocation.getLongitude();
            lat = aMapLocation.getLatitude();
            title = aMapLocation.getPoiName();
            place = aMapLocation.getAddress();
            deactivate();
            if (!isFirst) {
                getMyServicePlace();
            }
        }

        // Checked even when the fix is null, so the default-place request is sent on the first
        // callback whatever its outcome.
        if (isFirst) {
            GetDefaultPlace();
            isFirst = false;
        }
    }

    private void GetDefaultPlace() {
        Map<String, String> params = new HashMap<String, String>();
        // The request is asynchronous: getMyServicePlace below runs with the current fields, and a
        // later response overwrites longt, lat, title and place and redraws the marker there.
        params.put("uuid", (String) SharedPreUtil.get(this, "info", "uuid", String.class));
        // The request is asynchronous: getMyServicePlace below runs with the current fields, and a
        // later response overwrites longt, lat, title and place and redraws the marker there.
        client.post("/Mechanic/GetDefaultPlace", util.getParams(params, "/Mechanic/GetDefaultPlace"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getData() != null) {
                    UserLocationMapper mapper = baseResponse.getObj(UserLocationMapper.class);
                    longt = mapper.getLongitude();
                    lat = mapper.getLatitude();
                    title = mapper.getTittle();
                    place = mapper.getPlace();
                    getMyServicePlace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onExit() {

            }
        }, false);

        getMyServicePlace();
    }

    private void getMyServicePlace() {
        // 尚未取得位置时不能定位标注
        if (lat == null || longt == null) {
            return;
        }
        // The camera first jumps to zoom 18, then animates to the point at zoom 16 with tilt 0 and
        // bearing 3.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, longt), 16, 0, 3)));
        if (mServiceMarker != null) {
            mServiceMarker.remove();
        }
        // Any earlier service marker is removed first, so only one exists. The 0.5/0.5 anchor
        // centers the icon on the point, and the info window opens straight away.
        mServiceMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(lat, longt)).title(title).snippet(place).draggable(true)
                .icon(mServiceBd
                ));
        mServiceMarker.setPosition(new LatLng(lat, longt));
        mServiceMarker.showInfoWindow();

        // Nearby mechanics are refetched for every new service point.
        getMasterLoc(lat, longt);
    }

    private void getMasterLoc(Double lat, Double longt) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The search radius of 5000 is passed to the server as it stands.
        params.put("distance", 5000);
        params.put("latitude", lat);
        params.put("longitude", longt);
        client.post("/Place/GetMechanicByDistance", util.getParams(params, "/Place/GetMechanicByDistance"), new RequestListener() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    List<MechanicPlaceMapper> list = baseResponse.getList(MechanicPlaceMapper.class);
                    // An empty or missing list leaves the previous mechanic markers on the map.
                    if (list != null && list.size() > 0) {
                        addMarkersToMap(list);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showCenterBeautifulToast(MainActivity.this, msg, 1000).show();
            }

            @Override
            public void onExit() {

            }
        }, false);
    }

    /**
     * The mapper is attached to each marker with setObject, so a marker's data can be read back
     * from the marker itself.
     */
    private void addMarkersToMap(List<MechanicPlaceMapper> list) {
        if (mAMap != null) {
            if (markers != null && markers.size() > 0) {
                for (Marker m : markers) {
                    m.remove();
                }
            }
            for (MechanicPlaceMapper mapper : list) {
                LatLng latLng = new LatLng(mapper.latitude, mapper.longitude);
                Marker m = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title(mapper.getNickname()).snippet(mapper.getScience()).draggable(true).icon(mMasterBd));
                m.setObject(mapper);
                markers.add(m);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Order numbers already in dataList are skipped and new orders are appended to the end.
     * Example: a list of [A,B] and an incoming [B,C,D] add C and D, and with oldnum 2 the order
     * spoken is C. If anything was added, the device vibrates when speech is off or the first new
     * order is spoken when it is on.
     */
    private void addList(List<OrderSimpleMapper> newlist) {
        boolean isnewOrder = false;
        List<String> orderList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            orderList.add(dataList.get(i).getOrderNo());
        }
        for (int j = 0; j < newlist.size(); j++) {
            if (!orderList.contains(newlist.get(j).getOrderNo())) {
                dataList.add(newlist.get(j));
                isnewOrder = true;
            }
        }
        if (isnewOrder) {
            if (mVoiceBt.getText().equals("语音播报")) {
                //震动
                vibratornum = 0;
                handler.sendEmptyMessage(3);
            } else if (mVoiceBt.getText().equals("关闭播报")) {
                speakOrder(dataList.get(oldnum), oldnum);
            }
        }
    }


    /**
     * The distance from the service point is divided by 1000 and spoken with the unit 千米; for
     * example, 2500 becomes 2.5.
     */
    private void speakOrder(OrderSimpleMapper o, int position) {
        double km = util.getDistance(lat, longt, dataList.get(position).getLatitude(), dataList.get(position).getLongitude()) / 1000.0;
        speakOrder(km, o);
    }

    /**
     * Two sentence templates are used: the vehicle brand and series are included only when the
     * brand name is not null.
     */
    private void speakOrder(double km, OrderSimpleMapper o) {
        String time = util.timeStampToString(o.getServiceTime());
        if (o.getBrandName() == null) {
            SpeakUtils.getInstance().play(util.getText(o.getServiceTime()) + "距离" + km + "千米 " + "车主，于" + time + "预定" + o.getServiceTypeName() + o.getPackagesName() + "在" + o.getPlace() + "。");
        } else {
            SpeakUtils.getInstance().play(util.getText(o.getServiceTime()) + "距离" + km + "千米 " + o.getBrandName() + o.getSeriesName() + "车主，于" + time + "预定" + o.getServiceTypeName() + o.getPackagesName() + "在" + o.getPlace() + "。");
        }
    }

    //震动功能
    private void startVibrator() {
        // The pattern alternates 500 ms pauses with 2000 ms vibrations, and the repeat index 1
        // loops from the first vibration until message 2 cancels it 20 s later.
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {500, 2000, 500, 2000};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, 1);           //从下标1开始循环
        handler.sendEmptyMessageDelayed(2, 1000 * 20);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true skips the map's default marker handling; the info window is opened
        // explicitly instead.
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both info-window callbacks inflate the same custom layout, filled in by render.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    private void render(Marker marker, View view) {
        TextView title = ((TextView) view.findViewById(R.id.window_title));
        TextView content = ((TextView) view.findViewById(R.id.window_content));
        if (marker.getTitle() != null) {
            title.setText(marker.getTitle());
        } else {
            title.setText("");
        }
        if (marker.getSnippet() != null) {
            content.setText(marker.getSnippet());
        } else {
            content.setText("");
        }
    }

    @Override
    public void onMapLoaded() {
        // Sets the starting zoom once the map tiles have loaded.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only the service marker opens the address search, with request code 1, which
        // onActivityResult handles.
        if (marker.equals(mServiceMarker)) {
            Intent intent = new Intent(this, AddressSearchActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // While a finger drag is in progress (byMove), the service marker follows the camera
        // center and its window is hidden.
        if (mServiceMarker != null && byMove) {
            mServiceMarker.setPosition(cameraPosition.target);
            mServiceMarker.hideInfoWindow();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // markPoint is updated after every move, but a search runs only after a drag. Resetting
        // byMove means the program's own camera animations do not move the marker or trigger a
        // search.
        markPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (byMove) {
            doSearchQuery(markPoint);
            byMove = false;
        }
    }

    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    /**
     * Searches with an empty keyword inside a 2000 m circle around the point, asking for one
     * result on page 0; the answer arrives asynchronously in onPoiSearched.
     */
    private void doSearchQuery(LatLonPoint markPoint) {
        currentPage = 0;
        // The query is kept in a field so that onPoiSearched can ignore results belonging to an
        // older query.
        query = new PoiSearch.Query("", "", "");
        // 设置每页最多返回多少条poiitem
        query.setPageSize(1);
        // 设置查第一页
        query.setPageNum(currentPage);
        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);

        if (markPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(MainActivity.this);
            poiSearch.setBound(new PoiSearch.SearchBound(markPoint, 2000, true));// 设置搜索区域为以markPoint为圆心，其周围2000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI搜索回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only code 0 is treated as success; other codes lead to the error toasts below.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result from an earlier, superseded drag fails this check and is dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    if (poiItems != null && poiItems.size() > 0) {
                        MyLocation mylocation = null;
                        PoiItem poi = poiItems.get(0);
                        if (poi != null) {
                            mylocation = new MyLocation();
                            // The coordinates come from the drag end point, not from the POI,
                            // while the title and place text come from the nearest POI found.
                            lat = markPoint.getLatitude();
                            longt = markPoint.getLongitude();
                            title = poi.getTitle();
                            place = poi.getAdName() + poi.getSnippet();
                            selectLoction(mylocation, false);
                        }
                    } else {
                        ToastUtils.showCenterDurationToast(this, "对不起，没有搜索到相关数据！", 0).show();
                    }
                }
            } else {
                ToastUtils.showCenterToast(this, "对不起，没有搜索到相关数据！");
            }
        } else if (rcode == 27) {
            ToastUtils.showCenterToast(this, "搜索失败,请检查网络连接！");
        } else if (rcode == 32) {
            ToastUtils.showCenterToast(this, "key验证无效！");
        } else {
            ToastUtils.showCenterToast(this, "未知错误，请稍后重试！");
        }
    }


    /**
     * The arguments are not read; this only redraws the service marker and refetches nearby
     * mechanics.
     */
    private void selectLoction(MyLocation locatoin, boolean isSearch) {
        getMyServicePlace();
    }


    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    private float lastX;
    private float lastY;
    /**
     * Set by a finger drag in onTouch and cleared in onCameraChangeFinish, so it separates user
     * drags from camera moves made in code.
     */
    private boolean byMove = false;

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A move of more than 10 px on either axis from the down point counts as a drag; for
        // example, from (100,100) to (105,112) gives deltaY 12, so byMove becomes true.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(motionEvent.getX() - lastX);
                float deltaY = Math.abs(motionEvent.getY() - lastY);
                if (deltaX > 10 || deltaY > 10) {
                    byMove = true;
                }
                break;
        }
    }

    /**
     * 上下按钮的显示
     */
    public void upAndDownShow(int num) {
        // Examples: a single order hides both arrows; page 2 of 3 shows only up; page 0 of 3 shows
        // only down; a middle page shows both.
        if (dataList.size() == 0) {
            mUpBt.setVisibility(View.GONE);
            mDownBt.setVisibility(View.GONE);
        } else if (dataList.size() - 1 == num) {
            if (num == 0) {
                mUpBt.setVisibility(View.GONE);
                mDownBt.setVisibility(View.GONE);
            } else {
                mUpBt.setVisibility(View.VISIBLE);
                mDownBt.setVisibility(View.GONE);
            }
        } else {
            if (num == 0) {
                mUpBt.setVisibility(View.GONE);
                mDownBt.setVisibility(View.VISIBLE);
            } else {
                mUpBt.setVisibility(View.VISIBLE);
                mDownBt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to DoubleClickExitHelper, and its return value decides whether
        // the event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return doubleClick.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
