/*
 * Keeps the camera's display rotation in step with the screen. start installs an orientation
 * listener that fires on many small sensor changes but forwards a value only when the display
 * rotation differs from the last one sent; stop removes the listener.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.valrevan.immediateposition.ui.widget.zxing.camera.CameraManager;

/**
 * While scanning, turns the camera preview with the screen: each time the display rotation
 * changes, the camera gets the new rotation.
 */
final class OrientationManager {

    private final Activity activity;
    private OrientationEventListener listener;
    private int lastRotation = -1;

    OrientationManager(Activity activity) {
        this.activity = activity;
    }

    void start(CameraManager cameraManager) {
        // Removes any earlier listener, so only one is active.
        stop();
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = displayRotation();
                if (rotation != lastRotation) {
                    lastRotation = rotation;
                    cameraManager.setDisplayRotation(rotation);
                }
            }
        };
        // Without a sensor the listener stays off, and the rotation set below stays fixed.
        if (listener.canDetectOrientation()) listener.enable();
        // The current rotation is sent at once, without waiting for a sensor event.
        lastRotation = displayRotation();
        cameraManager.setDisplayRotation(lastRotation);
    }

    void stop() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }

    /**
     * Maps the display's Surface rotation constant to degrees; any other value gives 0.
     */
    private int displayRotation() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
