/*
 * Proxy over an osmdroid Marker that keeps its saved state as a Bundle in the marker's
 * relatedObject and takes the marker off the map when handed its MapView.
 */
package com.valrevan.immediateposition.map.osm

import android.os.Bundle
import com.valrevan.immediateposition.map.overlay.OverlayProxy
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class MarkerInfo(private val marker: Marker): OverlayProxy(marker) {
    override fun saveState(): Bundle? {
        // 状态以 Bundle 形式保存在 Marker 的 relatedObject 中
        val bundle = marker.relatedObject
        // Any relatedObject that is not a Bundle yields null.
        return if (bundle is Bundle) bundle else null
    }

    override fun destroy() {}
    override fun setTag(tag: Any?) {
        // Tags other than a MapView are ignored; with a MapView the marker is removed from that
        // map and the view is redrawn.
        val mapView = if (tag is MapView) tag else null
        mapView?.let {
            marker.remove(it)
            it.invalidate()
        }
    }

    override fun restoreState(state: Bundle?) {
        // A null state leaves the existing relatedObject unchanged.
        if (state != null){
            marker.relatedObject = state
        }
    }

    override fun setVisible(isVisible: Boolean) {
        marker.setVisible(isVisible)

    }
}
