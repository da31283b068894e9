/*
 * Builds point-of-interest markers. One function inflates a layout with the place name and a type
 * icon and turns that view into a MapIcon. The other places such an icon through the controller's
 * generic options factory, so nothing here depends on Baidu types.
 */
package com.valrevan.immediateposition.map.baidu

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay

internal object BaiduPoiMarkerFactory {
    @JvmStatic
    fun createPoiIconDescriptor(cxt: Context, places: PointPlaces): MapIcon {
        val view = LayoutInflater.from(cxt).inflate(R.layout.layout_poi_info_in_map, null)
        val address_info = view.findViewById<TextView>(R.id.address_info)
        address_info.text = places.name
        val iconRes: Int
        // iconType 1 to 4 picks its own drawable. Any other value, including 0, falls back to the
        // entry icon, the same as type 2.
        iconRes = when (places.iconType) {
            1 -> R.drawable.nav_signin_icon
            2 -> R.drawable.nav_entry_icon
            3 -> R.drawable.nav_exit_icon
            4 -> R.drawable.nav_transfer_icon
            else -> R.drawable.nav_entry_icon
        }
        val poi_type_icon = view.findViewById<ImageView>(R.id.poi_type_icon)
        poi_type_icon.setImageResource(iconRes)
        return MapViews.fromView(view)
    }

    fun addMarker(
        mapWrapper: MapController,
        latLng: LatLng,
        descriptor: MapIcon
    ): MarkerOverlay? {
        val options = mapWrapper.getOptionsFactory().createMarkerOptions()
        options.setIcon(descriptor)
        options.setPosition(latLng)
        // Puts the horizontal middle of the view's bottom edge on the coordinate.
        options.setAnchor(0.5f, 1.0f)
        return mapWrapper.addMarker(options)
    }
}
