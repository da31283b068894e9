package com.valrevan.immediateposition.map.google

import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

/**
 * [OptionsFactory] of Google Maps: each call makes new options backed by Google Maps types.
 */
class GoogleOptionsDelegate : OptionsFactory {

    override fun createMarkerOptions(): MarkerOptions2 = GoogleMarkerOptionsDelegate()

    override fun createCircleOptions(): CircleOptions2 = GoogleCircleStyleOptions()

    override fun createPolylineOptions(): PolylineOptions2 = GooglePolylineOptions()

    override fun createPolygonOptions(): PolygonOptions2 = GooglePolygonOptions()

    override fun createDeviceOptions(device: Device): DeviceOptions =
        GoogleClusterItemOptions().apply { setDevice(device) }
}
