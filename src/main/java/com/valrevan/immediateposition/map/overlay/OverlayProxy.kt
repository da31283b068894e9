/*
 * The set of calls that BaseOverlay forwards to its proxy.
 */
package com.valrevan.immediateposition.map.overlay

import android.os.Bundle

abstract class OverlayProxy(any: Any?) {
    abstract fun saveState(): Bundle?
    abstract fun restoreState(bundle: Bundle?)
    abstract fun destroy()
    abstract fun setTag(tag: Any?)
    abstract fun setVisible(visible: Boolean)
}
