/*
 * Wraps a DeviceClusterItem as DeviceOptions. setDevice or setClusterItem must run first, because
 * getTag and getDevice read the lateinit item and throw until it is set.
 */
package com.valrevan.immediateposition.map.google

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.google.clustering.custom.DeviceClusterItem
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions

class GoogleClusterItemOptions : DeviceOptions {

    private lateinit var clusterItem: DeviceClusterItem

    fun setClusterItem(clusterItem: DeviceClusterItem) {
        this.clusterItem = clusterItem
    }

    override fun getTag(): Any {
        return clusterItem
    }

    override fun getDevice(): Device {
        return clusterItem.device
    }

    override fun setDevice(device: Device) {
        // Replaces any earlier item with a new one built from the application instance rather than
        // changing the current one.
        clusterItem = DeviceClusterItem(PosApp.getInstance(), device)
    }

}
