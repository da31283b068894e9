/*
 * Drives an osmdroid Marker through the map-neutral MarkerOverlay API and treats -1 and NaN as
 * "leave unchanged" for anchor and rotation. setAlpha records a value for each marker in a weak
 * map shared by all wrappers, then reorders the optional MapView's overlay list by that value.
 */
package com.valrevan.immediateposition.map.osm

import android.graphics.drawable.Drawable
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.map.overlay.OverlayProxy
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import java.util.WeakHashMap

class MarkerWrapper @JvmOverloads constructor(private val marker: Marker,private val mapView: MapView? = null) : MarkerOverlay(marker) {
    override fun createProxy(): OverlayProxy? {
        return MarkerInfo(marker)
    }

    override fun getPosition(): LatLng? {
        return LatLng(marker.position.latitude, marker.position.longitude)
    }

    override fun setAnchor(x: Float, y: Float) {
        // A -1 in either coordinate skips the whole call and keeps the current anchor.
        if(x == -1f || y == -1f){
            return
        }
        marker.setAnchor(x,y)
    }

    override fun setIcon(icon: MapIcon?) {
        if(icon == null) return
        if(icon.getTag() is Drawable){
            marker.icon = icon.getTag() as Drawable
        }

    }

    override fun setPosition(position: LatLng) {
        marker.position = GeoPoint(position.latitude,position.longitude)
    }

    override fun setRotation(rotation: Float) {
        if(rotation.isNaN() || rotation == -1f){
            return
        }
        marker.rotation = rotation
    }

    override fun setAlpha(zIndex: Float) {
        // The value is recorded even when there is no MapView or the marker is not in its
        // overlays, so it still counts when other markers are placed.
        zIndexMap[marker] = zIndex
        val list = mapView?.overlays

        if (list == null) return

        if (!list.remove(marker)) return //没在里面，无需 zIndex

        // 插到第一个 zIndex 更大的 Marker 之前
        val index = list.indexOfFirst { new ->
            new is Marker && (zIndexMap[new] ?: 0f) > zIndex
        }.takeIf { it >= 0 } ?: list.size

        // Markers with no recorded value count as 0. For example, with overlays [A=1, B=3], a
        // marker set to 2 is reinserted at index 1, giving [A, M, B]; a marker with an equal value
        // goes after the existing ones.
        list.add(index, marker)

        mapView?.invalidate()
    }

    companion object{
        private val zIndexMap = WeakHashMap<Marker, Float>()
    }
}
