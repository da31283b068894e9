package com.valrevan.immediateposition.map.google

import android.content.Context
import org.osmdroid.config.Configuration
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView

/**
 * Common set-up of the osmdroid map views of the tile screens.
 */
object GoogleMapHelper {

    /**
     * Identifies the app to the tile servers, turns on pinch zoom and hides osmdroid's own zoom
     * buttons, since the screens have their own ZoomView.
     */
    @JvmStatic
    fun setupMapView(context: Context, mapView: MapView) {
        Configuration.getInstance().userAgentValue = context.packageName
        mapView.setMultiTouchControls(true)
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        mapView.isTilesScaledToDpi = true
    }
}
