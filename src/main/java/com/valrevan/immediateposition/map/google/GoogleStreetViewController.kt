/*
 * Controls a street view panorama hosted in the fragment with id resId. saveState asks that
 * fragment for its panorama asynchronously. When the panorama is ready, it is stored, moved to any
 * position requested earlier, and given a change listener that forwards each change to
 * panorListener. setPosition stores the requested position in every case and applies it at once if
 * the panorama is already ready, so the order of setPosition and panorama readiness does not
 * matter.
 */
package com.valrevan.immediateposition.map.google

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.PanoramaListener
import com.valrevan.immediateposition.map.core.Positionable

class GoogleStreetViewController(
    private val fragmentManager: FragmentManager,
    private val resId: Int,
    private val panorListener: PanoramaListener
) : Positionable {
    private var panorama: StreetViewPanorama? = null
    /**
     * This holds the last requested position so that onPanoramaReady can apply a request made
     * before the panorama existed.
     */
    private var panoramaPosition: com.google.android.gms.maps.model.LatLng? = null

    override fun saveState(bundle: Bundle?) {
        val streetViewPanoramaFragment =
            fragmentManager.findFragmentById(resId) as SupportStreetViewPanoramaFragment
        streetViewPanoramaFragment.getStreetViewPanoramaAsync { panorama ->
            onPanoramaReady(panorama)
        }
    }

    /**
     * pause, resume and destroy do nothing, so the panorama and its listener stay in place.
     */
    override fun pause() {}

    override fun resume() {}

    override fun destroy() {}

    private fun onPanoramaReady(streetView: StreetViewPanorama) {
        panorama = streetView
        panoramaPosition?.let { panorama?.setPosition(it) }
        panorama?.setOnStreetViewPanoramaChangeListener { onPanoramaChanged(it) }
    }

    private fun onPanoramaChanged(location: StreetViewPanoramaLocation) {
        panorListener.onPanoramaChange()
    }

    override fun setPosition(position: LatLng) {
        panoramaPosition = MapUtils.toGoogleLatLng(position)
        // If the panorama has not arrived yet, this does nothing, and onPanoramaReady applies the
        // stored position later.
        panoramaPosition?.let { panorama?.setPosition(it) }
    }
}
