/*
 * Collects polyline settings into one Baidu PolylineOptions builder behind PolylineOptions2.
 * Points are converted through MapUtils, and getTag returns the builder itself.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.PolylineOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

class BaiduPolylineOptions : PolylineOptions2 {
    private val polylineOptions = PolylineOptions()
    override fun getTag(): Any = polylineOptions

    /**
     * An empty list also returns true, because all() holds on no elements.
     */
    private fun allBaiduBitmaps(list: List<Any>): Boolean {
        return list.all {
            it is BaiduBitmapDescriptor
        }
    }

    override fun setPoints(positions: List<LatLng>) {
        val list = MapUtils.toBaiduLatLngList(positions)
        polylineOptions.points(list)
    }

    override fun setColors(bitmapList: List<Any>, index: List<Int>) {
        // Textures and the index list are applied only if every entry wraps a Baidu
        // BitmapDescriptor. Otherwise the call changes nothing.
        if (allBaiduBitmaps(bitmapList)) {
            polylineOptions.customTextureList(
                bitmapList.map { (it as BaiduBitmapDescriptor).getTag() as BitmapDescriptor })
            polylineOptions.textureIndex(index)
        }
    }

    override fun setColor(color: Int) {
        polylineOptions.color(color)
    }

    override fun width(width: Int) {
        polylineOptions.width(width)
    }
}
