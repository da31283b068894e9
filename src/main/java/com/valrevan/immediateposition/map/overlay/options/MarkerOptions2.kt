/*
 * Marker settings as a MapItem: icon, rotation angle, anchor point, position and alpha.
 */
package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapItem

interface MarkerOptions2 : MapItem {

    fun setIcon(icon: MapIcon)

    fun setRotation(angle: Float)

    /**
     * The anchor is given as separate x and y Float values.
     */
    fun setAnchor(anchorX: Float, anchorY: Float)

    fun setPosition(position: LatLng)

    fun setAlpha(alpha: Float)

}
