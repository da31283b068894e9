package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.Stroke
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2

/**
 * Wraps a Baidu CircleOptions. Setters fill it in place, and getTag hands out that same object for
 * the map to add.
 */
class BaiduCircleOptions : CircleOptions2 {

    private val circleOptions = CircleOptions()

    override fun getTag(): Any {
        return circleOptions
    }

    override fun setCenter(center: LatLng) {
        circleOptions.center(MapUtils.toBaiduLatLng(center))
    }

    /**
     * The radius is in meters.
     */
    override fun setRadius(radius: Int) {
        circleOptions.radius(radius)
    }

    override fun setStrokeStyle(width: Int, color: Int) {
        circleOptions.stroke(Stroke(width, color))
    }

    override fun setFillColor(fillColor: Int) {
        circleOptions.fillColor(fillColor)
    }
}
