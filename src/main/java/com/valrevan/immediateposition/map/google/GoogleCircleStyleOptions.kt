/*
 * Builds a Google Maps CircleOptions through the app's CircleOptions2 interface: each setter
 * writes straight into one shared builder, which getTag hands out, untyped, for the map code to
 * draw.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.CircleOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2

class GoogleCircleStyleOptions : CircleOptions2 {

    private val options = CircleOptions()

    /**
     * Returns the builder itself rather than a snapshot, so setter calls made afterwards still
     * change what the caller holds.
     */
    override fun getTag(): Any {
        return options
    }

    override fun setCenter(latLng: LatLng) {
        options.center(MapUtils.toGoogleLatLng(latLng))
    }

    override fun setStrokeStyle(strokeWidth: Int, strokeColor: Int) {
        options.strokeWidth(strokeWidth.toFloat())
        options.strokeColor(strokeColor)
    }

    override fun setRadius(radius: Int) {
        options.radius(radius.toDouble())
    }

    override fun setFillColor(color: Int) {
        options.fillColor(color)
    }

}
