package com.valrevan.immediateposition.map

import com.valrevan.immediateposition.data.entity.car.Device

/**
 * 地图上的设备项（聚合点）
 *
 * A device shown on the map as a cluster item. MapController.getListeners() returns the items that
 * the cluster manager currently holds, so a screen can step through them and read each device.
 */
interface MapListener {
    val device: Device
}
