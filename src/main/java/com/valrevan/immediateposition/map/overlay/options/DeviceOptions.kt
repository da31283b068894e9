/*
 * A MapItem that carries a Device, which can be read and replaced.
 */
package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.core.MapItem

interface DeviceOptions : MapItem {
    fun getDevice(): Device
    fun setDevice(device: Device)
}
