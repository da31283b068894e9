/*
 * Wraps a map inflated from its own layout and drives it through a MapController created in init.
 * Callers move the camera, feed device data, and draw a trip history with start and end flags, a
 * textured track and car markers. Each lifecycle call is passed straight to the controller.
 * updateDevice sets two flags that setRotate later reads to choose which marker turns. Because the
 * car and secondary markers are created only inside drawHistory, setPosition and setRotate affect
 * nothing until drawHistory has run.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.support.Clearable
import com.valrevan.immediateposition.core.support.Destroyable
import com.valrevan.immediateposition.core.support.Pausable
import com.valrevan.immediateposition.core.support.Resumable
import com.valrevan.immediateposition.core.support.StateSaver
import com.valrevan.immediateposition.core.support.Startable
import com.valrevan.immediateposition.core.support.Stoppable
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.databinding.ViewMapDelegateBinding
import com.valrevan.immediateposition.map.MapListenerManager
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay

class MapDelegateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), StateSaver, Destroyable, Pausable,
    Resumable, Startable, Stoppable, Clearable {

    private val binding: ViewMapDelegateBinding
    private var mapCore: MapController
    /**
     * These stay null until drawHistory adds the markers, and remain null if icon creation returns
     * null.
     */
    private var carMarker: MarkerOverlay? = null
    private var startMarker: MarkerOverlay? = null
    private var endMarker: MarkerOverlay? = null
    private var secondaryMarker: MarkerOverlay? = null
    /**
     * True for advanced device types; setRotate then turns only the secondary marker.
     */
    private var rotateSecondary = false
    private var noHeadingCar = false

    init {
        // Attaching to this FrameLayout during inflation puts R.id.map in the hierarchy before the
        // controller looks it up.
        binding = ViewMapDelegateBinding.inflate(LayoutInflater.from(context), this, true)
        mapCore = MapViews.createBasicController(this, R.id.map)
        // Starts as true, so until updateDevice reads a device type, setRotate never turns the car
        // marker.
        noHeadingCar = true
    }

    fun getListenerManager(): MapListenerManager {
        return mapCore.getListenerManager()
    }

    /**
     * 移动地图到指定坐标
     *
     * @param latLng 目标坐标
     * @param zoomLevel  缩放级别
     */
    fun moveCamera(latLng: LatLng, zoomLevel: Float) {
        mapCore.moveCamera(latLng, zoomLevel)
        mapCore.invalidate()
    }

    fun clear() {
        mapCore.onPause()
    }

    fun updateDevice(device: Device?) {
        // A missing device or status returns early and leaves both flags unchanged.
        if (device == null || device.carStatus == null) return
        rotateSecondary = AppCommonUtils.isAdvancedDeviceType(device.carType)
        noHeadingCar = AppCommonUtils.isExcludedType(device.carType)
        // The map is centred on the status's latc/lonc pair.
        mapCore.setMapCenter(LatLng(device.carStatus.latc, device.carStatus.lonc))
    }

    fun isOutOfBounds(latLng: LatLng): Boolean {
        try {
            val center = mapCore.getCenterPoint() ?: return false
            val point = mapCore.toScreenPoint(latLng) ?: return false
            // The screen centre doubled is taken as the map size, so a point counts as out of
            // bounds when x lies outside 0 to 2·centre.x or y outside 0 to 2·centre.y. For
            // example, with the centre at (540,960), any x beyond 1080 is outside. A missing
            // centre, a failed projection or an exception all give false.
            return point.x < 0 || point.x > 2 * center.x || point.y < 0 || point.y > 2 * center.y
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 移动车辆标记到指定 LatLng 并将其显示在地图中央
     */
    fun setPosition(latLng: LatLng) {
        // Both markers move to the same point, and the camera follows.
        carMarker?.setPosition(latLng)
        secondaryMarker?.setPosition(latLng)
        // 设置地图中心点
        mapCore.setMapCenter(latLng)
        mapCore.invalidate()
    }

    fun setRotate(rotate: Double) {
        // At most one marker turns per call: the secondary marker for advanced types, otherwise
        // the car marker unless its type is excluded from heading.
        if (rotateSecondary) {
            secondaryMarker?.setRotation(rotate.toFloat())
        } else if (!noHeadingCar) {
            // 设置朝向角度
            carMarker?.setRotation(rotate.toFloat())
        }
    }

    fun drawHistory(
        mHistoryList: List<History>,
        mPolyLines: List<LatLng>,
        customTextureList: List<Any>,
        textureIndex: List<Int>,
        mDevice: Device
    ) {
        // The list must be non-empty, because the first and last items are read before any size
        // check. With one item, both flags sit on the same point.
        val firstHistory = mHistoryList[0]
        val lastHistory: History = mHistoryList[mHistoryList.size - 1]
        val carLatLng = firstHistory.getLatLng()

        // 起点和终点
        addStartMarker(firstHistory)
        // Heading comes from the device's current status direction, not from the history points.
        addEndMarker(lastHistory)
        // 运动方向
        val rotation = MapUtils.toMapRotation(mDevice.carStatus.dir).toFloat()
        // 绘制 polyline
        if (CollectionUtils.isNotEmpty(mHistoryList) && mHistoryList.size >= 2)
            // A track needs at least two points to draw.
            addPolyline(mPolyLines, customTextureList, textureIndex)

        // 绘制附加标记
        if (AppCommonUtils.isAdvancedDeviceType(mDevice.carType) && secondaryMarker == null) {
            val secondDrawable = MapMarkerFactory.getInstance()
                .createSmallIconMarker(context, AppCommonUtils.getDeviceStatusCode(mDevice))
            secondaryMarker = addRotatedMarker(carLatLng, secondDrawable, 0.5f, 0.5f, rotation, 133)
        }
        // 绘制车辆
        if (carMarker == null) {
            // The car marker is also created only once and placed at the first history point;
            // excluded types get rotation 0.
            carMarker = addRotatedMarker(
                carLatLng, buildDeviceIcon(mDevice), 0.5f, 0.5f,
                if (AppCommonUtils.isExcludedType(mDevice.carType)) 0F else rotation, 135
            )
        }
        // 视野调整显示整条轨迹
        mapCore.fitBounds(mPolyLines, SizeUtils.dp2px(100F), SizeUtils.dp2px(40F))
    }

    /**
     * A custom icon is used when the device has one in use; otherwise, or if the factory returns
     * null, it falls back to the small car marker for the car type.
     */
    private fun buildDeviceIcon(device: Device): MapIcon? {
        var icon: MapIcon? = null
        if (device.isCustomIconInUse) {
            icon = MapMarkerFactory.getInstance().createSmallDeviceMarker(context, device)
        }
        return icon ?: MapMarkerFactory.getInstance().createSmallCarMarker(
            context,
            device.carType,
            3
        )
    }

    private fun addStartMarker(startPoint: History) {
        val markerId =
            if (EnvUtils.isDefaultEnvironment())
                R.mipmap.map_car_start_flag
            else
                R.mipmap.map_car_start_flag_alt
        startMarker = addMarker(startPoint.getLatLng(), MapViews.createIcon(markerId), 110)
        // 为标记附加类型和轨迹点数据
        startMarker?.let { marker ->
            Bundle().apply {
                putString("type", "startMarker")
                putSerializable("stop_mark_carId", startPoint)
            }.let { marker.restoreState(it) }
        }
    }

    private fun addEndMarker(endPoint: History) {
        val markerId =
            if (EnvUtils.isDefaultEnvironment())
                R.mipmap.map_car_end_flag
            else
                R.mipmap.map_car_end_flag_alt
        endMarker = addMarker(endPoint.getLatLng(), MapViews.createIcon(markerId), 120)
        // 为标记附加类型和轨迹点数据
        endMarker?.let { marker ->
            Bundle().apply {
                putString("type", "endMarker")
                putSerializable("stop_mark_carId", endPoint)
            }.let { marker.restoreState(it) }
        }
    }

    /**
     * 向地图添加纹理 polyline
     *
     * @param lineList    polyline 顶点
     * @param bitmapList  纹理集合
     * @param index       纹理索引
     */
    protected fun addPolyline(
        lineList: List<LatLng>,
        bitmapList: List<Any>,
        index: List<Int>
    ): BasePolyline? {
        // Per-segment textures selected by index and a single blue colour are both set on the same
        // options, with a line width of 8.
        val polylineOptions = mapCore.getOptionsFactory().createPolylineOptions()
        polylineOptions.setPoints(lineList)
        polylineOptions.width(8)
        polylineOptions.setColors(bitmapList, index)
        polylineOptions.setColor(ColorUtils.getColor(R.color.maps_blue))
        return mapCore.addPolyline(polylineOptions)
    }

    /**
     * 向地图添加 marker
     **/
    protected fun addMarker(
        latLng: LatLng,
        descriptor: MapIcon?,
        zIndex: Int
    ): MarkerOverlay? {
        // With no icon, nothing is added and null is returned, so the caller's marker field stays
        // null.
        if (descriptor == null) return null
        val markerOptions = mapCore.getOptionsFactory().createMarkerOptions()
        markerOptions.setIcon(descriptor)
        markerOptions.setPosition(latLng)
        // The bottom-centre anchor puts a flag's foot on the point, while rotated markers are
        // anchored at their centre.
        markerOptions.setAnchor(0.5f, 1.0f)
        markerOptions.setAlpha(zIndex.toFloat())
        return mapCore.addMarker(markerOptions)
    }

    /**
     * 向地图添加 Marker ，并可以设置锚点和旋转角度
     **/
    protected fun addRotatedMarker(
        latLng: LatLng,
        descriptor: MapIcon?,
        anchor1: Float,
        anchor2: Float,
        rotate: Float,
        zIndex: Int
    ): MarkerOverlay? {
        if (descriptor == null) return null
        val markerOptions = mapCore.getOptionsFactory().createMarkerOptions()
        markerOptions.setIcon(descriptor)
        markerOptions.setPosition(latLng)
        markerOptions.setAnchor(anchor1, anchor2)
        markerOptions.setRotation(rotate)
        markerOptions.setAlpha(zIndex.toFloat())
        return mapCore.addMarker(markerOptions)
    }

    /**
     * 刷新地图视图
     */
    fun refresh() {
        mapCore.invalidate()
    }

    /**
     * Exposes the same bounds fitting that drawHistory uses, with caller-chosen values.
     */
    fun zoomToFit(
        positions: List<LatLng>,
        mapPadding: Int,
        enlargeRadiusM: Int
    ) {
        mapCore.fitBounds(positions, mapPadding, enlargeRadiusM)
    }

    /**
     * This and the following overrides forward directly to the controller.
     */
    override fun resume() {
        mapCore.resume()
    }

    override fun pause() {
        mapCore.pause()
    }

    override fun saveState(outState: Bundle?) {
        mapCore.saveState(outState)
    }

    override fun destroy() {
        mapCore.destroy()
    }

    override fun clear2() {
        mapCore.clear2()
    }

    override fun start() {
        mapCore.start()
    }

    override fun stop() {
        mapCore.stop()
    }
}
