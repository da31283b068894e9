/*
 * Base activity that owns one map view supplied by a subclass, configures it and its map once
 * during creation, and forwards resume, pause and destroy to that view. Creation runs in a fixed
 * order: the subclass's doCreate, then getMapView, then view setup, listener registration and map
 * setup, and finally onMapCreateFinished with the ready map. The class registers itself for
 * marker, map click, map status and map-loaded events and leaves each callback empty for
 * subclasses to override. Protected helpers move and zoom the camera, frame sets of points, toggle
 * the map type and show the device location on that same map.
 */
package com.valrevan.immediateposition.base;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valrevan.immediateposition.java8.Function;
import com.valrevan.immediateposition.util.RxLocationClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collection;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseMapActivity extends BaseActivity
        implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapLoadedCallback {

    // Assigned once in onCreate from getMapView and used by the lifecycle forwards below.
    private TextureMapView mapView;

    // Map taken from mapView in onCreate; every camera and location helper uses it, so none of
    // them may run before onCreate returns.
    private BaiduMap baiduMap;

    // Called once, after doCreate, so the view it returns must already exist by then; a null
    // result makes onCreate throw NullPointerException.
    protected abstract TextureMapView getMapView();

    // Runs right after super.onCreate and before getMapView, so any view that getMapView looks up
    // has to be created here.
    @CallSuper
    protected void doCreate(@Nullable Bundle savedInstanceState) {

    }

    // Receives the map after this activity is registered as its listener and setupBaiduMap has
    // run.
    @CallSuper
    public void onMapCreateFinished(BaiduMap baiduMap) {

    }

    // Final so subclasses cannot change the order doCreate, getMapView, createBaiduMap,
    // onMapCreateFinished.
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doCreate(savedInstanceState);

        mapView = getMapView();
        baiduMap = createBaiduMap(mapView);

        onMapCreateFinished(baiduMap);
    }

    private BaiduMap createBaiduMap(@NonNull TextureMapView mapView) {
        // The @NonNull annotation is not enforced at runtime, so a null view is rejected here with
        // a message naming the method that produced it.
        if (mapView == null) {
            throw new NullPointerException("getMapView() == null");
        }

        setupMapView(mapView);

        BaiduMap baiduMap = mapView.getMap();
        // Listeners are registered before setupBaiduMap, so an overriding setupBaiduMap works on a
        // map already connected to the empty callbacks below.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapLoadedCallback(this);

        setupBaiduMap(baiduMap);

        return baiduMap;
    }

    @CallSuper
    protected void setupMapView(@NonNull TextureMapView mapView) {
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
    }

    @CallSuper
    protected void setupBaiduMap(@NonNull BaiduMap baiduMap) {
        baiduMap.setIndoorEnable(true);

        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        baiduMap.setMyLocationEnabled(true);

        // NORMAL mode, second argument true and no custom marker; the position shown comes from
        // updateMyPosition.
        MyLocationConfiguration config =
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        null);
        baiduMap.setMyLocationConfiguration(config);

    }

    // Frames every point the mapper yields: items mapping to null are skipped, and a null mapper
    // throws as soon as the first item is reached. Any open info window is closed first.
    protected <T> void zoomToSeeAll(@NonNull Collection<T> positions, Function<T, LatLng> latLngMapper) {
        if (positions == null) {
            throw new NullPointerException("positions == null");
        }

        baiduMap.hideInfoWindow();

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (T item : positions) {
            LatLng latLng = latLngMapper.apply(item);
            if (latLng != null) {
                boundsBuilder.include(latLng);
            }
        }

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
        baiduMap.animateMapStatus(msu);
    }

    // Same framing for points that are already LatLng values; no element is filtered out.
    protected void zoomToSeeAll(@NonNull List<LatLng> positions) {
        if (positions == null) {
            throw new NullPointerException("positions == null");
        }

        baiduMap.hideInfoWindow();

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (LatLng latLng : positions) {
            boundsBuilder.include(latLng);
        }

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
        baiduMap.animateMapStatus(msu);
    }

    // Pushes a fix into the my-location layer enabled in setupBaiduMap, using the fix radius as
    // accuracy and its direction as heading; a null location throws NullPointerException.
    protected void updateMyPosition(BDLocation location) {
        MyLocationData.Builder builder = new MyLocationData.Builder();

        builder.accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude());

        baiduMap.setMyLocationData(builder.build());
    }

    // NORMAL becomes SATELLITE, and any other type, satellite included, becomes NORMAL.
    protected void changeMapType() {
        int type = baiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL ?
                BaiduMap.MAP_TYPE_SATELLITE :
                BaiduMap.MAP_TYPE_NORMAL;
        baiduMap.setMapType(type);
    }

    protected void moveTo(LatLng latLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    protected void moveTo(LatLng latLng, float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    protected void zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    protected void zoomTo(float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    protected void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    // Takes the shared location stream, applies the lifecycle transformer from BaseActivity, keeps
    // only the first fix and then completes, and delivers it on the main thread so the subscriber
    // can pass it straight to updateMyPosition.
    protected Observable<BDLocation> requestLocationOnce() {
        return RxLocationClient.Holder.get().locationObservable()
                .compose(bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown has run.
        mapView.onDestroy();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    // Listener callbacks from here on are empty defaults for subclasses to override.
    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Default result for marker clicks; subclasses override this to react to them.
        return false;
    }

}
