package com.valrevan.immediateposition.map.overlay.options

import com.valrevan.immediateposition.data.entity.car.Device

/**
 * 覆盖物选项工厂
 *
 * Makes the options of each overlay kind for one map SDK; MapController.getOptionsFactory returns
 * the factory of the controller's map, whose add methods accept only its own options.
 */
interface OptionsFactory {

    fun createMarkerOptions(): MarkerOptions2

    fun createCircleOptions(): CircleOptions2

    fun createPolylineOptions(): PolylineOptions2

    fun createPolygonOptions(): PolygonOptions2

    /**
     * Options of one device of the clustered layer (MapController.addOverlays).
     */
    fun createDeviceOptions(device: Device): DeviceOptions
}
