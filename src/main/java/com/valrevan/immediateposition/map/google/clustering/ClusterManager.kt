package com.valrevan.immediateposition.map.google.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * 谷歌地图点聚合管理
 *
 * The android-maps-utils cluster manager, drawing each lone item with its own marker icon
 * ([ClusterItem.getMarkerIcon]) instead of the default pin; groups keep the library's count badge.
 */
class ClusterManager<T : ClusterItem>(context: Context, map: GoogleMap) :
    com.google.maps.android.clustering.ClusterManager<T>(context, map) {

    init {
        renderer = DeviceRenderer(context, map, this)
    }

    private class DeviceRenderer<T : ClusterItem>(
        context: Context,
        map: GoogleMap,
        manager: com.google.maps.android.clustering.ClusterManager<T>
    ) : DefaultClusterRenderer<T>(context, map, manager) {

        override fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
            markerOptions.icon(item.getMarkerIcon()).anchor(0.5f, 0.5f)
        }

        override fun onClusterItemUpdated(item: T, marker: Marker) {
            marker.setIcon(item.getMarkerIcon())
            marker.position = item.position
        }
    }
}
