/*
 * Adapts a live Baidu Marker to MarkerOverlay and converts coordinates through MapUtils in both
 * directions. Position, rotation and icon are written straight onto the native marker, so changes
 * show at once. createProxy wraps the same marker in a BaiduOverlayHandle for visibility, state
 * and removal.
 */
package com.valrevan.immediateposition.map.baidu

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.Marker
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.OverlayProxy

class BaiduMarkerOverlay(private val marker: Marker) : MarkerOverlay(marker) {
    override fun getPosition(): LatLng? {
        val latLng = marker.position
        return MapUtils.fromBaiduLatLng(latLng)
    }

    override fun setPosition(position: LatLng) {
        marker.position = (MapUtils.toBaiduLatLng(position))
    }

    override fun setRotation(rotation: Float) {
        marker.setRotate(rotation)
    }

    override fun setAnchor(x: Float, y: Float) {
    }

    override fun setAlpha(alpha: Float) {
        marker.zIndex = alpha.toInt()
    }

    override fun setIcon(icon: MapIcon?) {
        // A null icon, or one not backed by a Baidu BitmapDescriptor, leaves the current icon
        // unchanged.
        if (icon == null) {
            return
        }
        val tag = icon.getTag()
        if (tag is BitmapDescriptor) {
            marker.setIcon(tag)
        }
    }

    override fun createProxy(): OverlayProxy? {
        return BaiduOverlayHandle(marker)
    }
}
