/*
 * Builds an osmdroid Polygon shaped as a circle for the map-neutral circle options and hands it
 * out through getTag.
 */
package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Polygon

class CircleOptionsImpl: CircleOptions2 {

    private val circle = Polygon()
    /**
     * Radius, in meters, and center are both kept so that each setter can rebuild the ring from
     * the current pair. Until setCenter is called, the circle is drawn around 0,0 with radius 200.
     */
    private var radius: Int = 200
    private var center: LatLng = LatLng(0.0, 0.0)

    override fun setCenter(center: LatLng) {
        this.center = center
        circle.points = Polygon.pointsAsCircle(GeoPoint(center.latitude,center.longitude),radius.toDouble())
    }

    override fun getTag(): Any {
        return circle
    }

    override fun setStrokeStyle(width: Int, color: Int) {
        circle.strokeWidth = width.toFloat()
        circle.strokeColor = color
    }

    override fun setRadius(radius: Int) {
        this.radius = radius
        circle.points = Polygon.pointsAsCircle(GeoPoint(center.latitude,center.longitude),radius.toDouble())
    }

    override fun setFillColor(color: Int) {
        circle.fillColor = color
    }
}
