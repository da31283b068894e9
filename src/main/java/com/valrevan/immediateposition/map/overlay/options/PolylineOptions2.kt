/*
 * Polyline settings as a MapItem: one color, a width, the points, or a list of Any paired with
 * color Ints.
 */
package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapItem

interface PolylineOptions2 : MapItem {

    fun setColor(strokeColor: Int)

    fun width(width: Int)

    fun setPoints(paths: List<LatLng>)

    fun setColors(paths: List<Any>, colors: List<Int>)
}
