/*
 * Holds polyline settings in an OPolylineOptions object, which getTag returns, and converts
 * positions with MapUtils.toGeoPoints.
 */
package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

class PolylineOptionsImpl: PolylineOptions2 {

    private val polyline = OPolylineOptions()

    override fun getTag(): Any {
        return polyline
    }

    override fun setColors(bitmapList: List<Any>, index: List<Int>) {
        // No-op on osmdroid
    }

    override fun setPoints(positions: List<LatLng>) {
        polyline.setPoints(MapUtils.toGeoPoints(positions))
    }

    override fun setColor(color: Int) {
        polyline.setColor(color)
    }

    override fun width(width: Int) {
        // The width integer is handed to the options unchanged, with no unit conversion here.
        polyline.setWidth(width)
    }
}
