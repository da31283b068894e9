package com.valrevan.immediateposition.motorcade.monitor;

import android.content.Context;

import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.base.BaseMapFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.overlay.BaseOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图监控页面基类
 *
 * Fragment counterpart of BaseMapActivity: hosts one map (through BaseMapFragment) in the view
 * that getLayoutId names, and keeps the device, name and place markers that the monitor and fence
 * pages draw on it. Map setup belongs in onMapReady.
 */
public abstract class BaseMonitorFragment extends BaseMapFragment {

    /**
     * Car overlays keyed by carId.
     */
    protected Map<String, MarkerOverlay> carMarkers = new HashMap<>();
    /**
     * Device name overlays keyed by carId.
     */
    protected Map<String, MarkerOverlay> nameMarkers = new HashMap<>();
    /**
     * Point of interest markers keyed by placeId.
     */
    protected Map<String, MarkerOverlay> placeMarkers = new HashMap<>();
    /**
     * Fences of this page; the fence pages clear it once the shown fence is deleted.
     */
    protected List<FenceManager> fenceList = new ArrayList<>();

    /**
     * Id of the view in this fragment's layout that holds the map.
     */
    protected abstract int getLayoutId();

    @Override
    protected int getMapViewId() {
        return getLayoutId();
    }

    protected void zoomIn() {
        if (mapController != null) {
            mapController.zoomIn();
        }
    }

    protected void zoomOut() {
        if (mapController != null) {
            mapController.zoomOut();
        }
    }

    /**
     * Does nothing when the map, the device or its status is missing.
     */
    protected void moveToDevice(Device device, float zoom) {
        if (mapController == null || device == null || device.carStatus == null) {
            return;
        }
        mapController.moveCamera(new LatLng(device.carStatus.latc, device.carStatus.lonc), zoom);
    }

    /**
     * Options of the device for the clustered layer; null when the map or the device's position is
     * missing.
     */
    protected DeviceOptions createDeviceOptions(Device device) {
        if (mapController == null || device == null || device.carStatus == null) {
            return null;
        }
        return mapController.getOptionsFactory().createDeviceOptions(device);
    }

    /**
     * Hands the devices' options to the map's clustered layer; nothing without a map.
     */
    protected void addOptionMarkers(List<DeviceOptions> options) {
        if (mapController != null) {
            mapController.addOverlays(options);
        }
    }

    /**
     * The car marker, facing the device's heading unless its type is drawn unrotated; null without
     * a status.
     */
    protected MarkerOverlay createCarOverlay(Device device) {
        if (device == null || device.carStatus == null) {
            return null;
        }
        float bearing = MapUtils.toBearing(device.carStatus.dir);
        float rotation = AppCommonUtils.isExcludedType(device.carType) ? 0f : bearing;
        return addMarker(MapUtils.statusToLatLng(device.carStatus),
                MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device),
                0.5f, 0.5f, rotation, 10);
    }

    /**
     * The device name label above the device's position; null without a status.
     */
    protected MarkerOverlay createNameOverlay(Device device) {
        if (device == null || device.carStatus == null) {
            return null;
        }
        return addMarker(MapUtils.statusToLatLng(device.carStatus),
                MapMarkerFactory.getInstance().createNameMarker(device),
                0.5f, 1.0f, 0f, 9);
    }

    /**
     * A pin whose tip marks the place.
     */
    protected MarkerOverlay createPlaceMarker(Context context, PointPlaces places) {
        return addMarker(MapUtils.toLatLng(places.lat, places.lon),
                BaiduPoiMarkerFactory.createPoiIconDescriptor(context, places),
                0.5f, 1.0f, 0f, 1);
    }

    /**
     * The default position marker, centred on the point.
     */
    protected MarkerOverlay createLocationMarker(LatLng latLng) {
        return addMarker(latLng, MapMarkerFactory.getInstance().createDefaultMarker(),
                0.5f, 0.5f, 0f, 0);
    }

    /**
     * Null when there is no map, point or icon; callers must check.
     */
    private MarkerOverlay addMarker(LatLng latLng, MapIcon icon, float anchorX, float anchorY,
                                    float rotation, int level) {
        if (mapController == null || latLng == null || icon == null) {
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
     * A success tip on the host screen; nothing when the host is no BaseActivity.
     */
    protected void showSuccessTip(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSuccessTip(msg);
        }
    }

    protected void clearCarOverlays() {
        destroyAll(carMarkers);
    }

    protected void removeNameOverlays() {
        destroyAll(nameMarkers);
    }

    protected void clearPoiMarkers() {
        destroyAll(placeMarkers);
    }

    /**
     * Removes the car and name overlays; the places stay.
     */
    protected void clearAllOverlays() {
        clearCarOverlays();
        removeNameOverlays();
    }

    private static void destroyAll(Map<String, ? extends BaseOverlay> overlays) {
        for (BaseOverlay overlay : overlays.values()) {
            if (overlay != null) {
                overlay.destroy();
            }
        }
        overlays.clear();
    }
}
