/*
 * Base for map polylines: it hands the provider's polyline object to BaseOverlay and leaves
 * setting points, plain or with colors and type values, to subclasses.
 */
package com.valrevan.immediateposition.map.core

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.BaseOverlay

/**
 * 折线基类
 */
abstract class BasePolyline(polyline: Any) : BaseOverlay(polyline) {

    abstract fun setPoints(newPoints: List<LatLng>)

    abstract fun setPointsWithColors(latLngPoints: List<LatLng>, color: List<Any>, type: IntArray)

}
