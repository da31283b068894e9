/*
 * Adapts a Baidu TextureMapView to the app's MapController interface. The view is created in code
 * and added to the container found by mapResId inside rootView, and the app's LatLng values reach
 * Baidu through MapUtils. Overlay methods expect option wrappers whose tags hold Baidu option
 * objects, and they return wrapped Baidu overlays. Map, marker, info-window, cluster and panorama
 * events are forwarded to callbacks held by the MapListenerManager. A ClusterManager is created
 * with the map, and setClusterEnabled decides whether it or this class receives marker clicks and
 * camera changes.
 */
package com.valrevan.immediateposition.map.baidu

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.lbsapi.panoramaview.PanoramaView
import com.baidu.lbsapi.panoramaview.PanoramaViewListener
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLngBounds
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.MapListener
import com.valrevan.immediateposition.map.MapListenerManager
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.Cluster
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.ClusterItem
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.ClusterManager
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.custom.DeviceClusterItem
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.CameraInfo
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.overlay.CircleOverlay
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

@Suppress("DEPRECATION")
class BaiduMapView(
    private val rootView: View, mapResId: Int
) : MapController,
    BaiduMap.OnMarkerClickListener,
    BaiduMap.OnMapClickListener,
    BaiduMap.OnMapStatusChangeListener,
    BaiduMap.OnMapLoadedCallback,
    InfoWindow.OnInfoWindowClickListener,
    ClusterManager.ClusterItemClickListener<ClusterItem>,
    ClusterManager.ClusterClickListener<ClusterItem> {

    /**
     * Null until attachToContainer creates it, and null again after destroy; while it is null,
     * updateStatus changes neither the panorama nor lastLatLng.
     */
    private var panoramaView: PanoramaView? = null
    private val context = rootView.context
    private val listenerManager = MapListenerManager()
    private val optionsFactory = BaiduOptionsFactory()
    /**
     * Must stay declared before baiduMap. Kotlin runs property initializers in declaration order,
     * so this null is assigned first and setupBaiduMap, run from baiduMap's initializer, then
     * fills it in. Declared below baiduMap, it would be reset to null.
     */
    private var clusterManager: ClusterManager<ClusterItem>? = null
    /**
     * Built and configured before baiduMap, whose initializer needs this view in order to add it
     * to the layout.
     */
    private val mapView: TextureMapView = TextureMapView(context).apply { setupMapView(this) }
    /**
     * Last position passed to the panorama; updateStatus compares against it so that an unchanged
     * position does not reload the panorama.
     */
    private val lastLatLng = LatLng()
    /**
     * Adds mapView into the ViewGroup with id mapResId inside rootView, then takes its BaiduMap.
     * This class registers here as click, status-change and load listener, and setClusterEnabled
     * may later swap the first two.
     */
    private val baiduMap =
        (rootView.findViewById<ViewGroup>(mapResId)).addView(mapView).let { mapView.map }.apply {
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isOverlookingGesturesEnabled = false
            setOnMapClickListener(this@BaiduMapView)
            setOnMarkerClickListener(this@BaiduMapView)
            setOnMapStatusChangeListener(this@BaiduMapView)
            setOnMapLoadedCallback(this@BaiduMapView)
            setupBaiduMap(this)
        }

    /**
     * Only setClusterEnabled changes this flag.
     */
    private var clusterEnabled = false

    private fun setupBaiduMap(map: BaiduMap) {
        map.apply {
            setIndoorEnable(true)
            uiSettings.isCompassEnabled = false
            uiSettings.isOverlookingGesturesEnabled = false
            isMyLocationEnabled = true
            setMyLocationConfiguration(
                MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null
                )
            )
        }
        // The cluster manager gets its own click listeners here, but it only receives marker
        // clicks and camera changes from the map after setClusterEnabled(true).
        clusterManager = ClusterManager<ClusterItem>(context, map).apply {
            setOnClusterClickListener(this@BaiduMapView)
            setOnClusterItemClickListener(this@BaiduMapView)
        }
    }

    private fun setupMapView(map: TextureMapView) {
        map.showScaleControl(true)
        map.showZoomControls(false)
    }

    /**
     * Moves the map's anchor screen point. It stays horizontally centred, and vertically it sits
     * at the middle of the app screen raised by twice the padding. For a 1080-wide screen, a
     * 2000-high app area and padding 100, the point is (540, 800).
     */
    override fun setMapPadding(padding: Int) {
        val point = Point().apply {
            x = ScreenUtils.getScreenWidth() / 2
            y = ScreenUtils.getAppScreenHeight() / 2 - padding * 2
        }
        val mapStatusUpdate =
            MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().targetScreen(point).build())
        baiduMap.setMapStatus(mapStatusUpdate)
    }

    override fun animateCamera(latLng: LatLng, zoom: Float, animate: Boolean) {
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                MapUtils.toBaiduLatLng(latLng), zoom
            )
        )
    }

    override fun moveCamera(latLng: LatLng, zoom: Float) {
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                MapUtils.toBaiduLatLng(latLng), zoom
            )
        )
    }

    override fun resume() {
        mapView.onResume()
    }

    override fun setMapCenter(latLng: LatLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(MapUtils.toBaiduLatLng(latLng)))
    }

    /**
     * Sets the allowed zoom range (Baidu takes the maximum first). It then re-applies the current
     * zoom with a duration argument of 1, which issues a status update under the new limits.
     */
    override fun scrollBy(minZoom: Float, maxZoom: Float) {
        baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom)
        val mapStatus = baiduMap.mapStatus
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().zoom(mapStatus.zoom).build()
            ), 1
        )
    }

    /**
     * Reloads the panorama only when the latitude or longitude differs from the last position
     * passed; setPanorama takes longitude before latitude here.
     */
    override fun updateStatus(status: Status) {
        if (lastLatLng.latitude != status.latc || lastLatLng.longitude != status.lonc) {
            panoramaView?.setPanorama(status.lonc, status.latc, 2)
        }
        if (panoramaView == null) return
        lastLatLng.latitude = status.latc
        lastLatLng.longitude = status.lonc
    }

    override fun clear2() {

    }

    override fun getCenterPoint(): Point? {
        return baiduMap.mapStatus.targetScreen
    }

    /**
     * Works like moveOverlay but also reports the new position to the lat-lng callback. Nothing
     * happens when the overlay's tag is not a Baidu Marker.
     */
    override fun setOverlayPosition(markerOptionDelegate: MarkerOverlay, nowLatLng: LatLng) {

        (markerOptionDelegate.getTag() as? Marker)?.apply {
            position = MapUtils.toBaiduLatLng(nowLatLng)
            listenerManager.getLatLngCallback()?.onLatLng(nowLatLng)
        }
    }

    override fun saveState(outState: Bundle?) {

    }


    /**
     * The wrapper's tag must hold Baidu PolylineOptions; any other tag returns null without
     * drawing anything.
     */
    override fun addPolyline(polylineOptionsDelegate: PolylineOptions2): BasePolyline? {
        val options = polylineOptionsDelegate.getTag() as? PolylineOptions ?: return null
        val polyline: Polyline = baiduMap.addOverlay(options) as Polyline
        return BaiduPolylineOverlay(polyline)
    }

    override fun getTag(): Any {
        return baiduMap
    }


    override fun setRotation(zoom: Float) {
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(zoom).build())
        )
    }

    /**
     * Puts every position into one bounds box and animates so that the box fits an area of width
     * by height pixels.
     */
    override fun fitBounds(positions: List<LatLng>, width: Int, height: Int) {
        val builder = LatLngBounds.Builder()
        positions.forEach {
            builder.include(MapUtils.toBaiduLatLng(it))
        }
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngBounds(
                builder.build(), width, height
            )
        )
    }

    /**
     * Replaces the whole cluster item set with the given devices, then runs clustering once for
     * the full set rather than once per item.
     */
    override fun addOverlays(clusterOptionDelegates: List<DeviceOptions>) {
        clusterManager?.clearItems()
        clusterOptionDelegates.forEach { options ->
            clusterManager?.addItem(options.getTag() as? DeviceClusterItem)
        }
        clusterManager?.cluster()
    }

    override fun getOptionsFactory(): OptionsFactory {
        return optionsFactory
    }

    /**
     * An empty route leaves the camera unchanged. Otherwise the bounds are fitted into the screen
     * less 200 dp of width and 400 dp of height. For example, on a 1080 px wide screen at 3x
     * density, the width becomes 1080 − 600 = 480 px.
     */
    override fun drawRoute(positions: List<LatLng>) {
        val builder = LatLngBounds.Builder()
        if (CollectionUtils.isNotEmpty(MapUtils.toBaiduLatLngs(positions))) {
            builder.include(MapUtils.toBaiduLatLngs(positions))
            baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newLatLngBounds(
                    builder.build(), ScreenUtils.getScreenWidth() - SizeUtils.dp2px(200f), ScreenUtils.getScreenHeight() - SizeUtils.dp2px(400f)
                )
            )
        }
    }

    override fun getMapType(): Int {
        return baiduMap.mapType
    }

    override fun getZoomLevel(): Float {
        return baiduMap.mapStatus.zoom
    }

    /**
     * When enabled, the cluster manager takes over marker clicks and camera changes, so
     * onMarkerClick and onMapStatusChangeFinish here stop being called. When disabled, its item
     * and cluster markers are removed from the map and this class takes both listeners back.
     */
    override fun setClusterEnabled(enabled: Boolean) {
        clusterEnabled = enabled
        with(baiduMap) {
            if (enabled) {
                setOnMarkerClickListener(clusterManager)
                setOnMapStatusChangeListener(clusterManager)
            } else {
                clusterManager?.getMarkerCollection()?.clear()
                clusterManager?.getClusterMarkerCollection()?.clear()
                setOnMarkerClickListener(this@BaiduMapView)
                setOnMapStatusChangeListener(this@BaiduMapView)
            }
        }


    }

    override fun getApiKey(): String {
        return baiduMap.mapApprovalNumber
    }

    override fun toScreenPoint(latLng: LatLng): Point? {
        return baiduMap.projection.toScreenLocation(MapUtils.toBaiduLatLng(latLng))
    }

    override fun invalidate() {

    }

    override fun clear() {
        baiduMap.clear()
    }

    override fun addCircle(circleOptionDelegate: CircleOptions2): CircleOverlay? {
        // The wrapper's tag must hold Baidu CircleOptions; any other tag returns null without
        // drawing anything.
        val options = circleOptionDelegate.getTag() as? CircleOptions ?: return null
        val circle: Circle = baiduMap.addOverlay(options) as Circle
        return BaiduCircleOverlay(circle)
    }

    /**
     * Releases the panorama before the map view and clears its reference so that later
     * updateStatus calls do nothing; the listener manager is released last.
     */
    override fun destroy() {
        panoramaView?.destroy()
        panoramaView = null
        mapView.onDestroy()
        listenerManager.release()
    }


    override fun addMarker(markerOptionDelegate: MarkerOptions2): MarkerOverlay? {
        // The wrapper's tag must hold Baidu MarkerOptions; any other tag returns null without
        // adding a marker.
        val options = markerOptionDelegate.getTag() as? MarkerOptions ?: return null
        val marker: Marker = baiduMap.addOverlay(options) as Marker
        return BaiduMarkerOverlay(marker)
    }



    override fun removeOverlay(markerDelegate: MarkerOverlay) {

    }

    override fun getListenerManager(): MapListenerManager {
        return listenerManager
    }

    override fun getMapCenter(): LatLng? {
        return MapUtils.fromBaiduLatLng(baiduMap.mapStatus.target)
    }

    override fun isTrafficEnabled(): Boolean {
        return baiduMap.isTrafficEnabled
    }

    override fun addOverlay(polygonOptionsDelegate: PolygonOptions2) {
        // Nothing is drawn when the tag is not Baidu PolygonOptions, when its points are null, or
        // when it has fewer than two points.
        val baiduPolygon =
            (polygonOptionsDelegate.getTag() as? PolygonOptions) ?: return
        val points = baiduPolygon.points ?: return
        if (points.size >= 2) {
            // A polygon with only two points is drawn as a marked polyline
            if (points.size == 2) {
                baiduMap.addOverlay(PolylineOptions().color(baiduPolygon.stroke.color)
                    .width(baiduPolygon.stroke.strokeWidth)
                    .extraInfo(Bundle().apply {
                        // Flag in the polyline's extra info marking it as drawn in place of a
                        // two-point polygon.
                        putBoolean("polyline_temp", true)
                    })
                    .points(points))
            } else {
                baiduMap.addOverlay(baiduPolygon)
            }
        }
    }

    override fun setMapLayer(padding: Int) {
        // Only bottom padding is applied; the other three sides are set to zero.
        baiduMap.setViewPadding(0, 0, 0, padding)
    }

    override fun removeAll() {
        baiduMap.hideInfoWindow()
    }

    override fun getListeners(): List<MapListener> {
        return clusterManager?.getAlgorithm()?.getItems()?.toList() ?: emptyList()
    }

    override fun onInfoWindowClick() {
        listenerManager.notifyInfoWindowClick()
    }

    /**
     * Converts the Baidu coordinate back to the app's LatLng before handing it to the map-click
     * callback.
     */
    override fun onMapClick(lng: com.baidu.mapapi.model.LatLng?) {
        listenerManager.getMapClickCallback()?.onMapClick(MapUtils.fromBaiduLatLng(lng))
    }

    override fun onMapPoiClick(poi: MapPoi?) {

    }

    override fun onMapLoaded() {
        listenerManager.getMapLoadedCallback()?.onMapLoaded()
    }

    override fun onMapStatusChangeStart(status: MapStatus?) {

    }

    override fun onMapStatusChangeStart(status: MapStatus?, code: Int) {

    }

    override fun onMapStatusChange(status: MapStatus?) {

    }

    /**
     * Only the target position is filled into CameraInfo; its other fields keep whatever
     * CameraInfo() gives them.
     */
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        listenerManager.getCameraChangeCallback()?.onCameraChangeFinish(CameraInfo().apply {
            latLng = MapUtils.fromBaiduLatLng(status?.target)
        })
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // The callback's result becomes the consumed flag. When there is no marker or no
        // registered callback, the click is not consumed and false is returned.
        return marker?.let { listenerManager.getMarkerClickCallback()?.onMarkerClick(MapUtils.toMarkerDelegate(it)) } ?: false
    }

    override fun pause() {
        mapView.onPause()
    }


    override fun setTrafficEnabled(enabled: Boolean) {
        baiduMap.isTrafficEnabled = enabled
    }

    override fun setMapType(type: Int) {
        // Maps 1 to the normal map and 2 to satellite; any other value gives MAP_TYPE_NONE.
        baiduMap.mapType = when (type) {
            1 -> BaiduMap.MAP_TYPE_NORMAL
            2 -> BaiduMap.MAP_TYPE_SATELLITE
            else -> BaiduMap.MAP_TYPE_NONE
        }
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    /**
     * Moves the Baidu marker without notifying any callback, unlike setOverlayPosition.
     */
    override fun moveOverlay(markerOptionDelegate: MarkerOverlay, latLng: LatLng) {
        (markerOptionDelegate.getTag() as? Marker)?.position = MapUtils.toBaiduLatLng(latLng)
    }

    /**
     * Builds a ClusterItemInfo that is filled in only for a DeviceClusterItem; other items still
     * reach the callback as an unfilled info. Returns false after the callback.
     */
    override fun onClusterItemClick(item: ClusterItem): Boolean {
        ClusterItemInfo().apply {
            (item as? DeviceClusterItem)?.let { setClusterItem(it) }
        }.let {
            listenerManager.getClusterClickCallback()?.onItemClick(it)
        }
        return false
    }

    /**
     * Any earlier panorama is detached from its parent and destroyed before a new one is created,
     * so this class holds at most one panorama view.
     */
    override fun attachToContainer(container: ViewGroup) {
        panoramaView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        panoramaView = PanoramaView(context).also {
            it.setShowTopoLink(true)
            it.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle)
            it.setPanoramaViewListener(
                object : PanoramaViewListener {

                    override fun onCustomMarkerClick(id: String?) {

                    }

                    // A loaded description is reported as success; onLoadPanoramaError reports
                    // failure to the same callback.
                    override fun onDescriptionLoadEnd(json: String?) {
                        listenerManager.getPanoramaCallback()?.onResult(true)
                    }

                    override fun onLoadPanoramaBegin() {

                    }

                    override fun onLoadPanoramaEnd(json: String?) {

                    }

                    override fun onLoadPanoramaError(error: String?) {
                        listenerManager.getPanoramaCallback()?.onResult(false)
                    }

                    override fun onMessage(prompt: String?, messageCode: Int) {

                    }

                    override fun onMoveEnd() {

                    }

                    override fun onMoveStart() {

                    }
                })


        }
        container.addView(panoramaView)
    }

    /**
     * Zooms towards the cluster. The new zoom is four levels deeper, or a fixed 15.5 when the
     * cluster holds fewer than 50 items, and it is capped at the map's maximum. For example, at
     * zoom 10 a cluster of 120 items gives 14, and a cluster of 30 gives 15.5. Returns false after
     * notifying the cluster-click listeners.
     */
    override fun onClusterClick(cluster: Cluster<ClusterItem>): Boolean {
        var zoom = getZoomLevel() + 4
        if (cluster.size < 50) {
            zoom = 15.5f
        }
        if (zoom > baiduMap.maxZoomLevel) {
            zoom = baiduMap.maxZoomLevel
        }
        moveCamera(
            LatLng(
                cluster.position.latitude,
                cluster.position.longitude
            ), zoom
        )
        listenerManager.notifyClusterClick()
        return false
    }

    /**
     * Reports the clustering flag set by setClusterEnabled.
     */
    override fun isLoaded(): Boolean {
        return clusterEnabled
    }

    override fun zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    override fun zoomTo(zoom: Float) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom))
    }
}
