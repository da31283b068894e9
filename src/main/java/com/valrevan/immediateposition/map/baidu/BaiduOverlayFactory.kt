package com.valrevan.immediateposition.map.baidu

import android.content.Context
import android.os.Bundle
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.map.core.MapIcon

/**
 * Info bubbles of the Baidu replay screen, added straight to the BaiduMap. Each carries
 * "stop_mark_info" in its extra info, so that a tap on it removes it.
 */
object BaiduOverlayFactory {

    /**
     * The bubble over a stop: its address, how long the car stood and from when to when. The
     * points before and after the stop bound it when the stop has no times of its own.
     */
    @JvmStatic
    fun createStopOverlay(context: Context, address: String, history: History, foreHistory: History, lastHistory: History): OverlayOptions {
        if (history.startDt == null) history.startDt = foreHistory.pointDt
        if (history.endDt == null) history.endDt = lastHistory.pointDt
        val icon = MapMarkerFactory.getInstance().createHistoryStopPointMarker(context, history, address)
        return infoOptions(icon, LatLng(history.latc, history.lonc))
    }

    /**
     * The bubble over the start (type 1) or end (type 2) of the trip: the address and the time of
     * the point.
     */
    @JvmStatic
    fun createTripPointOverlay(context: Context, type: Int, address: String?, time: String?, lat: Double, lon: Double): OverlayOptions {
        val icon = MapMarkerFactory.getInstance().createProgressStopMarker(time, type, address ?: "")
        return infoOptions(icon, LatLng(lat, lon))
    }

    private fun infoOptions(icon: MapIcon, position: LatLng): MarkerOptions {
        val options = MarkerOptions().position(position).anchor(0.5f, 1.0f).zIndex(990)
            .extraInfo(Bundle().apply { putString("stop_mark_info", "stopMarkerInfo") })
        (icon.getTag() as? BitmapDescriptor)?.let { options.icon(it) }
        return options
    }
}
