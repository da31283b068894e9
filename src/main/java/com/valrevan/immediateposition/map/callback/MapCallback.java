package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.data.entity.map.Location;

/**
 * Told of each location fix that a map location request delivers; isFirst is true for the first
 * fix of the request.
 */
public interface MapCallback {
    void onLocationChanged(Location location, boolean isFirst);
}
