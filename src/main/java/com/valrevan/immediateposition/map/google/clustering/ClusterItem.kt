package com.valrevan.immediateposition.map.google.clustering

import com.google.android.gms.maps.model.BitmapDescriptor
import com.valrevan.immediateposition.map.MapListener

/**
 * 聚合点（谷歌地图）
 *
 * A device of the clustered layer on Google Maps (android-maps-utils item) with the icons that
 * [ClusterManager] draws for it.
 */
interface ClusterItem : com.google.maps.android.clustering.ClusterItem, MapListener {

    /**
     * Icon of the item's marker when it is drawn on its own.
     */
    fun getMarkerIcon(): BitmapDescriptor

    /**
     * Icon that shows the item's heading.
     */
    fun getDirIcon(): BitmapDescriptor
}
