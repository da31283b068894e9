// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.poi.PoiSearch): the place search service is out of reach here, so every search finds nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/** Place search: each nearby search answers, on the main thread, with an empty "not found" result. */
public class PoiSearch {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts a search; false when the option has no centre or the searcher is destroyed. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final OnGetPoiSearchResultListener target = listener;
        if (target != null) {
            main.post(() -> {
                PoiResult result = new PoiResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                target.onGetPoiResult(result);
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
