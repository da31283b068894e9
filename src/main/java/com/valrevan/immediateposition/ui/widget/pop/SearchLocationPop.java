/*
 * Shows a 380dp-high popup of places matching a keyword near the position last saved under
 * SP_MY_LAST_POSITION, and reports to an OnMoveListener as results arrive and rows are tapped. The
 * constructor builds the list and reads and parses the stored position. It then sends one nearby
 * query, either through PoiSearch, whose answer comes back in onGetPoiResult, or through an
 * AddressResolver call handled by an anonymous Retrofit callback. Both answer paths turn each hit
 * into a SearchLocation, pre-check the first row and move the map there, fill the shared adapter,
 * then call notifyResult. Tapping a row re-checks the list, moves the map and closes the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ListView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.SearchLocation;
import com.valrevan.immediateposition.data.entity.map.gsearch.GSearchResult;
import com.valrevan.immediateposition.data.entity.map.gsearch.GSearchResults;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.SearchLocationAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popup listing places near the last stored position that match a keyword. Map type 1 uses the
 * Baidu POI search; any other type uses the nearby-places endpoint of AddressResolver. The
 * listener gets onStart before the request, onMove for the first result and for each tapped row,
 * and onResult when a list arrives or the request fails.
 */
public class SearchLocationPop extends BaseWindow implements OnGetPoiSearchResultListener {

    /**
     * Created only on the map-type-1 path; it stays null on the other path or when no position is
     * stored.
     */
    private PoiSearch searcher;
    private ListView listview;
    private SearchLocationAdapter adapter;
    /**
     * Also read by the Retrofit callback and by onGetPoiResult after the constructor has returned.
     */
    private OnMoveListener listener;

