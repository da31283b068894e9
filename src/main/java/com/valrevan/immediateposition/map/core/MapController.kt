/*
 * Declares the operations that each map provider's controller offers, such as overlays, markers,
 * camera and zoom, layers, traffic, clustering and screen-coordinate conversion, together with the
 * lifecycle contracts it inherits, so callers can drive any provider through one type. It also
 * extends MapItem, so a controller exposes a tag as well. The only method with a body is the
 * one-argument fitBounds, which derives a size from the screen and forwards it to the
 * three-argument version.
 */
package com.valrevan.immediateposition.map.core

import android.graphics.Point
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.core.support.Clearable
import com.valrevan.immediateposition.core.support.Destroyable
import com.valrevan.immediateposition.core.support.Pausable
import com.valrevan.immediateposition.core.support.Resumable
import com.valrevan.immediateposition.core.support.StateSaver
import com.valrevan.immediateposition.core.support.Startable
import com.valrevan.immediateposition.core.support.Stoppable
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.MapListener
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
 * 地图控制器统一抽象类接口
 */
interface MapController : StateSaver, Destroyable, Pausable, Resumable, Startable, Stoppable,
        Clearable, MapItem {

    fun getApiKey(): String
    fun setOverlayPosition(delegate: MarkerOverlay, position: LatLng)
    fun moveOverlay(delegate: MarkerOverlay, position: LatLng)
    fun removeOverlay(delegate: MarkerOverlay)

    fun getMapType(): Int

    fun setMapLayer(mapLayer: Int)
    fun addOverlay(poly: PolygonOptions2)
    /**
     * addMarker, addCircle and addPolyline return nullable overlays, so callers must handle a null
     * result.
     */
    fun addMarker(delegate: MarkerOptions2): MarkerOverlay?
    fun addOverlays(optionList: List<DeviceOptions>)
    fun addCircle(delegate: CircleOptions2): CircleOverlay?
    fun addPolyline(delegate: PolylineOptions2): BasePolyline?
    fun getOptionsFactory(): OptionsFactory
    fun getListenerManager(): MapListenerManager
    fun getListeners(): List<MapListener>
    fun setMapCenter(latLng: LatLng)
    fun setTrafficEnabled(enabled: Boolean)

    /**
     * 设置地图显示类型
     */
    fun setMapType(type: Int)
    /**
     * The map center may be null, so callers must check it before use.
     */
    fun getMapCenter(): LatLng?
    fun getZoomLevel(): Float
    fun scrollBy(minZoom: Float, maxZoom: Float)
    fun zoomIn()
    fun zoomOut()
    fun zoomTo(zoom: Float)
    fun animateCamera(position: LatLng, zoom: Float, animate: Boolean)
    fun moveCamera(center: LatLng, zoom: Float)
    fun updateStatus(status: Status)
    fun isTrafficEnabled(): Boolean
    fun setMapPadding(padding: Int)
    fun setClusterEnabled(enable: Boolean)
    fun setRotation(value: Float)
    fun fitBounds(
            latLngList: List<LatLng>,
            height: Int,
            width: Int
    )

    /**
     * Fits the positions into the screen less the space that the bars over the map take. Every
     * implementation reads the first size as the width.
     */
    fun fitBounds(latLngList: List<LatLng>) = fitBounds(
            latLngList,
            ScreenUtils.getScreenWidth() - SizeUtils.dp2px(200f),
            ScreenUtils.getScreenHeight() - SizeUtils.dp2px(300f)
    )

    /**
     * Nullable, like toScreenPoint; callers must check before using the point.
     */
    fun getCenterPoint(): Point?
    fun toScreenPoint(latLng: LatLng): Point?
    fun drawRoute(shapePoints: List<LatLng>)
    fun attachToContainer(container: ViewGroup)
    fun isLoaded(): Boolean
    fun onResume()
    fun removeAll()
    fun onPause()

    fun clear()

    fun invalidate()
}
