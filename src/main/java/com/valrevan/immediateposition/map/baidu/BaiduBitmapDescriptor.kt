package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.valrevan.immediateposition.map.core.MapIcon

/**
 * [MapIcon] over a Baidu BitmapDescriptor, which getTag hands to the Baidu options and overlays.
 */
class BaiduBitmapDescriptor(private val bitmapDescriptor: BitmapDescriptor) : MapIcon {

    override fun getTag(): Any {
        return bitmapDescriptor
    }
}
