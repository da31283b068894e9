/*
 * Abstract marker overlay: subclasses move, rotate, anchor and re-icon the wrapped marker, and
 * report its position.
 */
package com.valrevan.immediateposition.map.overlay

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon

abstract class MarkerOverlay(marker: Any) : BaseOverlay(marker) {

    abstract fun setPosition(position: LatLng)

    /**
     * The result may be null, so callers must handle a missing position.
     */
    abstract fun getPosition(): LatLng?

    abstract fun setRotation(bearing: Float)

    abstract fun setAnchor(anchorX: Float, anchorY: Float)

    abstract fun setIcon(newIcon: MapIcon?)

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun setAlpha(alpha: Float) {

    }
}
