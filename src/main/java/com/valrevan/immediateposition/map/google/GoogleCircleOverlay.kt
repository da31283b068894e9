/*
 * Adapts an already-drawn Google Maps Circle to the app's CircleOverlay, so each setter changes
 * the shape on the map directly.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.Circle
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.CircleOverlay

class GoogleCircleOverlay(private val circle: Circle) : CircleOverlay(circle) {
    override fun setCenter(latLng: LatLng) {
        circle.center = MapUtils.toGoogleLatLng(latLng)
    }

    /**
     * The Int radius is widened to the Double, in metres, that Circle takes.
     */
    override fun setRadius(radius: Int) {
        circle.radius = radius.toDouble()
    }
}
