// Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK (not served by any
// registry): searches the place list of com.amap.api.services.core.Places and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** Result code of a search that was carried out. */
    private static final int CODE_SUCCESS = 0;

    private final Handler handler;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.handler = new Handler(context.getMainLooper());
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                search(q, b, l);
            }
        });
    }

    private static void search(Query q, final SearchBound b, OnPoiSearchListener l) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : Places.all()) {
            if (q.matches(item) && (b == null || Places.distance(b.center, item.getLatLonPoint()) <= b.range)) {
                found.add(item);
            }
        }
        if (b != null && b.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return Float.compare(Places.distance(b.center, a.getLatLonPoint()),
                            Places.distance(b.center, c.getLatLonPoint()));
                }
            });
        }
        List<SuggestionCity> cities = new ArrayList<>();
        SuggestionCity city = Places.city();
        if (found.isEmpty() && !q.keyword.isEmpty() && city.getCityName().contains(q.keyword)) {
            cities.add(city);
        }
        int from = Math.min(q.pageNum * q.pageSize, found.size());
        int to = Math.min(from + q.pageSize, found.size());
        if (l != null) {
            l.onPoiSearched(new PoiResult(q, new ArrayList<>(found.subList(from, to)), cities), CODE_SUCCESS);
        }
    }

    /**
     * A keyword query: an item matches when its title or address (district and street) holds the
     * keyword; an empty keyword matches all. Category and city are not used, the place list being one
     * city. Pages count from 0.
     */
    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.keyword = query == null ? "" : query.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Only places with a discount; not used (the app asks for all places). */
        public void setLimitDiscount(boolean limitDiscount) {
        }

        /** Only places with a group buy; not used (the app asks for all places). */
        public void setLimitGroupbuy(boolean limitGroupbuy) {
        }

        private boolean matches(PoiItem item) {
            String address = (item.getAdName() == null ? "" : item.getAdName()) + item.getSnippet();
            return item.getTitle().contains(keyword) || address.contains(keyword);
        }
    }

    /** A circle of range metres around center; distanceSort puts the nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
    }
}
