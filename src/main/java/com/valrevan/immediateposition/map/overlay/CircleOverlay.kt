/*
 * Abstract circle overlay whose subclasses apply a center and an Int radius to the wrapped object.
 */
package com.valrevan.immediateposition.map.overlay

import com.valrevan.immediateposition.data.entity.map.LatLng

/**
 * 圆
 */
abstract class CircleOverlay(private val circle: Any) : BaseOverlay(circle) {

    abstract fun setCenter(enterpriseCenter: LatLng)

    abstract fun setRadius(radius: Int)

}
