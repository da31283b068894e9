package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.map.overlay.options.DeviceOptions;

/**
 * Told when a device item of the clustered layer is tapped, with that device's options; true
 * consumes the tap.
 */
public interface ClusterClickCallback {
    boolean onItemClick(DeviceOptions options);
}
