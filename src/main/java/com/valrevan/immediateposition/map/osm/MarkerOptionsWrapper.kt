/*
 * Collects marker settings into an OMarkerOptions object behind the map-neutral MarkerOptions2
 * interface; getTag returns that object.
 */
package com.valrevan.immediateposition.map.osm

import android.graphics.drawable.Drawable
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2

class MarkerOptionsWrapper: MarkerOptions2 {

    private val markerOptions = OMarkerOptions()

    override fun setPosition(position: LatLng) {
        markerOptions.setPosition(position)
    }

    override fun setRotation(rotation: Float) {
        // A NaN rotation is dropped, so the previously set rotation stays.
        if (rotation.isNaN()) return
        markerOptions.setRotation(rotation)
    }

    override fun getTag(): Any {
        return markerOptions
    }

    override fun setAnchor(x: Float, y: Float) {
        markerOptions.setAnchorX(x)
        markerOptions.setAnchorY(y)
    }

    override fun setIcon(icon: MapIcon) {
        // Only icons whose tag is a Drawable, such as DrawableDescriptor, are applied; any other
        // icon is ignored and the earlier icon is kept.
        val drawable = icon.getTag() as? Drawable
        if (drawable == null) return
        markerOptions.setIcon(drawable)
    }

    override fun setAlpha(alpha: Float) {
        markerOptions.setAlpha(alpha)
    }
}
