package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * Told when the tracked position on the map changes: the camera centre after a move, or the new
 * place of a marker that the controller moved.
 */
public interface LatLngCallback {
    void onLatLng(LatLng latLng);
}
