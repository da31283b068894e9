// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener): receives place search results.
package com.baidu.mapapi.search.poi;

/** Receives the results of place searches. */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
