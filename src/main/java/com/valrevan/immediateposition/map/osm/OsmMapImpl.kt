/*
 * Shows an osmdroid MapView inside a given container and exposes it through the app's
 * MapController interface, turning app options, markers, circles, polylines and device lists into
 * osmdroid overlays. Construction adds the view, sets up touch, map and layout listeners, and
 * picks a tile provider from MapTypeUtils. Camera, scroll and zoom changes are reported through
 * the shared MapListenerManager, which also receives marker, cluster and map clicks. Taps go first
 * through a GestureDetector that hit-tests markers; fields set during a tap stop one tap from
 * firing both a marker click and a map click, or two marker clicks.
 */
package com.valrevan.immediateposition.map.osm

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.CollectionUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.map.SimpleGestureListener
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.monitor.google.MapTileSources
import com.valrevan.immediateposition.map.MapListenerManager
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.CameraInfo
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.google.clustering.ClusterItem
import com.valrevan.immediateposition.map.google.clustering.RadiusMarkerClusterer
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Implements the osmdroid marker, map, touch and first-layout listener interfaces itself, so each
 * of those events lands in one of the overrides below.
 */
class OsmMapImpl(private val rootView: View, private val mapContainerId: Int) :
    MapController, Marker.OnMarkerClickListener, MapListener, View.OnTouchListener,
    MapView.OnFirstLayoutListener {

    private val context: Context = rootView.context
    /**
     * Set by setClusterEnabled and returned by isLoaded.
     */
    private var clusterSuspended = false

    private var gestureDetector: GestureDetector? = null

    /**
     * At most one of circleDelegate and polygonDelegate is non-null: addOverlay and addCircle each
     * set one and clear the other.
     */
    private var circleDelegate: CircleOverlay? = null
    private var polygonDelegate: PolygonCircleOverlay? = null

    /**
     * The polygon overlay last taken from a circle or polygon delegate; updatePolygonOverlay swaps
     * it on the map after each scroll or zoom.
     */
    private var currentPolygon: Polygon? = null

    /**
     * tapActive is true only between a gesture single tap and its posted runnable; markerTapped
     * records a marker click seen in that window.
     */
    private var tapActive = false
    private var markerTapped = false
    /**
     * Marker already handled by the gesture hit-test, so the MapView's own click for that same
     * marker is swallowed once in onMarkerClick.
     */
    private var gestureTappedMarker: Marker? = null

    private var mapView: MapView = MapView(context)
    private val listenerManager: MapListenerManager = MapListenerManager()
    private val optionsFactory: OsmOverlayOptionsFactory = OsmOverlayOptionsFactory()

    private val clusterer: RadiusMarkerClusterer = RadiusMarkerClusterer(context)

    /**
     * Requested display type, set by setMapType; value 2 selects the hybrid-style source for the
     * current provider.
     */
    private var mapType = 1
    
    /**
     * Written by the camera and fit methods.
     */
    private var lastCenter: LatLng? = null

    init {
        // The view fills its container, and it is attached before setup so that its first layout
        // can reach onFirstLayout.
        mapView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        (rootView.findViewById<ViewGroup>(mapContainerId)).addView(mapView)

        initMapView()

        initTileSource()

        Configuration.getInstance().isDebugMode = true
    }

    private fun initMapView() {
        // Loads osmdroid settings from the default shared preferences before zoom, tiles or
        // listeners are configured.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
        mapView.setBuiltInZoomControls(false)
        mapView.setMultiTouchControls(true)
        // Stops scrolling at the tile system's latitude and longitude bounds, so the user can't
        // pan past the map's edges.
        mapView.setScrollableAreaLimitDouble(
            BoundingBox(
                MapView.getTileSystem().maxLatitude,
                MapView.getTileSystem().maxLongitude,
                MapView.getTileSystem().minLatitude,
                MapView.getTileSystem().minLongitude
            )
        )
        // Turning off repetition shows one copy of the world rather than copies tiled side by
        // side.
        mapView.setVerticalMapRepetitionEnabled(false)
        mapView.setHorizontalMapRepetitionEnabled(false)
        mapView.addOnFirstLayoutListener(this)
        mapView.setOnTouchListener(this)
        mapView.addMapListener(this)
        initGestureDetector()
    }

    private fun initTileSource() {
        // Clears every overlay, then sets the start zoom, zoom bounds and tile source for the
        // provider MapTypeUtils reports.
        val mapController = mapView.controller
        val overlays = mapView.overlayManager
        overlays.clear()
        when {
            MapTypeUtils.getMapType() == 0 -> {
                // Provider 0 starts at zoom 4, which the other branches raise to 4.9.
                mapController.setZoom(4)
                mapView.maxZoomLevel = 22.0
                mapView.minZoomLevel = 2.0
                mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE)
            }
            MapTypeUtils.getMapType() == 2 -> {
                mapController.setZoom(4.9)
                mapView.maxZoomLevel = 20.0
                mapView.minZoomLevel = 4.0
                mapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE)
            }
            MapTypeUtils.getMapType() == 3 -> {
                mapController.setZoom(4.9)
                mapView.maxZoomLevel = 19.0
                mapView.minZoomLevel = 4.0
                // The Bing source is only registered with TileSourceFactory here, not set on the
                // view; setMapType later picks entries from that factory list by index.
                BingMapTileSource.retrieveBingKey(context)
                val bingSource = BingMapTileSource(null)
                // Metadata is loaded on its own thread, so this call returns without waiting for
                // it.
                Thread {
                    bingSource.initMetaData()
                }.start()
                TileSourceFactory.addTileSource(bingSource)
            }
            else -> {
                mapController.setZoom(4.9)
                mapView.maxZoomLevel = 22.0
                mapView.minZoomLevel = 2.0
                mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE)
            }
        }
    }

    private fun initGestureDetector() {
        // Built once; onTouch passes it every event the MapView receives.
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(context, object : SimpleGestureListener() {
                // Returning true from onDown is needed for the detector to go on and report
                // onSingleTapUp.
                override fun onDown(e: MotionEvent?): Boolean = true

                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    if (e == null) return false
                    // A marker under the finger takes the tap, and no map click is produced.
                    if (handleTouchEvent(e)) {
                        return true
                    }
                    // Pixel coordinates are turned into a geographic point, then each coordinate
                    // is passed through TextHelper.roundSixDecimals.
                    val p = mapView.projection.fromPixels(e.x.toInt(), e.y.toInt())
                    val latLng = LatLng()
                    latLng.latitude = TextHelper.roundSixDecimals(p.latitude)
                    latLng.longitude = TextHelper.roundSixDecimals(p.longitude)
                    tapActive = true
                    markerTapped = false
                    // Deferred so that a marker click during this tap can suppress the map click
                    mapView.post {
                        val wasMarkerTapped = markerTapped
                        tapActive = false
                        markerTapped = false
                        if (!wasMarkerTapped) {
                            listenerManager.mapClickCallback?.onMapClick(latLng)
                        }
                    }
                    // Returning false leaves the touch for the MapView to process as well.
                    return false
                }
            })
        }
    }

    /**
     * Runs once: the loaded callback fires, then the listener is removed.
     */
    override fun onFirstLayout(v: View?, left: Int, top: Int, right: Int, bottom: Int) {
        listenerManager.mapLoadedCallback?.onMapLoaded()
        // A 600 px bottom padding with clipToPadding off keeps the map drawing under the padded
        // area.
        mapView.setPadding(0, 0, 0, 600)
        mapView.clipToPadding = false
        mapView.removeOnFirstLayoutListener(this)
    }

    override fun addOverlay(polygonOptionsDelegate: PolygonOptions2) {
        // A new Polygon owned by this MapView copies points and colours from the Polygon carried
        // as the options' tag; a tag of any other type throws ClassCastException.
        val polygon = Polygon(mapView)
        val p = (polygonOptionsDelegate.getTag() as Polygon)
        polygon.setPoints(p.points)
        polygon.strokeColor = p.strokeColor
        polygon.fillColor = p.fillColor
        // No info window, so tapping the shape opens no bubble.
        polygon.infoWindow = null
        val delegate = PolygonCircleOverlay(polygon)
        currentPolygon = delegate.getPolygon()
        polygonDelegate = delegate
        circleDelegate = null
        // Unlike addCircle, the polygon is shown at once.
        mapView.overlays.add(polygon)
        mapView.invalidate()
    }

    override fun addCircle(circleOptionDelegate: CircleOptions2): CircleOverlay {
        // Builds the circle polygon like addOverlay but doesn't add it to the map; it first shows
        // when updatePolygonOverlay runs on the next scroll or zoom.
        val polygon = Polygon(mapView)
        val p = circleOptionDelegate.getTag() as Polygon
        polygon.setPoints(p.points)
        polygon.strokeColor = p.strokeColor
        polygon.fillColor = p.fillColor
        polygon.infoWindow = null
        val delegate = CircleOverlay(polygon)
        currentPolygon = delegate.getPolygon()
        circleDelegate = delegate
        polygonDelegate = null
        return delegate
    }

    override fun onScroll(event: ScrollEvent?): Boolean {
        // Reports the new centre, converted through a Google Maps LatLng into the app's LatLng,
        // then refreshes the circle overlay; returning true marks the event as handled.
        val cameraInfo = CameraInfo()
        cameraInfo.latLng = MapUtils.toAppLatLng(
            com.google.android.gms.maps.model.LatLng(mapView.mapCenter.latitude, mapView.mapCenter.longitude)
        )
        listenerManager.cameraChangeCallback?.onCameraChangeFinish(cameraInfo)
        updatePolygonOverlay()
        return true
    }

    /**
     * Does the same as onScroll for zoom changes, so the centre is reported and the circle is
     * refreshed on either event.
     */
    override fun onZoom(event: ZoomEvent?): Boolean {
        val cameraInfo = CameraInfo()
        cameraInfo.latLng = MapUtils.toAppLatLng(
            com.google.android.gms.maps.model.LatLng(mapView.mapCenter.latitude, mapView.mapCenter.longitude)
        )
        listenerManager.cameraChangeCallback?.onCameraChangeFinish(cameraInfo)
        updatePolygonOverlay()
        return true
    }

    override fun setMapPadding(padding: Int) {
        // Moves the map's drawn centre up by padding pixels; padding 300 gives an offset of (0,
        // -300).
        mapView.setMapCenterOffset(0, -padding)
    }

    override fun resume() {
        mapView.onResume()
    }

    override fun pause() {
        mapView.onPause()
    }

    override fun destroy() {
    }

    override fun clear() {
        // Removes every overlay, markers, polygons and the clusterer alike; addOverlays adds the
        // clusterer back when it is missing.
        mapView.overlays.clear()
        mapView.invalidate()
    }

    override fun clear2() {

    }

    override fun getCenterPoint(): Point? {
        // Pixel position of the map centre; passing null makes the projection allocate the Point.
        return mapView.projection.toPixels(mapView.mapCenter, null)
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun zoomTo(zoomLevel: Float) {
        // The Float zoom is widened to Double for osmdroid.
        mapView.controller.zoomTo(zoomLevel.toDouble())
    }

    override fun zoomIn() {
        mapView.controller.zoomIn()
    }

    override fun zoomOut() {
        mapView.controller.zoomOut()
    }

    override fun scrollBy(dx: Float, dy: Float) {

    }

    override fun animateCamera(latLng: LatLng, zoom: Float, animate: Boolean) {
        // Starts an animated pan to the target, then sets the zoom right away.
        lastCenter = latLng
        mapView.controller.animateTo(
            GeoPoint(
                latLng.latitude,
                latLng.longitude
            )
        )
        mapView.controller.setZoom(zoom.toDouble())
    }

    override fun moveCamera(latLng: LatLng, zoom: Float) {
        // Same steps as animateCamera: the centre is animated and the zoom is set directly.
        lastCenter = latLng
        mapView.controller.animateTo(
            GeoPoint(
                latLng.latitude,
                latLng.longitude
            )
        )
        mapView.controller.setZoom(zoom.toDouble())
    }

    override fun setMapCenter(latLng: LatLng) {
        // Pans only; the zoom level stays as it is.
        lastCenter = latLng
        mapView.controller.animateTo(
            GeoPoint(
                latLng.latitude,
                latLng.longitude
            )
        )
    }

    override fun setRotation(bearing: Float) {
        mapView.controller.setZoom(bearing.toDouble())
    }

    override fun setMapType(mapType: Int) {
        // Picks a tile source from two inputs: the requested type (2 or any other value) and the
        // provider from MapTypeUtils (2, 3 or any other value).
        this.mapType = mapType
        when {
            mapType == 2 -> {
                when {
                    MapTypeUtils.getMapType() == 2 -> mapView.setTileSource(MapTileSources.HYBRID_TILE_SOURCE)
                    // For provider 3 the source comes from TileSourceFactory's list by position,
                    // so it depends on that list's contents and order, including the Bing source
                    // initTileSource adds.
                    MapTypeUtils.getMapType() == 3 -> mapView.setTileSource(
                        TileSourceFactory.getTileSources()[4]
                    )
                    else -> mapView.setTileSource(MapTileSources.FALLBACK_TILE_SOURCE)
                }
            }
            else -> {
                when {
                    MapTypeUtils.getMapType() == 2 -> mapView.setTileSource(
                        MapTileSources.SECONDARY_TILE_SOURCE
                    )
                    MapTypeUtils.getMapType() == 3 -> mapView.setTileSource(
                        TileSourceFactory.getTileSources()[0]
                    )
                    else -> mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE)
                }
            }
        }
    }

    override fun getMapCenter(): LatLng? {
        // Builds a new LatLng from the view's centre on each call, so the result is never null.
        return LatLng(mapView.mapCenter.latitude, mapView.mapCenter.longitude)
    }

    override fun getZoomLevel(): Float {
        // osmdroid zooms are fractional; the Double is narrowed to Float.
        return mapView.zoomLevelDouble.toFloat()
    }

    override fun addMarker(markerOptionDelegate: MarkerOptions2): MarkerOverlay? {
        if (mapView == null) return null
        // A tag that is not OMarkerOptions, or any exception while building the marker, yields
        // null. An unset rotation or anchor becomes -1f.
        val delegate = markerOptionDelegate.getTag() as? OMarkerOptions ?: return null
        return try {
            val marker = Marker(mapView)
            marker.icon = delegate.icon
            marker.rotation = delegate.rotation ?: -1f
            marker.position = GeoPoint(delegate.position.latitude, delegate.position.longitude)
            marker.setAnchor(delegate.anchorX ?: -1f, delegate.anchorY ?: -1f)
            marker.infoWindow = null
            // The marker goes on top of the overlay stack and its clicks come to onMarkerClick.
            mapView.overlays.add(marker)
            marker.setOnMarkerClickListener(this)
            mapView.invalidate()
            val overlay = MarkerWrapper(marker, mapView)
            // Alpha is applied through the returned MarkerWrapper, and only when the options set
            // one.
            delegate.alpha?.let { overlay.setAlpha(it.toFloat()) }
            overlay
        } catch (_: Exception) {
            null
        }
    }

    override fun getOptionsFactory(): OptionsFactory = optionsFactory

    override fun updateStatus(status: Status) {

    }

    override fun getMapType(): Int = mapType

    override fun removeOverlay(markerDelegate: MarkerOverlay) {
        // Only a wrapper whose tag is an osmdroid Marker is removed; any other tag is ignored.
        if (markerDelegate.getTag() is Marker) {
            val marker = markerDelegate.getTag() as Marker
            mapView.overlays.remove(marker)
            mapView.invalidate()
        }
    }

    override fun setOverlayPosition(markerOptionDelegate: MarkerOverlay, latLng: LatLng) {
        if (markerOptionDelegate.getTag() is Marker) {
            val marker = markerOptionDelegate.getTag() as Marker
            // Removing and re-adding puts the marker at the end of the overlay list, so it draws
            // on top and is hit-tested first by handleTouchEvent.
            mapView.overlays.remove(marker)
            marker.position = GeoPoint(latLng.latitude, latLng.longitude)
            mapView.overlays.add(marker)
            // Only this method, not moveOverlay, reports the new position to latLngCallback.
            listenerManager.latLngCallback?.onLatLng(latLng)
            mapView.invalidate()
        }
    }

    override fun moveOverlay(markerOptionDelegate: MarkerOverlay, latLng: LatLng) {
        // Same move as setOverlayPosition without the position callback.
        if (markerOptionDelegate.getTag() is Marker) {
            val marker = markerOptionDelegate.getTag() as Marker
            mapView.overlays.remove(marker)
            marker.position = GeoPoint(latLng.latitude, latLng.longitude)
            mapView.overlays.add(marker)
            mapView.invalidate()
        }
    }

    override fun attachToContainer(container: ViewGroup) {

    }

    override fun getApiKey(): String = ""

    override fun getListenerManager(): MapListenerManager = listenerManager

    override fun invalidate() {
        mapView.invalidate()
    }

    /**
     * Reports the flag last given to setClusterEnabled.
     */
    override fun isLoaded(): Boolean = clusterSuspended

    override fun saveState(outState: Bundle?) {

    }

    override fun setClusterEnabled(enable: Boolean) {
        // Stores the flag; disabling also empties the clusterer and redraws, while enabling adds
        // nothing until addOverlays runs again.
        this.clusterSuspended = enable
        if (!enable) {
            clusterer.clearItems()
            mapView.invalidate()
        }
    }

    override fun isTrafficEnabled(): Boolean = false

    override fun setTrafficEnabled(enable: Boolean) {

    }

    override fun toScreenPoint(latLng: LatLng): Point? {
        return mapView.projection.toPixels(GeoPoint(latLng.latitude, latLng.longitude), null)
    }

    override fun addPolyline(polylineOptionsDelegate: PolylineOptions2): BasePolyline? {
        // No polyline is built while the view has no repository.
        if (mapView.repository == null || mapView.repository == null) return null
        return try {
            val polyline = Polyline(mapView)
            // Only a NullPointerException is caught; a tag that isn't OPolylineOptions makes the
            // cast throw, and that exception reaches the caller.
            val f = polylineOptionsDelegate.getTag() as OPolylineOptions
            polyline.color = f.color
            // Width is always 20 px, whatever the options say.
            polyline.width = 20f
            polyline.setPoints(f.points)
            polyline.infoWindow = null
            // A click listener that returns false lets taps on the line pass on to the overlays
            // and map beneath it.
            polyline.setOnClickListener { _, _, _ -> false }
            mapView.overlayManager.add(polyline)
            PolylineWrapper(polyline)
        } catch (e: NullPointerException) {
            null
        }
    }

    override fun getTag(): Any = mapView

    override fun drawRoute(list: List<LatLng>) {
        // An empty list does nothing.
        if (list.isEmpty()) return
        val latSum = list.map { it.latitude }.sum()
        val lngSum = list.map { it.longitude }.sum()
        val center = GeoPoint(latSum, lngSum)
        val geoPoints = ArrayList<GeoPoint>()
        for (latLng in list) {
            geoPoints.add(GeoPoint(latLng.latitude, latLng.longitude))
        }
        // Only when the view has a laid-out height does it zoom; otherwise the call does nothing
        // and nothing is kept for later.
        if (mapView.getIntrinsicScreenRect(null).height() > 0) {
            val boundingBox = BoundingBox.fromGeoPoints(geoPoints)
            // Animated fit of every route point with a 200 px border.
            mapView.zoomToBoundingBox(boundingBox, true, 200)
            lastCenter = LatLng(center.latitude, center.longitude)
            mapView.invalidate()
        }
    }

    override fun addOverlays(clusterOptionDelegates: List<DeviceOptions>) {
        // Rebuilds the clusterer from scratch on each call, so the list passed in fully replaces
        // the previous devices.
        clusterer.clearItems()
        for (delegate in clusterOptionDelegates) {
            val device = delegate.getDevice()
            // Advanced device types get two clustered markers: this icon marker with rotation,
            // then the device marker below without rotation.
            if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
                val markerOptions = MarkerOptionsWrapper()
                MapMarkerFactory.getInstance().createDeviceIconMarker(context, device)?.let {
                    markerOptions.setIcon(it)
                }
                val latLng = MapUtils.makeLatLng(device.carStatus)
                markerOptions.setPosition(latLng)
                markerOptions.setAnchor(0.5f, 0.5f)
                markerOptions.setRotation(MapUtils.toRotation(device.carStatus.dir))
                markerOptions.setAlpha(10f)
                // When the view has no repository the whole method returns here, leaving the
                // clusterer with the items added so far, no cluster click listener set and no
                // refresh.
                if (mapView.repository == null) return
                val marker = Marker(mapView)
                // Reads back through the wrapper's OMarkerOptions tag to copy icon, rotation,
                // position and anchor onto an osmdroid Marker.
                marker.icon = (markerOptions.getTag() as OMarkerOptions).icon
                marker.rotation = (markerOptions.getTag() as OMarkerOptions).rotation ?: -1f
                marker.position = GeoPoint(
                    (markerOptions.getTag() as OMarkerOptions).position.latitude,
                    (markerOptions.getTag() as OMarkerOptions).position.longitude
                )
                marker.setAnchor(
                    (markerOptions.getTag() as OMarkerOptions).anchorX ?: -1f,
                    (markerOptions.getTag() as OMarkerOptions).anchorY ?: -1f
                )
                // Clicking either marker reports the whole DeviceOptions to clusterClickCallback;
                // returning false leaves the click unconsumed.
                marker.setOnMarkerClickListener { _, _ ->
                    listenerManager.clusterClickCallback?.onItemClick(delegate)
                    false
                }
                // The delegate is appended to clusterer.items once per marker, so an advanced
                // device appears there twice.
                clusterer.items.add(delegate)
                clusterer.addItem(marker)
            }
            val markerOptions = MarkerOptionsWrapper()
            MapMarkerFactory.getInstance().createDeviceMarker(context, device)?.let {
                markerOptions.setIcon(it)
            }
            val latLng = MapUtils.makeLatLng(device.carStatus)
            markerOptions.setPosition(latLng)
            markerOptions.setAnchor(0.5f, 0.5f)
            if (!AppCommonUtils.isAdvancedDeviceType(device.carType)) {
                markerOptions.setRotation(MapUtils.toRotation(device.carStatus.dir))
            }
            // Advanced devices get 11f and others 9f, while the icon marker above gets 10f.
            markerOptions.setAlpha(if (AppCommonUtils.isAdvancedDeviceType(device.carType)) 11f else 9f)
            if (mapView.repository == null) return
            val marker = Marker(mapView)
            marker.icon = (markerOptions.getTag() as OMarkerOptions).icon
            marker.rotation = (markerOptions.getTag() as OMarkerOptions).rotation ?: -1f
            marker.position = GeoPoint(
                (markerOptions.getTag() as OMarkerOptions).position.latitude,
                (markerOptions.getTag() as OMarkerOptions).position.longitude
            )
            marker.setAnchor(
                (markerOptions.getTag() as OMarkerOptions).anchorX ?: -1f,
                (markerOptions.getTag() as OMarkerOptions).anchorY ?: -1f
            )
            marker.setOnMarkerClickListener { _, _ ->
                listenerManager.clusterClickCallback?.onItemClick(delegate)
                false
            }
            clusterer.items.add(delegate)
            clusterer.addItem(marker)
        }
        // Cluster clicks report the clustered item to the same callback as single device clicks.
        clusterer.setOnClusterClickListener { item ->
            listenerManager.clusterClickCallback?.onItemClick(item)
            false
        }
        // The clusterer is added to the overlays at most once, even across repeated calls, and is
        // added back after clear().
        if (!mapView.overlays.contains(clusterer)) mapView.overlays.add(clusterer)
        clusterer.refresh()
        mapView.invalidate()
    }

    override fun removeAll() {

    }

    override fun fitBounds(list: List<LatLng>, padding: Int, padding1: Int) {
        // An empty or null list does nothing.
        if (CollectionUtils.isEmpty(list)) return
        val latSum = list.map { it.latitude }.sum()
        val lngSum = list.map { it.longitude }.sum()
        val center = GeoPoint(latSum, lngSum)
        val geoPoints = ArrayList<GeoPoint>()
        for (latLng in list) {
            geoPoints.add(GeoPoint(latLng.latitude, latLng.longitude))
        }
        // As in drawRoute, nothing happens before the view has a height; here the border is 20 px.
        if (mapView.getIntrinsicScreenRect(null).height() > 0) {
            val boundingBox = BoundingBox.fromGeoPoints(geoPoints)
            lastCenter = LatLng(center.latitude, center.longitude)
            mapView.zoomToBoundingBox(boundingBox, true, 20)
            mapView.invalidate()
        }
    }

    override fun setMapLayer(layerMode: Int) {

    }

    override fun getListeners(): MutableList<ClusterItem> = mutableListOf()

    override fun onMarkerClick(marker: Marker?, mapView: MapView?): Boolean {
        // The gesture hit-test already dispatched this marker's click, so the MapView's second
        // report of it is consumed and cleared.
        if (marker != null && marker === gestureTappedMarker) {
            gestureTappedMarker = null
            return true
        }
        // A marker click inside the tap window sets markerTapped, so the posted runnable drops the
        // map click for that tap.
        if (tapActive) {
            markerTapped = true
        }
        return onMarkerTapped(marker, mapView)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The detector sees every event, but returning false leaves scrolling, zooming and marker
        // clicks to the MapView.
        event?.let { gestureDetector?.onTouchEvent(it) }
        return false
    }

    // Hit-tests markers from the topmost overlay down
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        // Walks the overlay list backwards, so the last-added marker, the one drawn on top, wins
        // when markers overlap.
        for (i in mapView.overlays.indices.reversed()) {
            val overlay = mapView.overlays[i]
            if (overlay is Marker && overlay.hitTest(event, mapView)) {
                gestureTappedMarker = overlay
                onMarkerTapped(overlay, mapView)
                return true
            }
        }
        return false
    }

    private fun onMarkerTapped(marker: Marker?, mapView: MapView?): Boolean {
        // A marker with no position is ignored and reported as not handled.
        if (marker?.position == null) return false
        // Any open info windows on the map are closed before the click is passed on.
        mapView?.let { InfoWindow.closeAllInfoWindowsOn(it) }
        // The result is whatever markerClickCallback returns, or false when none is set.
        return listenerManager.markerClickCallback?.onMarkerClick(MarkerWrapper(marker, mapView)) ?: false
    }

    private fun updatePolygonOverlay() {
        // Runs only for circles; a polygon from addOverlay keeps the overlay it was added with.
        if (circleDelegate != null && currentPolygon != null) {
            mapView.overlays.remove(currentPolygon)
            // The delegate's polygon takes the place of the one removed, so at most one circle
            // polygon from this path is on the map.
            currentPolygon = circleDelegate!!.getPolygon()
            if (currentPolygon != null) {
                mapView.overlays.add(currentPolygon)
            }
        }
    }

}
