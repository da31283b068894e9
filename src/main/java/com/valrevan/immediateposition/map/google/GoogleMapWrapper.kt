/*
 * Puts the app's MapController interface on top of a Google Maps MapView. The constructor adds the
 * view to the given container and requests the map asynchronously, so until onMapReady stores the
 * GoogleMap and creates the cluster manager, nearly every map operation here does nothing through
 * null-safe calls. Overlays are built from option wrappers whose getTag() must hold the matching
 * Google options type, and are returned wrapped in overlay objects. Clicks, camera-idle and
 * cluster events are routed into the shared MapListenerManager, with marker clicks going through
 * the cluster manager or straight to markerClickCallback depending on isClusterLoaded. Host
 * lifecycle calls (saveState as onCreate, start, resume, pause, stop, clear2, destroy) are
 * forwarded to the MapView in activity order. Separately, updateStatus turns a vehicle position
 * into a street-view Embed URL that attachToContainer and updateStatus load into a WebView as an
 * iframe page.
 */
package com.valrevan.immediateposition.map.google

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.valrevan.immediateposition.core.util.log.AppLog
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.MapListenerManager
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapController
import com.google.maps.android.clustering.Cluster
import com.valrevan.immediateposition.map.google.clustering.ClusterItem
import com.valrevan.immediateposition.map.google.clustering.ClusterManager
import com.valrevan.immediateposition.map.google.clustering.custom.DeviceClusterItem
import com.valrevan.immediateposition.map.overlay.CircleOverlay
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2
import com.valrevan.immediateposition.ui.widget.view.NoScrollWebView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.io.File
import com.google.android.gms.maps.model.LatLng as GmsLatLng

/**
 * Google Maps 引擎包装器
 * 封装 Google Maps SDK (com.google.android.gms.maps) 的 API
 *
 * 功能特性：
 * - 集成 Google Maps SDK
 * - 支持标记（普通标记和集群标记）
 * - 支持多边形、折线、圆形绘制
 * - 支持街景模式
 * - 自动检测 Google Play Services 可用性
 *
 * 注意：
 * - 需要 Google Play Services 支持
 * - 街景功能依赖 WebView 加载 Google Maps Embed API
 */
class GoogleMapWrapper(rootView: View, mapResId: Int) : MapController, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener {

    /** 地图上下文 */
    private val ctx: Context = rootView.context

    /** Google Maps 地图对象 */
    private var googleMap: GoogleMap? = null

    /** 选项工厂委托 */
    private val optionsFactory: OptionsFactory = GoogleOptionsDelegate()

    /** map监听容器 */
    private val mapListenerContainer: MapListenerManager = MapListenerManager()

    /** 聚合管理器 */
    private var clusterManager: ClusterManager<ClusterItem>? = null

    /** 聚合是否启用 */
    private var isClusterLoaded: Boolean = false

    /** 街景 WebView */
    private var streetWebView: NoScrollWebView? = null

    /** 当前显示信息窗口的标记 */
    private var selectedMarker: Marker? = null

    /** 街景加载 URL */
    private var streetUrl: String? = null

    /** 地图 API Key（Google Embed API 用） */
    private val googleMapKey = "YOUR_GOOGLE_MAPS_API_KEY"

    /** 街景 Embed API 的 location 参数（纬度,经度） */
    private var urlEnd: String = "25.032863,121.562943"

    /** 街景摄像头朝向角度（北为 0°，东为 90°） */
    private val rotateAngle = 90

    /** 街景摄像头俯仰角度（-20° = 稍微向下看） */
    private val angle = -20

    /** 街景视野角度（FOV） */
    private val fovs = 90

    /** 地图 View（Google Maps 需要包裹在 MapView 中） */
    private val mapUrls: MapView = MapView(ctx)

    /**
     * 初始化
     * 异步加载 Google Maps 并添加到 mapResId 指定的 ViewGroup 中
     */
    init {
        // getMapAsync returns at once and onMapReady comes later, so googleMap and clusterManager
        // stay null for a while after construction.
        try {
            // 异步加载地图，完成后回调 onMapReady
            mapUrls.getMapAsync(this)
            // 将 MapView 添加到指定容器中
            rootView.findViewById<ViewGroup>(mapResId).addView(mapUrls)
        } catch (exception: Exception) {
            // If mapResId is not found, addView on the null result throws and lands here; the
            // failure is only logged and the wrapper is still created, but the MapView is not
            // attached to any container.
            LogUtils.e("GgMapWrapper", "Error initializing map", exception)
        }
    }

