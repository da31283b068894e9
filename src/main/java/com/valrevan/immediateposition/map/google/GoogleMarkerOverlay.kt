/*
 * Adapts a Google Maps Marker to the app's MarkerOverlay API by converting between the app's
 * LatLng and Google's LatLng through MapUtils and writing each setting directly onto the marker.
 * Icons arrive as MapIcon objects whose tag must already hold a BitmapDescriptor. createProxy
 * hands out a GoogleMarkerHandle over the same marker, so removal and state saving done through
 * the proxy affect this overlay's marker.
 */
package com.valrevan.immediateposition.map.google

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.OverlayProxy

class GoogleMarkerOverlay(private val marker: Marker) : MarkerOverlay(marker) {
    //标记点坐标
    override fun getPosition(): LatLng? {
        return MapUtils.fromGoogleLatLng(marker.position)
    }

    //引用
    override fun createProxy(): OverlayProxy? {
        // Each call builds a new handle, but every handle wraps this same marker instance.
        return GoogleMarkerHandle(marker)
    }

    override fun setPosition(position: LatLng) {
        marker.position = MapUtils.toGoogleLatLng(position)
    }

    //图标旋转方向
    override fun setRotation(degree: Float) {
        // A NaN angle is skipped, so the marker keeps its previous rotation.
        if (degree.equals(Float.NaN)) return
        marker.rotation = degree
    }

    override fun setAlpha(alpha: Float) {
        marker.zIndex = alpha
    }

    override fun setIcon(processedIcon: MapIcon?) {
        //设置图标
        try {
            // Icons whose tag is not a BitmapDescriptor are ignored silently, and the current icon
            // stays in place.
            if (processedIcon != null && marker != null && processedIcon.getTag() is BitmapDescriptor) {
                // 得到BitmapDescriptor对象
                val icon = processedIcon.getTag() as BitmapDescriptor
                marker.setIcon(icon)
            }
        } catch (e: Exception) {
            // Errors are only logged and not rethrown, so a failed icon change leaves the previous
            // icon.
            LogUtils.e(e)
        }
    }

    override fun setAnchor(anchorX: Float, anchorY: Float) {
        // 不设置锚点
    }
}
