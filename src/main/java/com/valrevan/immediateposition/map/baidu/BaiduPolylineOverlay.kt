/*
 * Adapts a live Baidu Polyline to BasePolyline, writing converted points and optional textures
 * straight onto the native line. createProxy wraps the same polyline in a BaiduOverlayHandle.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.Polyline
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.overlay.OverlayProxy

internal class BaiduPolylineOverlay constructor(private val polyline: Polyline) :
    BasePolyline(polyline) {
    override fun setPoints(positions: List<LatLng>) {
        this.polyline.points = (MapUtils.toBaiduLatLngList(positions))
    }

    override fun createProxy(): OverlayProxy? {
        return BaiduOverlayHandle(polyline)
    }

    private fun allBaiduBitmaps(list: List<Any>): Boolean {
        return list.all { it is BaiduBitmapDescriptor }
    }

    override fun setPointsWithColors(
        positions: List<LatLng>,
        bitmapList: List<Any>,
        index: IntArray
    ) {
        this.polyline.points = (MapUtils.toBaiduLatLngList(positions))
        // Points are always replaced. Textures and indexes change only when every bitmap wraps a
        // Baidu BitmapDescriptor, so a mixed list keeps the old textures on the new points.
        if (allBaiduBitmaps(bitmapList)) {
            this.polyline.textureList = (bitmapList.map { (it as BaiduBitmapDescriptor).getTag() as BitmapDescriptor })
            this.polyline.indexs = (index)
        }
    }
}
