/*
 * Hands the shared overlay code Baidu-backed option objects, so that code never touches Baidu SDK
 * types. Each call returns a new object, and no state is kept between calls.
 */
package com.valrevan.immediateposition.map.baidu

import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

/**
 * [OptionsFactory] of the Baidu map: each call makes new options backed by Baidu SDK types.
 */
class BaiduOptionsFactory : OptionsFactory {

    override fun createMarkerOptions(): MarkerOptions2 = BaiduMarkerOptions()

    override fun createCircleOptions(): CircleOptions2 = BaiduCircleOptions()

    override fun createPolylineOptions(): PolylineOptions2 = BaiduPolylineOptions()

    /**
     * Polygons use BaiduShapeOptions, not a polygon-specific class.
     */
    override fun createPolygonOptions(): PolygonOptions2 = BaiduShapeOptions()

    /**
     * setDevice builds a DeviceClusterItem right away, so getTag and getDevice work as soon as
     * this returns.
     */
    override fun createDeviceOptions(device: Device): DeviceOptions =
        ClusterItemInfo().apply { setDevice(device) }
}
