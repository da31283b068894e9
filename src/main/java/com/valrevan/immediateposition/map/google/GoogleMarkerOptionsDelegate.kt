/*
 * Builds a Maps SDK MarkerOptions through the app's MarkerOptions2 interface. Every setter writes
 * into one mutable MarkerOptions, and getTag exposes it. GoogleMapDelegate.addMarker reads that
 * tag, so setters must run before the marker is added.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2

/**
 * [com.valrevan.immediateposition.map.overlay.options.MarkerOptions2] 的 Google Maps 实现。
 */
class GoogleMarkerOptionsDelegate : MarkerOptions2 {
    private val markerOptions = MarkerOptions()

    override fun setPosition(position: LatLng) {
        markerOptions.position(MapUtils.toGmsLatLng(position))
    }

    override fun setRotation(angle: Float) {
        // Kotlin's equals, unlike ==, treats NaN as equal to NaN, so a NaN angle leaves the
        // previous rotation in place.
        if (angle.equals(Float.NaN)) {
            return
        }
        markerOptions.rotation(angle)
    }

    override fun getTag(): Any = markerOptions

    override fun setAnchor(u: Float, v: Float) {
        // Fractions of the icon's size: (0.5, 1) puts the bottom center of the icon on the
        // position.
        markerOptions.anchor(u, v)
    }

    override fun setIcon(icon: MapIcon) {
        // An icon whose tag is not a BitmapDescriptor is ignored, and the current icon is kept.
        val descriptor = icon.getTag() as? BitmapDescriptor
        if (descriptor == null) return
        markerOptions.icon(descriptor)
    }

    override fun setAlpha(alpha: Float) {
        markerOptions.zIndex(alpha)
    }
}