    // ==================== MapController 实现 ====================

    /**
     * 获取最大缩放级别
     */
    private val maxZoomLevel: Float
        get() = googleMap?.maxZoomLevel ?: 0f

    /**
     * 刷新地图视图
     */
    override fun invalidate() {
        mapUrls.invalidate()
    }

    /**
     * 滚动地图（Google Maps 未实现）
     * @param x 水平滚动距离
     * @param y 垂直滚动距离
     */
    override fun scrollBy(x: Float, y: Float) {}

    /**
     * 设置是否显示实时路况
     */
    override fun setTrafficEnabled(enabled: Boolean) {
        googleMap?.isTrafficEnabled = enabled
    }

    /**
     * 设置地图中心点
     */
    override fun setMapCenter(latLng: LatLng) {
        // newLatLng keeps the current zoom and moves without animation.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(MapUtils.toGoogleLatLng(latLng)))
    }

    /**
     * 获取实时路况是否开启
     */
    override fun isTrafficEnabled(): Boolean {
        return googleMap?.isTrafficEnabled ?: false
    }

    /**
     * 获取地图中心点
     */
    override fun getMapCenter(): LatLng? {
        return MapUtils.fromGoogleLatLng(googleMap?.cameraPosition?.target)
    }

    /**
     * 获取地图缩放级别
     */
    override fun getZoomLevel(): Float {
        // Returns 0 before onMapReady, since cameraPosition is unavailable then.
        return googleMap?.cameraPosition?.zoom ?: 0f
    }

    /**
     * 开启或关闭标点聚合
     */
    override fun setClusterEnabled(open: Boolean) {
        // Enabling sends camera idle to clusterManager and to cameraIdleListener, and marker
        // clicks to clusterManager. Disabling clears both marker collections and sends marker
        // clicks straight to markerClickListener. Camera idle then goes only to
        // cameraIdleListener. Before onMapReady, clusterManager and
        // googleMap are null and every call here does nothing.
        if (open) {
            // 监听地图移动
            googleMap?.setOnCameraIdleListener {
                // Re-clusters for the new camera first, then reports the new centre to
                // latLngCallback.
                clusterManager?.onCameraIdle()
                notifyMapCenter()
            }

            // 设置点击类监听器
            googleMap?.setOnMarkerClickListener(clusterManager)
            // 注册点击事件监听器，处理聚合点击事件
            clusterManager?.setOnClusterClickListener { cluster: Cluster<ClusterItem> ->
                AppLog.log("Logger", "onClusterClickListener-----")
                // Worked example: at zoom 10, a cluster of 120 items targets 14 and a cluster of
                // 30 targets 15.5; the min caps this at maxZoomLevel and the max keeps the current
                // zoom, so at zoom 17 a small cluster stays at 17 and a click never zooms out.
                val zoomLevel = getZoomLevel()
                var zoom = zoomLevel + 4
                if (cluster.size < 50) zoom = 15.5f
                zoom = Math.min(zoom, maxZoomLevel) // 限制最大缩放级别
                animateCameraTo(cluster.position, Math.max(zoomLevel, zoom))
                mapListenerContainer.notifyClusterClick()
                // Returned to the cluster manager as this click's result, after the camera move
                // and the notification.
                false
            }
            // 当点击的只是单独的设备标点（例如单台设备、勾选多台的工作台设备）的时候，回调的是单标点的监听
            clusterManager?.setOnClusterItemClickListener { clusterItem: ClusterItem? ->
                AppLog.log("Logger", "onClusterItemClickListener-----")
                // A null item gives false without calling any callback.
                if (clusterItem == null) false
                else {
                    val options = GoogleClusterItemOptions()
                    // Every clustered item must be a DeviceClusterItem; any other ClusterItem type
                    // throws ClassCastException here.
                    options.setClusterItem(clusterItem as DeviceClusterItem)
                    // Each click builds a fresh options wrapper around the clicked item for
                    // clusterClickCallback.
                    mapListenerContainer.clusterClickCallback?.onItemClick(options)
                    false
                }
            }
        } else {
            // 单标点
            clusterManager?.markerCollection?.clear()
            // 多标点
            clusterManager?.clusterMarkerCollection?.clear()

            //点击类监听器
            googleMap?.setOnMarkerClickListener { marker: Marker ->
                (mapListenerContainer.markerClickCallback?.onMarkerClick(MapUtils.wrapMarker(marker))) ?: false
            }

            // 恢复地图移动监听器
            googleMap?.setOnCameraIdleListener { notifyMapCenter() }
        }
        // Set even when googleMap is still null. Turning clustering on before onMapReady therefore
        // leaves the flag true with no cluster listeners installed, and the task posted in
        // onMapReady then skips installing the plain marker listener.
        isClusterLoaded = open
    }

