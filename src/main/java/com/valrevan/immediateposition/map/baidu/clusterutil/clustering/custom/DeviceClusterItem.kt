/*
 * Adapts one Device to the clustering ClusterItem contract. Its position comes from the device
 * status coordinates, its rotation from the status direction, and both icons from a shared bitmap
 * descriptor cache. On a cache miss, MapMarkerFactory builds the icon, and a fixed mipmap resource
 * stands in when the factory returns nothing usable. The context and device must be assigned
 * before any getter runs, because both are lateinit and the no-argument constructor leaves them
 * unset.
 */
package com.valrevan.immediateposition.map.baidu.clusterutil.clustering.custom

import android.content.Context
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.model.LatLng
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.ClusterItem
import com.valrevan.immediateposition.map.core.MapItem

/**
 * 某辆车所定义的聚类点类
 * @Description DeviceClusterItem
 */
class DeviceClusterItem : ClusterItem {
    override lateinit var device: Device
    lateinit var context: Context

    /**
     * Leaves context and device unassigned, so reading either before it is set throws
     * UninitializedPropertyAccessException.
     */
    constructor() {}
    constructor(context: Context, device: Device) {
        this.context = context
        this.device = device
    }

    /**
     * 根据车的状态生成对应的 Icon
     */
    private fun createMarkerIcon(device: Device): BitmapDescriptor {
        val markerItem: MapItem? = MapMarkerFactory.getInstance().createDeviceMarker(context, device)
        // Falls back to the fixed resource when the factory returns null or its tag is not a
        // BitmapDescriptor.
        return markerItem?.getTag() as? BitmapDescriptor
            ?: BitmapDescriptorFactory.fromResource(R.mipmap.state_3_2)
    }

    /**
     * 根据车的状态生成对应的 方向Icon
     */
    private fun createDirectionIcon(device: Device): BitmapDescriptor {
        val iconItem: MapItem? = MapMarkerFactory.getInstance().createDeviceIconMarker(context, device)
        return iconItem?.getTag() as? BitmapDescriptor
            ?: BitmapDescriptorFactory.fromResource(R.mipmap.state_3_2)
    }

    override fun getMarkerIcon(): BitmapDescriptor {
        var markerIcon = AppCommonUtils.getBitmapDescriptorCache()[device.carMarkerKey]
        if (markerIcon == null) {
            markerIcon = createMarkerIcon(device)
            // The marker icon is cached only once the factory reports the car icon ready; until
            // then each call rebuilds it, so a later call can pick up the finished icon.
            if (MapMarkerFactory.getInstance().isCarIconReady(device)) {
                AppCommonUtils.getBitmapDescriptorCache()[device.carMarkerKey] = (markerIcon)
            }
        }
        return markerIcon
    }

    override fun getDirectionIcon(): BitmapDescriptor {
        var directionIcon = AppCommonUtils.getBitmapDescriptorCache()[device.carDirKey]
        if (directionIcon == null) {
            directionIcon = createDirectionIcon(device)
            // Unlike the marker icon, this is cached unconditionally, fallback included, so later
            // calls reuse whatever was first built under carDirKey.
            AppCommonUtils.getBitmapDescriptorCache()[device.carDirKey] = (directionIcon)
        }
        return directionIcon
    }

    val carType: Int
        get() = device.carType

    override fun getPosition(): LatLng {
        val status: Status? = device.carStatus
        return if (status != null) {
            LatLng(status.latc, status.lonc)
        } else {
            // A device without status is placed at latitude 0, longitude 0.
            LatLng(0.0, 0.0)
        }
    }

    fun getDirection(): Float {
        // A device without status has no rotation.
        val status: Status = device.carStatus ?: return 0f
        return MapUtils.toRotation(status.dir)
    }
}
