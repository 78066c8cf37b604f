// Stand-in for com.amap.api.location.LocationManagerProxy of the AMap location SDK (not served by any
// registry): reports what Android's LocationManager has, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Request> requests = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One proxy per application. */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends the newest last known fix (network, and GPS when enabled; null when there is none) to the
     * listener on the next turn of the main loop, then every fix the LocationManager reports.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        Request request = new Request(listener, minTime, minDistance);
        requests.put(listener, request);
        request.listen(LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
        if (gpsEnable) {
            request.listen(LocationManager.GPS_PROVIDER);
        }
        handler.post(request);
    }

    /** Adds GPS fixes to every running request. */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
        if (enable) {
            for (Request request : requests.values()) {
                request.listen(LocationManager.GPS_PROVIDER);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            handler.removeCallbacks(request);
            manager.removeUpdates(request);
        }
    }

    public void destory() {
        for (AMapLocationListener listener : requests.keySet().toArray(new AMapLocationListener[0])) {
            removeUpdates(listener);
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private class Request implements LocationListener, Runnable {
        private final AMapLocationListener listener;
        private final long minTime;
        private final float minDistance;
        private final Set<String> providers = new HashSet<>();

        Request(AMapLocationListener listener, long minTime, float minDistance) {
            this.listener = listener;
            this.minTime = minTime;
            this.minDistance = minDistance;
        }

        void listen(String provider) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
                providers.add(provider);
            }
        }

        /** Delivers the newest last known fix of the providers listened to. */
        @Override
        public void run() {
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            listener.onLocationChanged(newest == null ? null : new AMapLocation(newest));
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
