/*
 * Wraps a map overlay object, which getTag always returns, and forwards state saving, restoring,
 * destruction, tagging and visibility to an optional OverlayProxy. Each of these calls does
 * nothing while the proxy is null.
 */
package com.valrevan.immediateposition.map.overlay

import android.os.Bundle
import com.valrevan.immediateposition.map.core.MapItem

abstract class BaseOverlay(private val overlay: Any) : MapItem {

    /**
     * createProxy runs at most once, on first access, and its result is cached even when it is
     * null.
     */
    private val proxyLazy = lazy { createProxy() }

    private val proxy: OverlayProxy? get() = proxyLazy.value

    protected open fun createProxy(): OverlayProxy? = null

    open fun saveState(): Bundle? {
        return proxy?.saveState()
    }

    open fun restoreState(bundle: Bundle?) {
        proxy?.restoreState(bundle)
    }

    open fun destroy() {
        proxy?.destroy()
    }

    override fun getTag(): Any {
        return overlay
    }

    open fun setTag(tag: Any?) {
        proxy?.setTag(tag)
    }

    open fun setVisible(visible: Boolean) {
        proxy?.setVisible(visible)
    }
}
