/*
 * Adapts a Google Maps SupportMapFragment to the app's MapController interface, converting between
 * the app's LatLng entities and Maps SDK types through MapUtils. The constructor only requests the
 * map asynchronously. Until onMapReady stores the GoogleMap and builds the ClusterManager, most
 * methods find googleMap null and either do nothing or return a default such as 0f, false or null.
 * onMapReady routes map events to callbacks held in a shared MapListenerManager. setClusterEnabled
 * later swaps the marker-click and camera-idle handlers between the ClusterManager and direct
 * forwarding. The overlay methods take option wrappers whose getTag must hold the matching Maps
 * SDK options object, or they add nothing.
 */
package com.valrevan.immediateposition.map.google

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng as GmsLatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.valrevan.immediateposition.core.util.log.AppLog
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.google.clustering.ClusterItem
import com.valrevan.immediateposition.map.google.clustering.ClusterManager
import com.valrevan.immediateposition.map.google.clustering.custom.DeviceClusterItem
import com.valrevan.immediateposition.map.MapListenerManager
import com.valrevan.immediateposition.map.overlay.CircleOverlay
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

/**
 * [MapController] 接口的 Google Maps 实现。
 *
 * 封装 [GoogleMap] 和 [ClusterManager] 以提供统一的地图 API。
 */
