package com.valrevan.immediateposition.map.callback;

/**
 * Told whether a street view (panorama) could be shown for the requested place.
 */
public interface PanoramaCallback {
    void onResult(boolean available);
}
