package com.valrevan.immediateposition.map.callback;

import com.valrevan.immediateposition.map.core.CameraInfo;

/**
 * Told when a camera move has finished, with the new camera target.
 */
public interface CameraChangeCallback {
    void onCameraChangeFinish(CameraInfo cameraInfo);
}
