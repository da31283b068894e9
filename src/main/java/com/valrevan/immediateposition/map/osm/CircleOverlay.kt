/*
 * Wraps an existing osmdroid Polygon as a circle overlay and regenerates its points on every
 * center or radius change.
 */
package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.data.entity.map.LatLng
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Polygon

class CircleOverlay(private val polygon: Polygon): com.valrevan.immediateposition.map.overlay.CircleOverlay(polygon) {

    private var radius: Int = 200
    private var center : LatLng = LatLng(0.0,0.0)

    override fun setCenter(center: LatLng) {
        this.center = center
        // Each setter rebuilds the points from the stored other value, so the order of calls does
        // not matter: radius 500 then center X gives the same 500 m ring around X as the reverse
        // order.
        polygon.points = Polygon.pointsAsCircle(GeoPoint(center.latitude,center.longitude),radius.toDouble())
    }

    override fun setRadius(radius: Int) {
        this.radius = radius
        polygon.points = Polygon.pointsAsCircle(GeoPoint(center.latitude,center.longitude),radius.toDouble())
    }

    fun getPolygon(): Polygon {
        return polygon
    }


}
