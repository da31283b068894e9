package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.Circle
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.CircleOverlay
import com.valrevan.immediateposition.map.overlay.OverlayProxy

/**
 * A circle on the Baidu map; changes go straight to the live Circle.
 */
class BaiduCircleOverlay(private val circle: Circle) : CircleOverlay(circle) {

    override fun setCenter(center: LatLng) {
        circle.center = MapUtils.toBaiduLatLng(center)
    }

    /**
     * The radius is in meters.
     */
    override fun setRadius(radius: Int) {
        circle.radius = radius
    }

    override fun createProxy(): OverlayProxy? {
        return BaiduOverlayHandle(circle)
    }
}
