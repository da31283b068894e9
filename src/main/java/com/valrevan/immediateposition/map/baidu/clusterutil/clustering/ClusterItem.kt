package com.valrevan.immediateposition.map.baidu.clusterutil.clustering

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.model.LatLng
import com.valrevan.immediateposition.map.MapListener

/**
 * 聚合点（百度地图）
 *
 * One device that ClusterManager places on the Baidu map, alone or grouped into a Cluster.
 */
interface ClusterItem : MapListener {

    /**
     * Where the item sits, in Baidu coordinates.
     */
    fun getPosition(): LatLng

    /**
     * Icon of the item's marker when it is drawn on its own.
     */
    fun getMarkerIcon(): BitmapDescriptor

    /**
     * Icon that shows the item's heading.
     */
    fun getDirectionIcon(): BitmapDescriptor
}
