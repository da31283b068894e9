/*
 * Adapts a Device to the Google Maps clustering item contract. Its position comes from the
 * device's car status, and both marker icons come from MapMarkerFactory, with the default marker
 * as fallback. Built icons are kept in two maps in the companion object, shared by every item and
 * keyed by the device's marker and direction keys, so devices with equal keys reuse one
 * descriptor. The marker icon is stored only once the factory reports it ready, while the
 * direction icon is stored on its first build.
 */
package com.valrevan.immediateposition.map.google.clustering.custom

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.map.google.clustering.ClusterItem
import java.util.concurrent.ConcurrentHashMap

/**
 * [ClusterItem] for a [Device] on Google Maps.
 * Marker and direction icons are cached for all items by the device's keys.
 */
class DeviceClusterItem(
    private val context: Context,
    override val device: Device
) : ClusterItem {

    companion object {
        // Shared by all items
        private val carIconCache = ConcurrentHashMap<String, BitmapDescriptor>()
        private val rotatedIconCache = ConcurrentHashMap<String, BitmapDescriptor>()
    }

    private fun createCarIcon(device: Device): BitmapDescriptor {
        val mapIcon = MapMarkerFactory.getInstance().createDeviceMarker(context, device)
        // A null factory result and a tag that is not a BitmapDescriptor both fall through to the
        // default marker.
        val icon = mapIcon?.getTag() as? BitmapDescriptor
        return icon ?: BitmapDescriptorFactory.defaultMarker()
    }

    private fun createRotatedIcon(device: Device): BitmapDescriptor {
        val mapIcon = MapMarkerFactory.getInstance().createDeviceIconMarker(context, device)
        val icon = mapIcon?.getTag() as? BitmapDescriptor
        return icon ?: BitmapDescriptorFactory.defaultMarker()
    }

    override fun getTitle(): String? = null

    override fun getPosition(): LatLng {
        // With no car status the item sits at latitude 0, longitude 0.
        val latc = device.carStatus?.latc ?: 0.0
        val lonc = device.carStatus?.lonc ?: 0.0
        return LatLng(latc, lonc)
    }

    override fun getSnippet(): String? = null

    override fun getMarkerIcon(): BitmapDescriptor {
        // Cache lookup by the device's marker key
        val key = device.getCarMarkerKey()

        carIconCache[key]?.let { return it }

        // Only cache the icon once the factory reports it ready
        val result = createCarIcon(device)
        // If the icon is not ready, the one built now is still returned but not stored, so the
        // next call asks the factory again.
        if (MapMarkerFactory.getInstance().isCarIconReady(device)) {
            carIconCache[key] = result
        }
        return result
    }

    override fun getDirIcon(): BitmapDescriptor {
        val key = device.getCarDirKey()

        rotatedIconCache[key]?.let { return it }

        // putIfAbsent keeps an icon stored meanwhile by another caller
        val result = createRotatedIcon(device)
        return rotatedIconCache.putIfAbsent(key, result) ?: result
    }

    fun getContext(): Context = context

    fun getCarType(): Int = device.carType
    /**
     * Returns 0 when the car status is null; otherwise the raw dir value goes through
     * MapUtils.toDirectionAngle.
     */
    fun getDirection(): Float = device.carStatus?.let { MapUtils.toDirectionAngle(it.dir) } ?: 0f
}
