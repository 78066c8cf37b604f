// Stand-in for com.amap.api.location.LocationProviderProxy of the AMap location SDK (not served by any registry).
package com.amap.api.location;

public class LocationProviderProxy {
    /** The network provider; LocationManagerProxy takes it as Android's network provider. */
    public static final String AMapNetwork = "lbs";
}