class GoogleMapDelegate(
    rootView: View,
    supportFragmentManager: FragmentManager,
    mapResId: Int
) : MapController, OnMapReadyCallback {

    /**
     * Null until onMapReady runs, and every use goes through a safe call, so calls made before the
     * map is ready are ignored.
     */
    private var googleMap: GoogleMap? = null
    private val context: Context = rootView.context
    /**
     * Built in onMapReady because it needs the map; addOverlays and setClusterEnabled leave it
     * untouched if they run earlier.
     */
    private var clusterManager: ClusterManager<ClusterItem>? = null
    private val mapOptions = GoogleOptionsDelegate()
    private val listenerManager = MapListenerManager()
    /**
     * Set only by setClusterEnabled and read only by isLoaded.
     */
    private var listenersEnabled = false
    /**
     * The last marker whose info window the adapter was asked to render; removeAll hides that
     * window.
     */
    private var selectedMarker: Marker? = null

    /**
     * If mapResId does not resolve to a SupportMapFragment, the safe cast yields null, getMapAsync
     * is never called, and the delegate stays inert.
     */
    init {
        (supportFragmentManager.findFragmentById(mapResId) as? SupportMapFragment)
            ?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The ClusterManager is bound to this map instance, so it cannot be created before this
        // callback.
        clusterManager = ClusterManager(context, map)
        map.apply {
            // These listeners stay active until setClusterEnabled replaces the camera idle and
            // marker click listeners.
            setOnMapClickListener { onMapClick(it) }
            setOnMarkerClickListener { onMarkerClick(it) }
            setOnCameraIdleListener { onCameraIdle() }
            setIndoorEnabled(true)
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            // Rotate and tilt gestures are off, so touch input can only pan and zoom; the built-in
            // zoom, location, compass and toolbar controls are hidden as well.
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.isMapToolbarEnabled = false
            setInfoWindowAdapter(createInfoWindowAdapter())
        }
        // The loaded callback fires last, after listeners and settings are in place. A callback
        // registered after this point is never called for this map.
        listenerManager.mapLoadedCallback?.onMapLoaded()
    }

    /**
     * 返回不提供自定义视图的信息窗口适配器。
     *
     * @return 始终返回 null 视图的 [GoogleMap.InfoWindowAdapter]
     */
    private fun createInfoWindowAdapter(): GoogleMap.InfoWindowAdapter {
        return object : GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? = null
            /**
             * Returning null here makes the SDK fall back to getInfoContents, which also returns
             * null, so the default info window is shown; this method only records the marker.
             */
            override fun getInfoWindow(marker: Marker): View? {
                selectedMarker = marker
                return null
            }
        }
    }

    private fun onMapClick(latLng: GmsLatLng) {
        listenerManager.mapClickCallback?.onMapClick(MapUtils.resolveLatLng(latLng))
    }

    /**
     * Returning true consumes the click and suppresses the SDK's default centering and info
     * window. With no callback set, or when it returns false, the default behaviour runs.
     */
    private fun onMarkerClick(marker: Marker): Boolean =
        listenerManager.markerClickCallback?.onMarkerClick(MapUtils.toEntityMarker(marker)) == true

    private fun onCameraIdle() {
        // Runs whenever the camera settles after a pan or zoom. The target is null only when the
        // map is absent, and it is passed to resolveLatLng as it is.
        val target = googleMap?.cameraPosition?.target
        listenerManager.latLngCallback?.onLatLng(MapUtils.resolveLatLng(target))
    }

    /**
     * 0f before the map loads; the cluster click handler uses this as the upper bound for its
     * zoom.
     */
    private fun getMaxZoom(): Float = googleMap?.maxZoomLevel ?: 0f

    private fun animateTo(latLng: GmsLatLng, zoom: Float) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    // ── 地图实例 ────────────────────────────────────────────

    override fun getTag(): Any = googleMap ?: Any()

    override fun getOptionsFactory(): OptionsFactory = mapOptions

    override fun getListenerManager(): MapListenerManager = listenerManager

    override fun getApiKey(): String = ""

    // ── 状态转换 ──────────────────────────────────────────────────

    override fun resume() {}

    override fun pause() {}

    /**
     * Only the listener manager's callbacks are released; the listeners registered on the
     * GoogleMap itself stay attached.
     */
    override fun destroy() {
        listenerManager.release()
    }

    override fun clear() {
        // Removes every marker, circle, polyline and polygon drawn on the map; the items held by
        // clusterManager are not touched here.
        googleMap?.clear()
    }

    override fun invalidate() {}

    /**
     * This reports the flag set by setClusterEnabled, not whether the map has loaded.
     */
    override fun isLoaded(): Boolean = listenersEnabled

    // ── 相机 ──────────────────────────────────────────────────────

    override fun getZoomLevel(): Float =
        googleMap?.cameraPosition?.zoom ?: 0f

    /**
     * zoomIn and zoomOut change the zoom by one level, animated.
     */
    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    override fun zoomTo(zoom: Float) {
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    override fun getMapCenter(): LatLng? =
        MapUtils.resolveLatLng(googleMap?.cameraPosition?.target)

    /**
     * Converts the current camera target back to screen pixels, so the result depends on the
     * current projection; it is null before the map loads.
     */
    override fun getCenterPoint(): Point? {
        val lng: LatLng = MapUtils.resolveLatLng(googleMap?.cameraPosition?.target)
        return toScreenPoint(lng)
    }

    /**
     * Jumps without animation, unlike zoomIn, zoomOut and zoomTo.
     */
    override fun moveCamera(latLng: LatLng, zoom: Float) {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(MapUtils.toGmsLatLng(latLng), zoom)
        )
    }

    /**
     * Changes only the target and keeps the current zoom level.
     */
    override fun setMapCenter(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(MapUtils.toGmsLatLng(latLng)))
    }

    override fun setMapPadding(bottomPadding: Int) {
        // Only bottom padding is set, at twice the argument: a bottomPadding of 120 gives 240 px,
        // which moves the map's visual center upward.
        googleMap?.setPadding(0, 0, 0, bottomPadding * 2)
    }

    override fun setRotation(bearing: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(bearing))
    }

    override fun animateCamera(latLng: LatLng, zoom: Float, animate: Boolean) {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(MapUtils.toGmsLatLng(latLng), zoom)
        )
    }

    override fun scrollBy(dx: Float, dy: Float) {
        // GoogleMap: no-op
    }

    /**
     * LatLngBounds.Builder.build() throws when nothing was included, so empty positions return
     * here. The last argument is a padding of 0.
     */
    override fun fitBounds(positions: List<LatLng>, maxZoom: Int, animationDuration: Int) {
        val map = googleMap ?: return
        if (positions.isEmpty()) return
        val boundsBuilder = LatLngBounds.builder()
        positions.forEach { boundsBuilder.include(MapUtils.toGmsLatLng(it)) }
        // The bounds are fitted into a box smaller than the screen. For example, on a 1080 x 2340
        // px screen at density 3, dp2px(200) is 600 and dp2px(300) is 900, giving a 480 x 1440 px
        // box.
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(200f),
                ScreenUtils.getScreenHeight() - SizeUtils.dp2px(300f),
                0
            )
        )
    }

    // ── 地图配置 ──────────────────────────────────────────────────

    override fun start() {}

    override fun stop() {}

    /**
     * false before the map loads.
     */
    override fun isTrafficEnabled(): Boolean =
        googleMap?.isTrafficEnabled ?: false

    override fun setTrafficEnabled(enabled: Boolean) {
        googleMap?.isTrafficEnabled = enabled
    }

    /**
     * Values are GoogleMap.MAP_TYPE_* constants passed straight through; the default of 0 is
     * MAP_TYPE_NONE.
     */
    override fun getMapType(): Int =
        googleMap?.mapType ?: 0

    override fun setMapType(mapType: Int) {
        googleMap?.mapType = mapType
    }

    override fun setMapLayer(layer: Int) {}

    /**
     * Only the camera-idle and marker-click listeners are swapped; the map click listener set in
     * onMapReady is untouched. After either branch runs, onCameraIdle no longer receives events,
     * so latLngCallback stops firing. If this is called before onMapReady, only the flag changes.
     */
    override fun setClusterEnabled(enabled: Boolean) {
        if (enabled) {
            googleMap?.setOnCameraIdleListener(clusterManager)
            googleMap?.setOnMarkerClickListener(clusterManager)
            clusterManager?.setOnClusterClickListener { cluster ->
                AppLog.log("Logger", "onClusterClickListener-----")
                // Worked zoom example: at zoom 10, a cluster of 80 items targets 14, while a
                // cluster of 30 targets 15.5 whatever the current zoom. Either value is then
                // capped at the map's maximum zoom.
                var zoom = getZoomLevel() + 4
                if (cluster.size < 50) zoom = 15.5f
                if (zoom > getMaxZoom()) zoom = getMaxZoom()
                animateTo(cluster.position, zoom)
                listenerManager.notifyClusterClick()
                false
            }
            clusterManager?.setOnClusterItemClickListener { item ->
                AppLog.log("Logger", "onClusterItemClickListener-----")
                // Every item in clusterManager must be a DeviceClusterItem, as addOverlays
                // supplies; the cast throws ClassCastException for any other ClusterItem.
                val deviceClusterItem = GoogleClusterItemOptions().apply {
                    setClusterItem(item as DeviceClusterItem)
                }
                listenerManager.clusterClickCallback?.onItemClick(deviceClusterItem)
                false
            }
        } else {
            // Clears the markers drawn for single items and for clusters, so nothing clustered
            // stays on screen once clustering is off.
            clusterManager?.markerCollection?.clear()
            clusterManager?.clusterMarkerCollection?.clear()
            // Marker clicks go straight to markerClickCallback again, with the same consume rule
            // as onMarkerClick.
            googleMap?.setOnMarkerClickListener { marker ->
                listenerManager.markerClickCallback?.onMarkerClick(
                    MapUtils.toEntityMarker(marker)
                ) == true
            }
            googleMap?.setOnCameraIdleListener(null)
        }
        listenersEnabled = enabled
    }

    // ── 覆盖层 ───────────────────────────────────────────────────

    override fun addMarker(markerOptionDelegate: MarkerOptions2): MarkerOverlay? {
        // Returns null before the map loads and when the tag is not a Maps SDK MarkerOptions, such
        // as the one built by GoogleMarkerOptionsDelegate.
        val map = googleMap ?: return null
        val tag = markerOptionDelegate.getTag()
        val opts: MarkerOptions? = (tag as? MarkerOptions)
        if (opts == null) return null
        // The result of addMarker is treated as nullable; a null marker yields no overlay.
        val marker = map.addMarker(opts)
        return marker?.let { GoogleMarkerOverlay(it) }
    }

    override fun setOverlayPosition(markerOptionDelegate: MarkerOverlay, nowLatLng: LatLng) {}

    override fun moveOverlay(markerOptionDelegate: MarkerOverlay, latLng: LatLng) {}

    override fun removeOverlay(markerDelegate: MarkerOverlay) {}

    override fun removeAll() {
        // Hides only the info window of the last rendered marker; markers and other overlays stay
        // on the map.
        selectedMarker?.hideInfoWindow()
    }

    override fun addCircle(circleOptionDelegate: CircleOptions2): CircleOverlay? {
        val map = googleMap ?: return null
        val tag = circleOptionDelegate.getTag()
        val circleOptions: CircleOptions? = (tag as? CircleOptions)
        if (circleOptions == null) return null
        // The same tag rule as addMarker applies; the returned wrapper holds the live Circle so
        // that callers can change it later.
        val circle: Circle = map.addCircle(circleOptions)
        return GoogleCircleOverlay(circle)
    }

    override fun addPolyline(polylineOptionsDelegate: PolylineOptions2): BasePolyline? {
        val map = googleMap ?: return null
        val tag = polylineOptionsDelegate.getTag()
        val polylineOptions: PolylineOptions? = (tag as? PolylineOptions)
        if (polylineOptions == null) return null
        val polyline: Polyline = map.addPolyline(polylineOptions)
        return GooglePolylineOverlay(polyline)
    }

    override fun addOverlay(polygonOptionsDelegate: PolygonOptions2) {
        val map = googleMap ?: return
        val tag = polygonOptionsDelegate.getTag()
        val polygonOptions: PolygonOptions? = (tag as? PolygonOptions)
        if (polygonOptions == null) return
        // The Polygon handle is not kept, so it can only be removed by clear.
        map.addPolygon(polygonOptions)
    }

    override fun addOverlays(clusterOptionDelegates: List<DeviceOptions>) {
        // Each call replaces the whole item set: it clears first, then adds every item, then
        // requests a single regrouping after all items are in.
        clusterManager?.clearItems()
        clusterOptionDelegates.forEach { deviceOptions ->
            val item = deviceOptions.getTag() as? DeviceClusterItem
            clusterManager?.addItem(item)
        }
        clusterManager?.cluster()
    }

    /**
     * This applies the same bounds framing as fitBounds. An empty list returns here.
     */
    override fun drawRoute(positions: List<LatLng>) {
        val map = googleMap ?: return
        if (positions.isEmpty()) return
        val boundsBuilder = LatLngBounds.builder()
        positions.forEach { boundsBuilder.include(MapUtils.toGmsLatLng(it)) }
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(200f),
                ScreenUtils.getScreenHeight() - SizeUtils.dp2px(300f),
                0
            )
        )
    }

    override fun getListeners(): List<ClusterItem> = emptyList()

    override fun clear2() {}

    override fun updateStatus(status: Status) {}

    // ── 工具 ────────────────────────────────────────────────────

    override fun toScreenPoint(latLng: LatLng): Point? {
        // The projection reflects the camera at call time, so the point goes stale once the camera
        // moves.
        val map = googleMap ?: return null
        return map.projection?.toScreenLocation(MapUtils.toGmsLatLng(latLng))
    }

    override fun saveState(outState: Bundle?) {}

    override fun onResume() {}

    override fun onPause() {}

    override fun attachToContainer(view: ViewGroup) {}
}
