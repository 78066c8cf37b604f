// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not served by any registry):
// an Android fix with the name and address of the nearest place of the POI search stand-in's list.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    /** How far a place may be to name a fix, in metres. */
    private static final int PLACE_RANGE = 1000;

    private String poiName = "";
    private String address = "";

    AMapLocation(Location location) {
        super(location);
        PoiItem place = Places.nearest(new LatLonPoint(getLatitude(), getLongitude()), PLACE_RANGE);
        if (place != null) {
            poiName = place.getTitle();
            address = place.getAdName() + place.getSnippet();
        }
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }
}