    /**
     * 设置 Logo 位置（Google Maps 未实现）
     */
    override fun setMapLayer(position: Int) {}

    /**
     * 获取 GoogleMap 对象，未加载时返回空对象
     */
    override fun getTag(): Any {
        // Callers that need the raw GoogleMap check its type; before onMapReady they get a plain
        // Any.
        return googleMap ?: Any()
    }

    /**
     * 地图选项工厂
     */
    override fun getOptionsFactory(): OptionsFactory {
        return optionsFactory
    }

    /**
     * 添加标记
     */
    override fun addMarker(markerOptionDelegate: MarkerOptions2): MarkerOverlay? {
        // Returns null in three cases: the map is not ready, the wrapper's tag is not a Google
        // MarkerOptions, or the SDK returns no marker.
        val map = googleMap ?: return null

        val baseMarkerOptions = markerOptionDelegate.getTag() as? MarkerOptions ?: return null

        val marker: Marker = map.addMarker(baseMarkerOptions) ?: return null

        // The overlay wraps the live Marker. setOverlayPosition and moveOverlay act only when an
        // overlay's getTag() is a Marker.
        return GoogleMarkerOverlay(marker)
    }

    /**
     * 添加多边形
     */
    override fun addOverlay(polygonOptionsDelegate: PolygonOptions2) {
        val map = googleMap ?: return

        val options = polygonOptionsDelegate.getTag() as? PolygonOptions ?: return

        // The created Polygon is neither kept nor returned, so within this class only clear()
        // takes it off the map.
        map.addPolygon(options)
    }

    /**
     * 添加折线
     */
    override fun addPolyline(polylineOptionsDelegate: PolylineOptions2): BasePolyline? {
        val map = googleMap ?: return null

        // Same rule as addMarker: if the tag is not a Google PolylineOptions, nothing is drawn and
        // null is returned.
        val polylineOptions = polylineOptionsDelegate.getTag() as? PolylineOptions ?: return null

        val polyline = map.addPolyline(polylineOptions)

        return GooglePolylineOverlay(polyline)
    }

    /**
     * 添加圆形
     */
    override fun addCircle(circleOptionDelegate: CircleOptions2): CircleOverlay? {
        val map = googleMap ?: return null

        // If the tag is not a Google CircleOptions, nothing is drawn and null is returned.
        val options = circleOptionDelegate.getTag() as? CircleOptions ?: return null

        val circle = map.addCircle(options)

        return GoogleCircleOverlay(circle)
    }

    /**
     * 添加集群标记
     */
    override fun addOverlays(clusterOptionDelegates: List<DeviceOptions>) {
        // 清空旧标记
        clusterManager?.clearItems()

        // 添加新标记
        clusterOptionDelegates.forEach { deviceOptions: DeviceOptions ->
            val clusterItem = deviceOptions.getTag() as? DeviceClusterItem
            // The list replaces the whole item set, because clearItems runs first; it is not a
            // delta.
            clusterManager?.addItem(clusterItem)
        }

        // Clustering is recomputed once, after all items are added, rather than once per item.
        clusterManager?.cluster()
    }

    /**
     * 移除地图对象（Google Maps 未实现）
     */
    override fun removeOverlay(markerDelegate: MarkerOverlay) {
    }

    /**
     * 调整视野以包含所有坐标点
     */
    override fun drawRoute(latLngList: List<LatLng>) {
        // Only the camera is moved to fit the points; no route line is drawn here.
        val map = googleMap ?: return

        // LatLngBounds.Builder.build() throws IllegalStateException when no point was included, so
        // an empty list returns here.
        if (latLngList.isEmpty()) return
        val boundsBuilder = LatLngBounds.builder()

        latLngList.forEach { boundsBuilder.include(MapUtils.toGoogleLatLng(it)) }

        // 200 is the padding in pixels on every side. This single-padding overload of
        // newLatLngBounds throws IllegalStateException if the map view has not been laid out yet.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200))
    }

