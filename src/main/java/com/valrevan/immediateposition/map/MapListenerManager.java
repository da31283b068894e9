package com.valrevan.immediateposition.map;

import com.valrevan.immediateposition.map.callback.CameraChangeCallback;
import com.valrevan.immediateposition.map.callback.ClusterClickCallback;
import com.valrevan.immediateposition.map.callback.LatLngCallback;
import com.valrevan.immediateposition.map.callback.MapClickCallback;
import com.valrevan.immediateposition.map.callback.MarkerClickCallback;
import com.valrevan.immediateposition.map.callback.OnMapLoadedCallback;
import com.valrevan.immediateposition.map.callback.PanoramaCallback;

/**
 * 地图监听管理
 *
 * Holds the one listener of each kind that a screen registers on a MapController. The controller
 * reads them back through the getters and calls them when the map reports the matching event.
 * Setting a listener replaces the previous one; null removes it.
 */
public class MapListenerManager {

    private OnMapLoadedCallback mapLoadedCallback;
    private MapClickCallback mapClickCallback;
    private MarkerClickCallback markerClickCallback;
    private ClusterClickCallback clusterClickCallback;
    private CameraChangeCallback cameraChangeCallback;
    private LatLngCallback latLngCallback;
    private PanoramaCallback panoramaCallback;

    public void setOnMapLoadedListener(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    public OnMapLoadedCallback getMapLoadedCallback() {
        return mapLoadedCallback;
    }

    public void setOnMapClickListener(MapClickCallback callback) {
        this.mapClickCallback = callback;
    }

    public MapClickCallback getMapClickCallback() {
        return mapClickCallback;
    }

    public void setOnMarkerClickListener(MarkerClickCallback callback) {
        this.markerClickCallback = callback;
    }

    public MarkerClickCallback getMarkerClickCallback() {
        return markerClickCallback;
    }

    /**
     * Taps on device items of the clustered layer (MapController.addOverlays).
     */
    public void setOnClusterClickListener(ClusterClickCallback callback) {
        this.clusterClickCallback = callback;
    }

    public ClusterClickCallback getClusterClickCallback() {
        return clusterClickCallback;
    }

    public void addCameraChangeCallback(CameraChangeCallback callback) {
        this.cameraChangeCallback = callback;
    }

    public CameraChangeCallback getCameraChangeCallback() {
        return cameraChangeCallback;
    }

    public void setOnMapCenterChangeListener(LatLngCallback callback) {
        this.latLngCallback = callback;
    }

    public LatLngCallback getLatLngCallback() {
        return latLngCallback;
    }

    public void setOnPanoramaStateListener(PanoramaCallback callback) {
        this.panoramaCallback = callback;
    }

    public PanoramaCallback getPanoramaCallback() {
        return panoramaCallback;
    }

    /**
     * An info window was tapped. No screen registers for this event, so nothing is told.
     */
    public void notifyInfoWindowClick() {
    }

    /**
     * A cluster was tapped and the controller zoomed into it. The cluster's items are reported
     * one by one through the cluster listener only when tapped, so nothing is told here.
     */
    public void notifyClusterClick() {
    }

    /**
     * Drops every listener, so a destroyed map calls back into no screen.
     */
    public void release() {
        mapLoadedCallback = null;
        mapClickCallback = null;
        markerClickCallback = null;
        clusterClickCallback = null;
        cameraChangeCallback = null;
        latLngCallback = null;
        panoramaCallback = null;
    }
}
