package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.map.overlay.MarkerOverlay;

/**
 * Told when a marker is tapped; true consumes the tap.
 */
public interface MarkerClickCallback {
    boolean onMarkerClick(MarkerOverlay marker);
}
