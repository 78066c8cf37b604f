// Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (not served by any registry).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    /** A fix, or null when the device knows no position yet. */
    void onLocationChanged(AMapLocation location);
}
