package com.valrevan.immediateposition.map.core;

/**
 * 全景（街景）监听
 *
 * Told by the panorama and street view controllers that MapViews.createMarkerController returns.
 */
public interface PanoramaListener {

    /**
     * A panorama started loading. Screens that show no progress need not handle it.
     */
    default void onPanoramaLoadStart() {
    }

    /**
     * The panorama could not be loaded; code tells why.
     */
    void onPanoramaLoadError(int code);

    /**
     * The panorama has been shown, or moved to another place.
     */
    void onPanoramaChange();
}
