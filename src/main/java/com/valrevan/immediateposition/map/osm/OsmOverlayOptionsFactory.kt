package com.valrevan.immediateposition.map.osm

import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.google.GoogleClusterItemOptions
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2
import com.valrevan.immediateposition.map.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2

/**
 * [OptionsFactory] of the osmdroid map: each call makes new options backed by osmdroid types.
 */
class OsmOverlayOptionsFactory : OptionsFactory {

    override fun createMarkerOptions(): MarkerOptions2 = MarkerOptionsWrapper()

    override fun createCircleOptions(): CircleOptions2 = CircleOptionsImpl()

    override fun createPolylineOptions(): PolylineOptions2 = PolylineOptionsImpl()

    override fun createPolygonOptions(): PolygonOptions2 = PolygonOptionsImpl()

    /**
     * The osmdroid map reads only the device of these options and builds its own markers.
     */
    override fun createDeviceOptions(device: Device): DeviceOptions =
        GoogleClusterItemOptions().apply { setDevice(device) }
}
