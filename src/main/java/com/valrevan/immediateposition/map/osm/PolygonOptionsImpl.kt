/*
 * Builds an osmdroid Polygon from map-neutral polygon options; getTag returns that polygon.
 */
package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Polygon

class PolygonOptionsImpl(): PolygonOptions2 {


    private val polygon = Polygon()
    private val outlinePolygon = Polygon()

    override fun setColor(color: Int) {
        // The color here sets only the fill; the stroke color comes from setStrokeStyle.
        polygon.fillColor = color
    }

    override fun getTag(): Any {
        return polygon
    }
    override fun setPoints(positions: List<LatLng>) {
        val geoPoints = mutableListOf<GeoPoint>()
        // Positions are converted to GeoPoints in order and replace all earlier points; an empty
        // list leaves the polygon with no points.
        for (i in positions.indices) {
            geoPoints.add(GeoPoint(positions[i].latitude,positions[i].longitude))
        }
        polygon.points = geoPoints
    }

    override fun setStrokeStyle(width: Int, color: Int) {
        polygon.setStrokeWidth(width.toFloat())
        polygon.setStrokeColor(color)
        outlinePolygon.setStrokeColor(color)
        outlinePolygon.setStrokeWidth(width.toFloat())
    }
}
