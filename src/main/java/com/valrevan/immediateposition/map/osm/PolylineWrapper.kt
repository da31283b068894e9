/*
 * Updates the points of an existing osmdroid Polyline through the map-neutral BasePolyline API.
 */
package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.BasePolyline
import org.osmdroid.views.overlay.Polyline

class PolylineWrapper(private val polyline: Polyline) : BasePolyline(polyline){
    override fun setPoints(positions: List<LatLng>) {
        polyline?.setPoints(MapUtils.toGeoPoints(positions))
    }

    override fun setPointsWithColors(
        positions: List<LatLng>,
        bitmapList: List<Any>,
        index: IntArray
    ) {
        // Only the positions are applied and bitmapList and index are not read. An exception while
        // setting points is caught, so the call returns quietly.
        try{
            polyline?.setPoints(MapUtils.toGeoPoints(positions))
        }catch (_e: Exception){

        }
    }
}
