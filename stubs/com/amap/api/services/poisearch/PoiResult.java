// Stand-in for com.amap.api.services.poisearch.PoiResult of the AMap search SDK (not served by any registry).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final List<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;

    PoiResult(PoiSearch.Query query, List<PoiItem> pois, List<SuggestionCity> suggestionCities) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }

    /** The very query object that was searched. */
    public PoiSearch.Query getQuery() {
        return query;
    }

    /** The items of the requested page. */
    public List<PoiItem> getPois() {
        return pois;
    }

    /** When no item matched: the cities whose name holds the keyword. */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
