package com.valrevan.immediateposition.map.osm

import android.graphics.drawable.Drawable
import com.valrevan.immediateposition.map.core.MapIcon

/**
 * Wraps a Drawable, the only icon type osmdroid markers here accept through getTag.
 */
class DrawableDescriptor(private val drawable: Drawable): MapIcon {

    override fun getTag(): Any {
        return drawable
    }

}
