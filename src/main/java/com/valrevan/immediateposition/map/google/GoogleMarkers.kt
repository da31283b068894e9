package com.valrevan.immediateposition.map.google

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * Markers of the tile (osmdroid) monitor, track and replay screens. Each marker is created
 * without an info window; the caller adds it to the map's overlays.
 */
object GoogleMarkers {

    /**
     * A point of interest: its type icon (1 sign-in, 2 entry, 3 exit, 4 transfer) and its name,
     * with the pin tip on the place.
     */
    @JvmStatic
    fun createPlaceMarker(context: Context, mapView: MapView, place: PointPlaces): Marker {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_poi_info_in_map, null)
        view.findViewById<TextView>(R.id.address_info).text = place.name
        val iconRes = when (place.iconType) {
            1 -> R.drawable.nav_signin_icon
            2 -> R.drawable.nav_entry_icon
            3 -> R.drawable.nav_exit_icon
            4 -> R.drawable.nav_transfer_icon
            else -> R.drawable.nav_entry_icon
        }
        view.findViewById<ImageView>(R.id.poi_type_icon).setImageResource(iconRes)
        val marker = Marker(mapView)
        marker.position = GeoPoint(place.lat, place.lon)
        marker.icon = ImageUtils.bitmap2Drawable(ImageUtils.view2Bitmap(view))
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        marker.setInfoWindow(null as InfoWindow?)
        return marker
    }

    /**
     * The device's name label at point, coloured by its status, hanging below the car icon. With
     * panToView the map centres on the label when it is tapped.
     */
    @JvmStatic
    fun createDeviceMarker(context: Context, mapView: MapView, point: GeoPoint, device: Device, panToView: Boolean): Marker {
        val marker = Marker(mapView)
        marker.position = point
        marker.icon = MapMarkerFactory.getInstance().createNameMarker(device).getTag() as? Drawable
            ?: CarIconUtils.getCarIcon(device.carType, device.carStatus)
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_TOP)
        marker.title = device.machineName
        marker.setInfoWindow(null as InfoWindow?)
        marker.setPanToView(panToView)
        return marker
    }

    /**
     * The car at its status's position (corrected where the map needs it), with the icon of its
     * type and status, turned to its heading.
     */
    @JvmStatic
    fun createDeviceMarker(context: Context, mapView: MapView, carType: Int, status: Status): Marker {
        val marker = Marker(mapView)
        marker.position = if (EnvUtils.useCorrectedPoint(context)) GeoPoint(status.latc, status.lonc)
        else GeoPoint(status.lat, status.lon)
        marker.icon = CarIconUtils.getCarIcon(carType, status)
        marker.rotation = status.dir
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
        marker.setInfoWindow(null as InfoWindow?)
        return marker
    }

    /**
     * The bubble over a parking marker: its address, how long the car stood and from when to
     * when. The points before and after the stop bound it when the stop has no times of its own.
     */
    @JvmStatic
    fun createParkingInfo(
        context: Context, mapView: MapView, history: History, foreHistory: History, lastHistory: History,
        marker: Marker, index: Int, address: String
    ): Marker {
        if (history.startDt == null) history.startDt = foreHistory.pointDt
        if (history.endDt == null) history.endDt = lastHistory.pointDt
        val icon = MapMarkerFactory.getInstance().createHistoryStopPointMarker(context, history, address)
        return createInfo(mapView, marker, icon.getTag() as? Drawable, (index + 1).toString())
    }

    /**
     * The bubble over the start (type 1) or end (type 2) marker: the address and the time of the
     * point.
     */
    @JvmStatic
    fun createStartEndInfo(context: Context, mapView: MapView, marker: Marker, type: Int, address: String?, pointDt: String?): Marker {
        val icon = MapMarkerFactory.getInstance().createProgressStopMarker(pointDt, type, address ?: "")
        return createInfo(mapView, marker, icon.getTag() as? Drawable, address)
    }

    private fun createInfo(mapView: MapView, anchor: Marker, icon: Drawable?, title: String?): Marker {
        val info = Marker(mapView)
        info.position = anchor.position
        if (icon != null) info.icon = icon
        info.title = title
        info.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        info.setInfoWindow(null as InfoWindow?)
        return info
    }
}
