package com.valrevan.immediateposition.core.util.map

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.ui.activity.monitor.track.PanoramaActivity
import com.valrevan.immediateposition.ui.activity.monitor.track.StreetViewWebViewActivity

/**
 * Opens the street-level view of a point: the web street view or the map SDK's panorama. Both
 * screens read the point from the "LATLNG" extra.
 */
object StreetViewHelper {

    @JvmStatic
    fun openStreetView(context: Context, lat: Double, lon: Double) {
        context.startActivity(Intent(context, StreetViewWebViewActivity::class.java).putExtra("LATLNG", LatLng(lat, lon) as Parcelable))
    }

    @JvmStatic
    fun openPanorama(context: Context, lat: Double, lon: Double) {
        context.startActivity(Intent(context, PanoramaActivity::class.java).putExtra("LATLNG", LatLng(lat, lon) as Parcelable))
    }
}
