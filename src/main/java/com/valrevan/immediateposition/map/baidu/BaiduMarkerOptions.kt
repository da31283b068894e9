/*
 * Collects marker settings into a single Baidu MarkerOptions builder behind MarkerOptions2.
 * Setters change it in place and can come in any order, and getTag hands that same builder to
 * whatever adds the marker.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2

class BaiduMarkerOptions : MarkerOptions2 {
    private val markerOptions: MarkerOptions
    /**
     * Returns the builder itself, not a copy.
     */
    override fun getTag(): Any = markerOptions

    init {
        markerOptions = MarkerOptions()
    }

    override fun setPosition(position: LatLng) {
        markerOptions.position(MapUtils.toBaiduLatLng(position))
    }

    override fun setRotation(rotation: Float) {
        // A NaN rotation is ignored, so the previous value is kept.
        if (rotation.equals(Float.NaN)) {
            return
        }
        markerOptions.rotate(rotation)
    }

    override fun setAnchor(x: Float, y: Float) {
        markerOptions.anchor(x, y)
    }

    override fun setIcon(icon: MapIcon) {
        val tag = icon.getTag()
        // Icons not backed by a Baidu BitmapDescriptor are skipped silently.
        if (tag !is BitmapDescriptor) {
            return
        }
        markerOptions.icon(tag)
    }

    override fun setAlpha(alpha: Float) {
        markerOptions.zIndex(alpha.toInt())
    }
}
