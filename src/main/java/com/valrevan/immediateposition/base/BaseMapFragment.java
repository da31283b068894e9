/*
 * Fragment base that takes a map view from the subclass once the fragment's view exists,
 * configures it and its map, and registers itself for marker, click, status and map-loaded events,
 * leaving each callback empty. The final onViewCreated fixes the order: super, getMapView, view
 * setup, listener registration, map setup, then the three-argument onViewCreated hook with the
 * ready map. Protected helpers move and zoom the camera, add markers, frame sets of points, toggle
 * the map type and update the location layer. Resume and pause are forwarded to the map view,
 * which is destroyed together with the fragment's view rather than the fragment itself.
 */
package com.valrevan.immediateposition.base;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valrevan.immediateposition.java8.Function;

import java.util.Collection;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseMapFragment extends BaseFragment
        implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapLoadedCallback {

    // Reassigned each time onViewCreated runs, so a recreated view replaces the one destroyed in
    // onDestroyView.
    private TextureMapView mapView;

    // Map of the current mapView; every helper needs onViewCreated to have run first.
    private BaiduMap baiduMap;

    // Called from onViewCreated, so the returned view must already be in the inflated layout; a
    // null result makes onViewCreated throw NullPointerException.
    protected abstract TextureMapView getMapView();

    // Overload called last by the final onViewCreated, receiving the map after setupBaiduMap has
    // run.
    @CallSuper
    public void onViewCreated(BaiduMap baiduMap, View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = getMapView();
        baiduMap = createBaiduMap(mapView);

        onViewCreated(baiduMap, view, savedInstanceState);
    }
    //创建百度地图
    private BaiduMap createBaiduMap(@NonNull TextureMapView mapView) {
        // The @NonNull annotation is not checked at runtime, so null is rejected explicitly.
        if (mapView == null) {
            throw new NullPointerException("getMapView() == null");
        }

        setupMapView(mapView);

        BaiduMap baiduMap = mapView.getMap();
        // Listeners are set before setupBaiduMap, so an overriding setupBaiduMap already has them
        // in place.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapLoadedCallback(this);

        setupBaiduMap(baiduMap);

        return baiduMap;
    }
    //设置百度地图信息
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

        // NORMAL mode, second argument true and no custom marker; position data comes from
        // updateMyPosition.
        MyLocationConfiguration config =
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        null);
        baiduMap.setMyLocationConfiguration(config);

    }
//    移动到经纬度
    protected void moveTo(LatLng latLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }
//    移动到经纬度并设置缩放等级
    protected void moveTo(LatLng latLng, float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
    }
//    在百度地图上添加图标
    protected Marker addMarker(LatLng latLng, BitmapDescriptor icon) {
        // Anchor values are fractions of the icon size: 0.5, 1.0 puts the icon's bottom centre on
        // latLng, so the tip of a pin marks the point. The cast holds because marker options
        // produce a Marker overlay.
        MarkerOptions options = new MarkerOptions().icon(icon).position(latLng).anchor(0.5f, 1.0f);
        return (Marker) baiduMap.addOverlay(options);
    }
//    在百度地图添加图标并指定锚点
    protected Marker addMarker(LatLng latLng, BitmapDescriptor icon, float x, float y) {
        // With x and y both 0.5 the icon is centred on latLng; with 0 and 0 its top-left corner
        // sits there.
        MarkerOptions options = new MarkerOptions().icon(icon).position(latLng).anchor(x, y);
        return (Marker) baiduMap.addOverlay(options);
    }

    // Items whose mapper result is null are skipped; a null mapper throws once the first item is
    // reached. Any open info window is closed before animating to the bounds.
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

    // Every element goes to the bounds builder unfiltered, unlike the mapper overload.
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
//    更新我的位置的信息
    protected void updateMyPosition(BDLocation location) {
        // Fix radius becomes accuracy and its direction the heading; a null location throws
        // NullPointerException.
        MyLocationData.Builder builder = new MyLocationData.Builder();

        builder.accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude());

        baiduMap.setMyLocationData(builder.build());
    }

    // Sets only latitude and longitude, leaving accuracy and direction at the builder's defaults;
    // a null latLng throws NullPointerException.
    protected void updateMyPosition(LatLng latLng) {
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(latLng.latitude)
                .longitude(latLng.longitude);

        baiduMap.setMyLocationData(builder.build());
    }
//    切换地图的普通地图和卫星地图
    protected void changeMapType() {
        // NORMAL switches to SATELLITE; any other type, satellite included, switches to NORMAL.
        int type = baiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL ?
                BaiduMap.MAP_TYPE_SATELLITE :
                BaiduMap.MAP_TYPE_NORMAL;
        baiduMap.setMapType(type);
    }
    //放大地图
    protected void zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }
    //缩小地图
    protected void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }
    //    缩放到指定等级
    protected void zoomTo(float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    protected float getZoomLevel() {
        return baiduMap.getMapStatus().zoom;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // These lifecycle calls are forwarded so the map view pauses, resumes and releases along
        // with the fragment and its view.
        mapView.onDestroy();
        // The map view is torn down before the fragment's own view teardown.
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super, in the same order as onPause.
        mapView.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment does not pause the map view; only onPause forwards to it.
        super.onHiddenChanged(hidden);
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
