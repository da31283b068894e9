package com.valrevan.immediateposition.map.baidu

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.baidu.clusterutil.clustering.custom.DeviceClusterItem
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions

/**
 * [DeviceOptions] over a Baidu [DeviceClusterItem]; getTag hands the item to the cluster manager.
 */
class ClusterItemInfo : DeviceOptions {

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

    /**
     * Builds a new item for the device, whose icons follow the device's state.
     */
    override fun setDevice(device: Device) {
        clusterItem = DeviceClusterItem(PosApp.getInstance(), device)
    }
}
