// Stand-in for Baidu LBS search SDK (com.baidu.mapapi.search.poi.PoiSearch): the place search service is out of reach here, so it searches a small list of named test places of its own, around the test fleet.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Place search: each nearby search answers, on the main thread, with the known places whose names hold every typed word, within the radius of the centre. */
public class PoiSearch {

    /** The places that the stand-in knows (BD-09): near the test fleet, and one park far off. */
    private static final List<PoiInfo> PLACES = Arrays.asList(
            place("Civic Center Library", "1 Civic Avenue", 22.5440, 114.0590),
            place("Civic Center Park", "3 Civic Avenue", 22.5470, 114.0610),
            place("Lotus Hill Park", "6 Hill Road", 22.5560, 114.0640),
            place("Central Bus Station", "20 Station Road", 22.5350, 114.0540),
            place("Riverside Market", "45 River Street", 22.5310, 114.0830),
            place("Harbour Ferry Terminal", "1 Harbour Road", 22.4860, 113.9130),
            place("East Lake Park", "2 Lakeshore Drive", 30.2580, 120.1500));

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    private static PoiInfo place(String name, String address, double latitude, double longitude) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = address;
        place.location = new LatLng(latitude, longitude);
        return place;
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
            final PoiResult result = nearby(option);
            main.post(() -> target.onGetPoiResult(result));
        }
        return true;
    }

    /** One page of the matching places in reach, nearest first when asked; "not found" when there is none. */
    private static PoiResult nearby(PoiNearbySearchOption option) {
        String[] words = (option.keyword == null ? "" : option.keyword).trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PLACES) {
            boolean named = true;
            for (String word : words) {
                named &= place.name.toLowerCase(Locale.ROOT).contains(word);
            }
            if (named && (option.radius <= 0 || DistanceUtil.getDistance(option.location, place.location) <= option.radius)) {
                found.add(place);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            found.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(option.location, place.location)));
        }
        PoiResult result = new PoiResult();
        result.getAllPoi().addAll(found.subList(0, Math.min(found.size(), Math.max(0, option.pageCapacity))));
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
