// Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (not served by any registry).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    String adName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The street address, without the district. */
    public String getSnippet() {
        return snippet;
    }

    /** The district; null for items made by the app itself. */
    public String getAdName() {
        return adName;
    }
}
