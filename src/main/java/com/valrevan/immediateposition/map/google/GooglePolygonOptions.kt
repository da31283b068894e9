/*
 * Collects polygon settings into one Google PolygonOptions builder and exposes that builder
 * through getTag, so each setter mutates the object that getTag returns.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.PolygonOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2

class GooglePolygonOptions : PolygonOptions2 {
    private val mPolygonOptions = PolygonOptions()

    override fun getTag(): Any {
        return mPolygonOptions
    }

    override fun setPoints(positions: List<LatLng>) {
        val l = MapUtils.toGoogleLatLngList(positions)
        // addAll appends, so calling setPoints twice yields one polygon over both point lists in
        // order.
        mPolygonOptions.addAll(l)
    }

    override fun setStrokeStyle(width: Int, color: Int) {
        mPolygonOptions.strokeColor(color)
        // The Int width becomes the float width that the Google builder takes.
        mPolygonOptions.strokeWidth(width.toFloat())
    }

    override fun setColor(color: Int) {
        mPolygonOptions.fillColor(color)
    }
}
