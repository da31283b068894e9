/*
 * Wraps a Google Maps BitmapDescriptor as a MapIcon and returns it untyped through getTag for map
 * code.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.BitmapDescriptor
import com.valrevan.immediateposition.map.core.MapIcon

class GoogleMapIcon(private val bitmapDescriptor: BitmapDescriptor) : MapIcon {

    override fun getTag(): Any {
        return bitmapDescriptor
    }
}