    public SearchLocationPop(Activity context, String key, OnMoveListener listener) {
        super(context);
        setLayout(R.layout.pop_search_location_info);
        setHeight(DimenUtils.dp2px(context, 380));
        // A fully transparent drawable, so only the layout's own background shows around the list.
        setBackgroundDrawable(new ColorDrawable(0x0));
        this.listener = listener;
        listview = mainView.findViewById(R.id.listview);
        adapter = new SearchLocationAdapter(context);
        listview.setAdapter(adapter);
        // Marks only the tapped index as checked and clears every other row. For example, tapping
        // row 2 of 5 sets check on index 2 and clears 0, 1, 3 and 4.
        listview.setOnItemClickListener((adapterView, view, i, l) -> {
            if (adapter != null && adapter.getLocations() != null) {
                for (int k = 0; k < adapter.getLocations().size(); k++) {
                    if (k == i) {
                        adapter.getLocations().get(k).check = true;
                        // The map moves to the tapped row before the popup closes.
                        if (listener != null)
                            listener.onMove(adapter.getLocations().get(k).latitude, adapter.getLocations().get(k).longitude);
                    } else
                        adapter.getLocations().get(k).check = false;
                }
                adapter.notifyDataSetChanged();
                // The popup closes only when the adapter has a list; with no list the tap is just
                // tracked.
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        });
        // The last position is stored as JSON text. An empty or missing value skips parsing and
        // leaves latLng null.
        String localCache = SharedPrefsHelper.getString("SP_MY_LAST_POSITION");
        LatLng latLng = null;
        if (!TextUtils.isEmpty(localCache)) {
            try {
                latLng = GsonUtils.fromJson(localCache, LatLng.class);
            } catch (Exception e) {
                // A malformed cache is only logged, which leaves latLng null and ends the
                // constructor below.
                LogUtils.e(e.getMessage());
            }
        }
        if (latLng == null) {
            // Without a stored position no search runs, the listener gets none of onStart, onMove
            // or onResult, and the list stays empty.
            return;
        }
        if (MapTypeUtils.getMapType() == 1) {
            searcher = PoiSearch.newInstance();
            searcher.setOnGetPoiSearchResultListener(this);

            // Asks for up to 10 POIs per page within radius 100000 of the converted position,
            // nearest first; only this first page is requested.
            PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(key).sortType(PoiSortType.distance_from_near_to_far)
                    .location(MapUtils.toBaiduLatLng(latLng)).pageCapacity(10).radius(100000);
            searcher.searchNearby(option);
            // onStart is sent right after the query is issued; the answer arrives later in
            // onGetPoiResult.
            listener.onStart();
        } else {
            // The value read under GOOGLE_POI_KEY is sent with the request.
            String apiKey = AppCommonUtils.getMetaDataValue("GOOGLE_POI_KEY");
            listener.onStart();
            // The location argument is "lat,lng" from the converted position, so 31.2 and 121.5
            // give "31.2,121.5"; the radius goes as the string 100000.
            AddressResolver.getApiService().getPOIs(key, MapUtils.toGoogleLatLng(latLng).latitude + "," + MapUtils.toGoogleLatLng(latLng).longitude, "100000", apiKey)
                    .enqueue(new Callback<GSearchResults>() {
                        @Override
                        public void onFailure(Call<GSearchResults> call, Throwable t) {
                            // A failed request sends onResult with no onMove, and then closes the
                            // popup.
                            notifyResult();
                            dismiss();
                        }

                        @Override
                        public void onResponse(Call<GSearchResults> call, Response<GSearchResults> response) {
                            // A null response, body or results array still sends onResult, with no rows.
                            if (response != null && response.body() != null && response.body().results != null) {
                                List<SearchLocation> list = new ArrayList<>();
                                for (int j = 0; j < response.body().results.length; j++) {
                                    GSearchResult result = response.body().results[j];
                                    SearchLocation location = new SearchLocation();
                                    location.title = result.name;
                                    // The detail line joins vicinity and name with a space, so
                                    // vicinity "1 Main St" and name "Cafe" give "1 Main St Cafe".
                                    location.detail = result.vicinity + " " + result.name;
                                    location.latitude = result.geometry.location.lat;
                                    location.longitude = result.geometry.location.lng;
                                    // Only the first result is pre-checked and sent to onMove,
                                    // which is the same effect a tap on row 0 would have.
                                    if (j == 0) {
                                        location.check = true;
                                        if (listener != null)
                                            listener.onMove(location.latitude, location.longitude);
                                    } else
                                        location.check = false;
                                    list.add(location);
                                }
                                // An empty results array closes the popup instead of showing an
                                // empty list, but onResult below is still sent.
                                if (CollectionUtils.isNotEmpty(list)) {
                                    adapter.setLocations(list);
                                } else {
                                    dismiss();
                                }
                            }
                            notifyResult();
                        }
                    });
        }
    }

    /**
     * Null-checked wrapper that each answer path uses to send onResult.
     */
    private void notifyResult() {
        if (listener != null) {
            listener.onResult();
        }
    }

    /**
     * Baidu callback. A null result or null POI list shows nothing but still sends onResult. The
     * first POI is pre-checked and the map moves to it.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null) {
            if (poiResult.getAllPoi() != null) {
                List<SearchLocation> list = new ArrayList<>();
                for (int j = 0; j < poiResult.getAllPoi().size(); j++) {
                    SearchLocation location = new SearchLocation();
                    location.title = poiResult.getAllPoi().get(j).name;
                    location.detail = poiResult.getAllPoi().get(j).address;
                    location.latitude = poiResult.getAllPoi().get(j).location.latitude;
                    location.longitude = poiResult.getAllPoi().get(j).location.longitude;
                    if (j == 0) {
                        location.check = true;

                        if (listener != null)
                            listener.onMove(location.latitude, location.longitude);
                    } else
                        location.check = false;
                    list.add(location);
                }
                // The list replaces the adapter's contents even when it is empty, so on this path
                // an empty answer leaves the popup open.
                adapter.setLocations(list);
            }
        }
        notifyResult();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * onMove carries the latitude and longitude exactly as stored in the chosen SearchLocation, in
     * whatever coordinate form the search returned them.
     */
    public interface OnMoveListener {
        void onMove(double lat, double lon);

        void onStart();

        void onResult();
    }
}
