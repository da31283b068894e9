/*
 * Wraps a nullable Baidu Overlay for generic overlay control. Each call does nothing when the
 * overlay is null, and saved state lives in the overlay's extraInfo Bundle.
 */
package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import com.baidu.mapapi.map.Overlay
import com.valrevan.immediateposition.map.overlay.OverlayProxy

class BaiduOverlayHandle(private val overlay: Overlay?) : OverlayProxy(overlay) {
    override fun saveState(): Bundle? {
        return overlay?.extraInfo
    }

    override fun setVisible(visible: Boolean) {
        overlay?.isVisible = visible
    }

    override fun setTag(tag: Any?) {
        destroy()
    }

    override fun destroy() {
        overlay?.remove()
    }

    override fun restoreState(state: Bundle?) {
        overlay?.extraInfo = state
    }

}
