/*
 * Collects polygon settings into a Baidu PolygonOptions builder behind PolygonOptions2, and getTag
 * returns that polygon builder.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2

class BaiduShapeOptions : PolygonOptions2 {
    private val polygonOptions = PolygonOptions()
    private val polylineOptions = PolylineOptions()
    override fun getTag(): Any = polygonOptions

    override fun setPoints(positions: List<LatLng>) {
        val list = MapUtils.toBaiduLatLngList(positions)
        // Fewer than three points cannot form a polygon, so such input is ignored and any earlier
        // points stay.
        if (list.size < 3) {
            return
        }
        polygonOptions.points(list)
    }

    override fun setColor(color: Int) {
        polygonOptions.fillColor(color)
    }

    override fun setStrokeStyle(width: Int, edgeLineColor: Int) {
        // Width and edge colour reach the polygon together as one Stroke.
        polygonOptions.stroke(Stroke(width, edgeLineColor))
        polylineOptions.color(edgeLineColor)
        polylineOptions.width(width)
    }
}
