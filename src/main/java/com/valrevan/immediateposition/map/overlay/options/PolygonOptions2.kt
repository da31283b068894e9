/*
 * Polygon settings as a MapItem: stroke width and color, the point list and a color.
 */
package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapItem

interface PolygonOptions2 : MapItem {

    fun setStrokeStyle(width: Int, color: Int)

    fun setPoints(paths: List<LatLng>)

    fun setColor(color: Int)
}
