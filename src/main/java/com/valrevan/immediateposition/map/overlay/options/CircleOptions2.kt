/*
 * Circle settings as a MapItem: fill color, Int radius, stroke width with an Int style, and
 * center.
 */
package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapItem

interface CircleOptions2 : MapItem {

    fun setFillColor(fillColor: Int)

    fun setRadius(radius: Int)

    fun setStrokeStyle(width: Int, strokeStyle: Int)

    fun setCenter(center: LatLng)

}
