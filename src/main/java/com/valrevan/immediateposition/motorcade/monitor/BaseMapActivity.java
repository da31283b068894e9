/*
 * Shared base for map screens: it builds a MapController from the container view and id that
 * subclasses supply, forwards each activity lifecycle callback to that controller, and creates
 * markers and polylines through the controller's options factory. onCreate must run first, since
 * every other method uses the mapController and viewModel it assigns. When the map reports it has
 * loaded, control passes through onMapReady to the onMapLoaded hook that subclasses override. The
 * marker maps, offsetY and routeLine are state that subclasses fill and read; here
 * clearPlaceMarkers empties placeMarkers and isOutOfView reads offsetY.
 */
package com.valrevan.immediateposition.motorcade.monitor;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ColorUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory;
import com.valrevan.immediateposition.map.core.BasePolyline;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMapActivity extends BaseActivity {

    /**
     * Assigned in onCreate and null before it, so no helper here may run earlier.
     */
    protected MapController mapController;
    protected ApiViewModel viewModel;
    /**
     * Car markers keyed by a string id; subclasses fill it, and CarSingleMonitorActivity keys it
     * by car id.
     */
    protected Map<String, MarkerOverlay> carMarkers = new HashMap<>();
    protected Map<String, MarkerOverlay> overlays = new HashMap<>();
    /**
     * Point-of-interest markers keyed by place id; emptied by clearPlaceMarkers.
     */
    protected Map<String, MarkerOverlay> placeMarkers = new HashMap<>();
    /**
     * Pixel shift applied to the top and bottom edges in isOutOfView; stays zero unless a subclass
     * sets it.
     */
    protected int offsetY;
    protected BasePolyline routeLine;

    /**
     * Anchors the POI icon bottom-centre (0.5, 1.0) on the place's lat/lon; returns null when the
     * icon factory gives null, because addMarkerWithAnchor checks for that.
     */
    protected MarkerOverlay createPlaceMarker(Context context, PointPlaces places) {
        LatLng latLng = MapUtils.toLatLng(places.lat, places.lon);
        return addMarkerWithAnchor(latLng, BaiduPoiMarkerFactory.createPoiIconDescriptor(context, places), 0.5f, 1.0f, 1);
    }

    /**
     * Does nothing when the device or its status is missing; otherwise moves the camera to the
     * status' latc/lonc.
     */
    protected void moveToDevice(Device device, float zoom) {
        if (device == null || device.carStatus == null) {
            return;
        }
        Status status = device.carStatus;
        moveCamera(new LatLng(status.latc, status.lonc), zoom);
    }

    protected void centerOn(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mapController.setMapCenter(latLng);
    }

    protected void moveCamera(LatLng latLng, float zoom) {
        if (latLng == null) {
            return;
        }
        mapController.moveCamera(latLng, zoom);
    }

    public void onMapLoaded(MapController mapController) {
    }

    /**
     * Flips between map types 1 and 2 and returns the new type: 1 becomes 2, and 2 or any other
     * value becomes 1.
     */
    protected int toggleMapType() {
        int type = mapController.getMapType();
        int newType = type == 1 ? 2 : 1;
        mapController.setMapType(newType);
        return newType;
    }

    protected void clearPlaceMarkers() {
        // Each non-null marker is given the controller's tag, and then every entry is dropped from
        // placeMarkers.
        for (Map.Entry<String, MarkerOverlay> entry : placeMarkers.entrySet()) {
            MarkerOverlay marker = entry.getValue();
            if (marker != null) {
                marker.setTag(mapController.getTag());
            }
        }
        placeMarkers.clear();
    }

    /**
     * 是否不在当前视图内
     */
    protected boolean isOutOfView(LatLng latLng) {
        // The visible area is taken as twice the centre point on each axis. With centre (540, 960)
        // and offsetY 100, a point is out of view when x < 0 or x > 1080, or when y < 100 or y >
        // 1820.
        try {
            Point center = mapController.getCenterPoint();
            // A null centre, a null screen point or any exception from the projection counts as in
            // view and returns false.
            if (center == null) {
                return false;
            }
            Point point = mapController.toScreenPoint(latLng);
            if (point == null) {
                return false;
            }
            return point.x < 0 || point.x > center.x * 2
                    || point.y - offsetY < 0 || point.y > center.y * 2 - offsetY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMapContainerView is called during this method, so a subclass must have its view built
        // before it calls super.onCreate.
        View mapView = getMapContainerView();
        int mapId = getMapContainerId();
        mapController = MapViews.Companion.createBasicController(mapView, mapId);
        // The controller receives the bundle that onCreate was given, which is null on a first
        // launch.
        mapController.saveState(savedInstanceState);
        // The load callback goes through onMapReady, so subclasses only override
        // onMapLoaded(MapController).
        mapController.getListenerManager().setOnMapLoadedListener(this::onMapReady);

        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
    }

    protected abstract View getMapContainerView();

    protected abstract int getMapContainerId();

    private void onMapReady() {
        onMapLoaded(mapController);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Super runs first, then the controller is cleared and destroyed; nothing may use it after
        // this.
        mapController.clear();
        mapController.destroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapController.clear2();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapController.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapController.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapController.stop();
    }

    /**
     * Every marker helper returns null without touching the map when the icon is null, so callers
     * must check the result.
     */
    protected MarkerOverlay addMarker(LatLng latLng, MapIcon icon,
                                      float anchorX, float anchorY,
                                      float rotation) {
        if (icon == null) {
            return null;
        }
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(icon);
        options.setPosition(latLng);
        options.setAnchor(anchorX, anchorY);
        options.setRotation(rotation);
        return mapController.addMarker(options);
    }

    /**
     * Same as addMarker, except that level is also passed to setAlpha.
     */
    protected MarkerOverlay addMarkerWithLevel(LatLng latLng, MapIcon icon,
                                               float anchorX, float anchorY,
                                               float rotation, int level) {
        if (icon == null) {
            return null;
        }
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(icon);
        options.setPosition(latLng);
        options.setAnchor(anchorX, anchorY);
        options.setRotation(rotation);
        options.setAlpha(level);
        return mapController.addMarker(options);
    }

    /**
     * Like addMarkerWithLevel, but no rotation is set.
     */
    protected MarkerOverlay addMarkerWithAnchor(LatLng latLng, MapIcon icon,
                                                float anchorX, float anchorY, int level) {
        if (icon == null) {
            return null;
        }
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(icon);
        options.setPosition(latLng);
        options.setAnchor(anchorX, anchorY);
        options.setAlpha(level);
        return mapController.addMarker(options);
    }

    /**
     * Fixed bottom-centre anchor (0.5, 1.0), so the icon's lower edge sits on the position.
     */
    protected MarkerOverlay addIconMarker(LatLng latLng, MapIcon icon, int level) {
        if (icon == null) {
            return null;
        }
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(icon);
        options.setPosition(latLng);
        options.setAnchor(0.5f, 1.0f);
        options.setAlpha(level);
        return mapController.addMarker(options);
    }


    protected BasePolyline addRouteLine(List<LatLng> points, List<Object> routeIcons,
                                        List<Integer> speedLevels) {
        PolylineOptions2 options = mapController.getOptionsFactory().createPolylineOptions();
        options.setPoints(points);
        options.width(22);
        options.setColors(routeIcons, speedLevels);
        options.setColor(ColorUtils.getColor(R.color.track_line_n));
        return mapController.addPolyline(options);
    }

    protected MarkerOverlay createMovingCarMarker(Device device, float anchorY) {
        if (device == null || device.carStatus == null) {
            return null;
        }
        // The bearing comes from the status' dir, the icon from createDeviceIconMarker, and the
        // level is 9; a missing device status returns null.
        float bearing = MapUtils.toBearing(device.carStatus.dir);
        return addMarkerWithLevel(
                MapUtils.statusToLatLng(device.carStatus),
                MapMarkerFactory.getInstance().createDeviceIconMarker(this, device),
                0.5f, anchorY, bearing, 9);
    }

    protected MarkerOverlay createDirectionalCarMarker(Device device, float anchorY) {
        if (device == null || device.carStatus == null) {
            return null;
        }
        float bearing = MapUtils.toBearing(device.carStatus.dir);
        // Car types accepted by isExcludedType stay unrotated at 0; all other types face the
        // bearing.
        float rotation = AppCommonUtils.isExcludedType(device.carType) ? 0f : bearing;
        return addMarkerWithLevel(
                MapUtils.statusToLatLng(device.carStatus),
                MapMarkerFactory.getInstance().createDeviceMarker(this, device),
                0.5f, anchorY, rotation, 10);
    }

    protected MarkerOverlay createLocationMarker(LatLng latLng) {
        // Centre-anchored (0.5, 0.5) default marker at level 0; a null icon yields null.
        return addMarkerWithAnchor(
                latLng,
                MapMarkerFactory.getInstance().createDefaultMarker(),
                0.5f, 0.5f, 0);
    }

    protected MarkerOverlay createStaticCarMarker(Device device) {
        if (device == null || device.carStatus == null) {
            return null;
        }
        // Name marker anchored bottom-centre at the status position at level 9; returns null
        // without a device status.
        return addMarkerWithAnchor(
                MapUtils.statusToLatLng(device.carStatus),
                MapMarkerFactory.getInstance().createNameMarker(device),
                0.5f, 1.0f, 9);
    }

}
