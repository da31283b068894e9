package com.valrevan.immediateposition.map.callback;

/**
 * Told once the map has loaded and can take overlays and camera moves.
 */
public interface OnMapLoadedCallback {
    void onMapLoaded();
}
