package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * Told when the map is tapped where no marker is, with the tapped point.
 */
public interface MapClickCallback {
    void onMapClick(LatLng latLng);
}
