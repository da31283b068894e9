/*
 * Drives a Baidu PanoramaView for a stored position and forwards its load events to a
 * PanoramaListener. setPosition only records the coordinates. The view is looked up and the
 * panorama requested later, in saveState, so the position must be set before that call. Lifecycle
 * calls reach the view only once it has been found, and load callbacks reach the listener only
 * after saveState has run with a position.
 */
package com.valrevan.immediateposition.map.baidu

import android.os.Bundle
import android.view.View
import com.baidu.lbsapi.panoramaview.PanoramaView
import com.baidu.lbsapi.panoramaview.PanoramaViewListener
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.PanoramaListener
import com.valrevan.immediateposition.map.core.Positionable

class BaiduPanoramaController(
    rootView: View,
    private val resId: Int,
    private val listener: PanoramaListener
) : Positionable, PanoramaViewListener {
    private var position: LatLng? = null
    private val rootView: View
    private var panoramaView: PanoramaView? = null
    /**
     * Stays null until saveState finds a position, so load events before then go nowhere.
     */
    private var callback: PanoramaListener? = null

    init {
        this.rootView = rootView
    }

    override fun setPosition(position: LatLng) {
        this.position = position
    }

    override fun resume() {
        panoramaView?.onResume()
    }

    override fun saveState(savedInstanceState: Bundle?) {
        panoramaView = rootView.findViewById<PanoramaView>(resId)
        // Without a position the view is still looked up, but no panorama is requested and no
        // listener is attached.
        if (position == null) {
            return
        }
        panoramaView?.setPanorama(
            position!!.longitude,
            position!!.latitude
        )
        panoramaView?.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh)
        panoramaView?.setPanoramaViewListener(this)
        callback = listener
    }

    override fun pause() {
        panoramaView?.onPause()
    }

    override fun destroy() {
        panoramaView?.destroy()
    }

    override fun onLoadPanoramaBegin() {
        if (callback != null) {
            callback!!.onPanoramaLoadStart()
        }
    }

    override fun onLoadPanoramaEnd(json: String?) {}
    override fun onLoadPanoramaError(error: String?) {
        if (callback != null) {
            callback!!.onPanoramaLoadError(1)
        }
    }

    override fun onDescriptionLoadEnd(json: String?) {}
    override fun onMessage(prompt: String?, messageCode: Int) {}
    override fun onCustomMarkerClick(id: String?) {}
    override fun onMoveStart() {}
    override fun onMoveEnd() {}
}