    /**
     * 清空地图上的所有标记
     */
    override fun clear() {
        try {
            // Removes every marker, shape and circle added to the GoogleMap, including those
            // created by the add methods above.
            googleMap?.clear()
        } catch (e: ClassCastException) {
            LogUtils.e(e.toString())
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }
    }

    /**
     * 滑动至视野范围
     */
    override fun fitBounds(latLngList: List<LatLng>, paddingHorizontal: Int, paddingVertical: Int) {
        val map = googleMap ?: return
        // An empty list returns early, for the same builder reason given in drawRoute.
        if (latLngList.isEmpty()) return

        val boundsBuilder = LatLngBounds.builder()

        latLngList.forEach { boundsBuilder.include(MapUtils.toGoogleLatLng(it)) }

        val bounds = boundsBuilder.build()

        // This overload takes width, height and padding. paddingHorizontal and paddingVertical
        // therefore reach the SDK as the bounds area's width and height in pixels, with 0 padding.
        // This overload can be used before layout.
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                paddingHorizontal,
                paddingVertical,
                0
            )
        )
    }

    /**
     * 经纬度坐标转换屏幕坐标
     */
    override fun toScreenPoint(latLng: LatLng): Point? {
        // Null before onMapReady. The result follows the current camera, so the same LatLng gives
        // a different point after any move.
        return googleMap?.projection?.toScreenLocation(MapUtils.toGoogleLatLng(latLng))
    }

    /**
     * 获取当前地图可视区域中心点
     */
    override fun getCenterPoint(): Point? {
        val center = googleMap?.cameraPosition?.target

        // Round trip: the camera target is converted to the app LatLng and back to project it,
        // giving the screen position of the visible centre.
        return toScreenPoint(MapUtils.fromGoogleLatLng(center))
    }

    /**
     * 地图移动到中心点，不带动画
     */
    override fun moveCamera(latLng: LatLng, zoom: Float) {
        // Jumps without animation; the same as animateCamera with animate set to false.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toGoogleLatLng(latLng), zoom))
    }

    /**
     * 获取是否启用了标点聚合
     */
    override fun isLoaded(): Boolean {
        return isClusterLoaded
    }

    /**
     * 添加街景 WebView 到容器中展示
     */
    override fun attachToContainer(containerView: ViewGroup) {
        // The new WebView is built before anything is released. If construction throws, the method
        // returns and any street view already shown stays in place.
        val webView = try {
            NoScrollWebView(ctx).apply {
                this.isScrollContainer = false
                this.isVerticalScrollBarEnabled = false
                this.isHorizontalScrollBarEnabled = false

                val webSettings: WebSettings = this.settings
                // 浏览器设置
                webSettings.javaScriptEnabled = true
                // Replaces the whole user agent with this literal rather than appending to the
                // default one.
                webSettings.userAgentString = "User-Agent:Android"

                // googleWebViewClient is a getter, so each WebView gets its own new
                // GoogleWebViewClient.
                setWebViewClient(googleWebViewClient)
            }
        } catch (e: Exception) {
            return
        }
        // The previous WebView is removed from its parent and destroyed before the new one is
        // tracked, so at most one street view exists at a time.
        releaseStreetWebView()
        streetWebView = webView
        containerView.addView(webView)
        // Before updateStatus first changes the location, streetUrl is null and the view stays
        // blank; it is filled later by updateStatus because streetWebView is already set.
        if (streetUrl != null) {
            val html = buildStreetHtml()
            JSHookAop.loadDataWithBaseURL(webView, null, html, "text/html", "utf-8", null)
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }

    /**
     * 根据车辆位置更新街景
     */
    override fun updateStatus(status: Status) {
        val latLng = MapUtils.toGoogleLatLng(LatLng(status.lat, status.lon))
        // Reloads only when the formatted position changes. For example, lat 25.05 and lon 121.5
        // give "25.05,121.5", and repeated statuses with that same position load nothing.
        if (latLng != null && urlEnd != "${latLng.latitude},${latLng.longitude}") {
            urlEnd = "${latLng.latitude},${latLng.longitude}"
            // Heading, pitch and fov come from the fixed fields above (90, -20 and 90).
            streetUrl = "https://www.google.com/maps/embed/v1/streetview?key=$googleMapKey&location=$urlEnd&heading=$rotateAngle&pitch=$angle&fov=$fovs"

            // With no WebView attached, only streetUrl is updated, and attachToContainer loads it
            // later.
            streetWebView?.apply {
                val html = buildStreetHtml()
                JSHookAop.loadDataWithBaseURL(this, null, html, "text/html", "utf-8", null)
                this.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }
    }

    /**
     * 修改经纬度坐标
     */
    override fun setOverlayPosition(markerOptionDelegate: MarkerOverlay, nowLatLng: LatLng) {
        // Acts only when the overlay wraps a Google Marker. Unlike moveOverlay, it also reports
        // the new position to latLngCallback.
        markerOptionDelegate.getTag().takeIf { it is Marker }?.let {
            (it as Marker).position = MapUtils.toGoogleLatLng(nowLatLng)
            mapListenerContainer.latLngCallback?.onLatLng(nowLatLng)
        }
    }

    /**
     * 移动 Marker
     */
    override fun moveOverlay(markerOptionDelegate: MarkerOverlay, latLng: LatLng) {
        // Moves the marker silently; no listener is notified.
        markerOptionDelegate.getTag().takeIf { it is Marker }?.let { (it as Marker).position = MapUtils.toGoogleLatLng(latLng) }
    }

    /**
     * 移动地图摄像头
     */
    override fun animateCamera(latLng: LatLng, zoom: Float, animate: Boolean) {
        if (animate) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toGoogleLatLng(latLng), zoom))
        } else {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toGoogleLatLng(latLng), zoom))
        }
    }

    /**
     *放大地图
     */
    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    /**
     * 缩小地图
     */
    override fun zoomOut() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    /**
     *缩放地图到指定级别
     */
    override fun zoomTo(zoom: Float) {
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    /**
     *设置地图类型
     */
    override fun setMapType(mapType: Int) {
        // Code 1 gives the normal map, 2 gives hybrid, and any other value gives MAP_TYPE_NONE,
        // which shows no base tiles.
        googleMap?.mapType = when (mapType) {
            1 -> GoogleMap.MAP_TYPE_NORMAL
            2 -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NONE
        }
    }

    /**
     *获取当前地图类型
     */
    override fun getMapType(): Int {
        // Returns the code used by setMapType: 1 for normal, 2 for hybrid, 0 otherwise.
        return when (googleMap?.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> 1
            GoogleMap.MAP_TYPE_HYBRID -> 2
            else -> 0
        }
    }

    /**
     * 获取 Google Map Key
     */
    override fun getApiKey(): String {
        return ""
    }

    /**
     * 按增量缩放地图
     */
    override fun setRotation(rotation: Float) {
        // The value is applied as a zoom delta, not a rotation: 1.5 zooms in one and a half levels
        // and -1 zooms out one level, without animation.
        googleMap?.moveCamera(CameraUpdateFactory.zoomBy(rotation))
    }

    /**
     * 获取地图监听器
     */
    override fun getListenerManager(): MapListenerManager {
        return mapListenerContainer
    }

    /**
     * Both hooks are empty. The MapView lifecycle is forwarded by resume() and pause() instead.
     */
    override fun onResume() {}

    override fun onPause() {}

    /**
     * 隐藏当前标记的信息窗口
     */
    override fun removeAll() {
        // Hides only the last marker whose info window went through the adapter in googleInfo; no
        // overlays are removed.
        selectedMarker?.hideInfoWindow()
    }

    /**
     * 创建地图（需要 Google Play Services）
     */
    override fun saveState(savedInstanceState: Bundle?) {
        // 检查 Google Play Services 是否可用
        if (isPlayServicesAvailable()) {
            // Forwards to MapView.onCreate, which has to run before start and resume reach the
            // MapView.
            try {
                mapUrls.onCreate(savedInstanceState)
            } catch (e: Exception) {
                LogUtils.e("GgMapWrapper", "Error in mapView.onCreate", e)
                // Try clearing cache and retrying once
                if (clearGoogleMapsCache()) {
                    try {
                        mapUrls.onCreate(savedInstanceState)
                    } catch (retryException: Exception) {
                        LogUtils.e(
                            "GgMapWrapper", "Retry failed after clearing cache", retryException
                        )
                    }
                }
            }
        } else {
            // Without Play Services, MapView.onCreate is skipped, but the other lifecycle forwards
            // still call the MapView.
            LogUtils.eTag("GgMapWrapper", "Google Play Services not available")
        }
    }

    /**
     * 恢复地图
     */
    override fun resume() {
        // Each lifecycle forward logs exceptions instead of rethrowing, so a map failure does not
        // interrupt the host's lifecycle call.
        try {
            mapUrls.onResume()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onResume", e)
        }
    }

    /**
     *暂停地图的绘制
     */
    override fun pause() {
        try {
            mapUrls.onPause()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onPause", e)
        }
    }

    /**
     * 当 Activity 启动时
     */
    override fun start() {
        try {
            mapUrls.onStart()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onStart", e)
        }
    }

    /**
     * 当 Activity 停止时
     */
    override fun stop() {
        try {
            mapUrls.onStop()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onStop", e)
        }
    }

    /**
     * 当前系统内存低时
     */
    override fun clear2() {
        try {
            // clear2 forwards the low-memory signal; it clears nothing on the map.
            mapUrls.onLowMemory()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onLowMemory", e)
        }
    }

    /**
     * 销毁地图
     */
    override fun destroy() {
        // 清理监听器
        mapListenerContainer.release()
        // The street-view WebView is torn down before the MapView is destroyed.
        releaseStreetWebView()
        // 销毁地图
        try {
            mapUrls.onDestroy()
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error in mapView.onDestroy", e)
        }
    }

    /**
     * 设置地图内边距
     */
    override fun setMapPadding(distance: Int) {
        // Sets only bottom padding, doubled: a distance of 100 gives 200 px. The other sides are
        // set to 0, replacing any earlier padding.
        googleMap?.setPadding(0, 0, 0, distance * 2)
    }

    /**
     * 获取聚合中的全部标点
     */
    override fun getListeners(): List<ClusterItem> {
        // toList returns a separate list, so changing it does not touch the manager; the result is
        // empty before onMapReady.
        return clusterManager?.algorithm?.items?.toList() ?: emptyList()
    }

    // ==================== OnMapReadyCallback 实现 ====================

    /**
     * 地图初始化完成回调
     * Google Maps 异步加载完成后调用
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // 获取 GoogleMap 实例
        this.googleMap = googleMap

        // 初始化集群管理器
        clusterManager = ClusterManager(ctx, googleMap)

        // 设置地图点击监听
        this.googleMap?.setOnMapClickListener { latLng ->
            this.mapListenerContainer.mapClickCallback?.onMapClick(MapUtils.fromGoogleLatLng(latLng))
        }

        // 延迟设置标记点击监听
        Handler(Looper.getMainLooper()).post {
            // Posted to the main looper, so this runs after onMapReady returns, and also after
            // mapLoadedListener. If clustering was turned on during that callback, its marker
            // click listener is kept.
            if (!isClusterLoaded) this.googleMap?.setOnMarkerClickListener(this@GoogleMapWrapper)
        }

        // 设置地图移动结束监听
        this.googleMap?.setOnCameraIdleListener { notifyMapCenter() }

        // 配置地图 UI 设置
        this.googleMap?.apply {
            // These settings and the info window adapter are applied before mapLoadedCallback
            // fires. The loaded callback therefore sees googleMap and clusterManager set and the
            // UI configured.
            this.isIndoorEnabled = true  // 允许室内地图
            this.uiSettings.isZoomControlsEnabled = false  // 隐藏缩放按钮
            this.uiSettings.isMyLocationButtonEnabled = false  // 隐藏定位按钮
            // With rotation and tilt gestures off, users can only pan and zoom.
            this.uiSettings.isRotateGesturesEnabled = false  // 禁用旋转手势
            this.uiSettings.isCompassEnabled = false  // 隐藏指南针
            this.uiSettings.isTiltGesturesEnabled = false  // 禁用倾斜手势

            this.uiSettings.isMapToolbarEnabled = false  // 隐藏工具栏

            // 设置自定义信息窗口适配器
            this.setInfoWindowAdapter(googleInfo())
        }

        // 通知地图加载完成
        mapListenerContainer.mapLoadedCallback?.onMapLoaded()
    }

    // ==================== OnMarkerClickListener 实现 ====================

    /**
     * 标记点击事件，交给标记点击监听器处理
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // With no callback registered this returns false, so the SDK's default marker click
        // behaviour runs: it centres the camera and shows the info window.
        return mapListenerContainer.markerClickCallback?.onMarkerClick(MapUtils.wrapMarker(marker)) ?: false
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 动画移动摄像头（内部方法）
     */
    private fun animateCameraTo(latLng: GmsLatLng, zoom: Float) {
        // Takes a Google LatLng directly, because cluster positions are already in that type.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    /**
     * 通知地图中心点
     */
    private fun notifyMapCenter() {
        val latLng = googleMap?.cameraPosition?.target
        // Shared by every camera-idle listener set in this class, in both clustering modes.
        mapListenerContainer.latLngCallback?.onLatLng(MapUtils.fromGoogleLatLng(latLng))
    }

    /**
     * 移除并销毁街景 WebView
     */
    private fun releaseStreetWebView() {
        // Detached from its parent before destroy, so the view is not left inside a container. The
        // field is cleared even when nothing was attached.
        streetWebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        streetWebView = null
    }

    /**
     * 检查 Google Play Services 是否可用
     */
    private fun isPlayServicesAvailable(): Boolean {
        // Any exception counts as unavailable, so saveState skips MapView.onCreate.
        return try {
            val availability = GoogleApiAvailability.getInstance()
            val resultCode = availability.isGooglePlayServicesAvailable(ctx)

            resultCode == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Error checking Google Play Services availability", e)
            false
        }
    }

    /**
     * 清理 Google Maps 本地缓存
     */
    private fun clearGoogleMapsCache(): Boolean {
        return try {
            val gmsCacheDir = File(ctx.cacheDir, "com.google.android.gms.maps")

            if (gmsCacheDir.exists() && gmsCacheDir.isDirectory) {
                gmsCacheDir.deleteRecursively()
            }

            // Returns true also when the directory does not exist, so saveState retries whenever
            // no exception occurred.
            true
        } catch (e: Exception) {
            LogUtils.e("GgMapWrapper", "Failed to clear Google Maps cache", e)
            false
        }
    }

    /**
     * 创建自定义信息窗口适配器
     */
    private fun googleInfo(): GoogleMap.InfoWindowAdapter {
        // A new adapter object is made on each call; it is installed once, in onMapReady.
        return object : GoogleMap.InfoWindowAdapter {
            /**
             * 获取信息窗口内容（返回 null 表示使用默认样式）
             */
            override fun getInfoContents(marker: Marker): View? {
                // The SDK consults this only when getInfoWindow returns null. Returning null here
                // too keeps the default info window.
                return null
            }

            /**
             * 获取信息窗口视图（不提供自定义视图）
             */
            override fun getInfoWindow(marker: Marker): View? {
                // Both branches return null, so the default info window is always used;
                // selectedMarker is compared, then set to the marker being shown.
                if (marker == selectedMarker) {
                    LogUtils.e("Logger", "showWindow: ")
                } else {
                    LogUtils.e("Logger", "getInfoWindow: ")
                }
                // Remembered so that removeAll can hide this marker's window later.
                selectedMarker = marker
                return null
            }
        }
    }

    /**
     * 创建 WebView 客户端
     * 用于加载街景 HTML 页面
     */
    private val googleWebViewClient: WebViewClient
        get() = GoogleWebViewClient()

    /**
     * 构建街景 HTML 页面
     * 使用 Google Maps Embed API 加载街景视图
     *
     * URL 格式：
     * https://www.google.com/maps/embed/v1/streetview?key={API_KEY}&location={LAT,LNG}&heading={ROTATE}&pitch={ANGLE}&fov={FOV}
     */
    private fun buildStreetHtml(): String {
        // The iframe fills a zero-margin page. streetUrl is concatenated into the src attribute
        // exactly as stored.
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\" style=\"height:100%;width:100%\">\n" +
                "\n" +
                "<head>\n" +
                "  <meta charset=\"UTF-8\" />\n" +
                "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />\n" +
                "  <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\" />\n" +
                "</head>\n" +
                "\n" +
                "<body style='margin:0;padding:0;width:100%;height:100%'>\n" +
                "  <iframe\n" +
                "    id=\"wv_iframe\"\n" +
                "    frameborder=\"0\"\n" +
                "    src=\"" + this.streetUrl + "\"\n" +
                "    style=\"margin:0;padding:0;width:100%;height:100%\">\n" +
                "  </iframe>\n" +
                "</body>\n" +
                "<script></script>\n" +
                "\n" +
                "</html>"
    }
}
