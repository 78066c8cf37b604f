// Stand-in for com.amap.api.services.poisearch.PoiItemDetail of the AMap search SDK (not served by any
// registry). The app only names it in OnPoiSearchListener and never asks for a detail search.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
