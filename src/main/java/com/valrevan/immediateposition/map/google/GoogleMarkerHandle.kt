/*
 * Wraps a Google Maps Marker as an OverlayProxy and keeps its saved state in the marker's tag, so
 * restoreState writes a Bundle there and saveState reads it back.
 */
package com.valrevan.immediateposition.map.google

import android.os.Bundle
import com.google.android.gms.maps.model.Marker
import com.valrevan.immediateposition.map.overlay.OverlayProxy

/**
 * 标记点对象
 *
 * */
class GoogleMarkerHandle(private val overlay: Marker) : OverlayProxy(overlay) {

    override fun saveState(): Bundle? {
        // Returns null whenever the tag holds anything other than a Bundle.
        return overlay.tag as? Bundle
    }

    override fun setTag(tag: Any?) {
        destroy()
    }

    override fun destroy() {
        overlay.remove()
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves whatever tag the marker already has untouched.
        bundle?.let {
            overlay.tag = it
        }
    }

    //设置是否可见
    override fun setVisible(visible: Boolean) {
        overlay.isVisible = visible
    }
}
