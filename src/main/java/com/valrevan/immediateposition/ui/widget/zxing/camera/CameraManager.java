package com.valrevan.immediateposition.ui.widget.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for scanning, shows its preview on the given surface, hands single
 * preview frames to the decoder, and switches the torch. Frames come in the camera's own
 * orientation; buildLuminanceSource turns them upright for the current display rotation and
 * crops the centre square that the viewfinder marks.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    /** Share of the shorter frame side that the scan square covers. */
    public static final float FRAME_RATIO = 5f / 8f;

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private boolean previewing;
    private int displayRotation;

    /** The camera is found and opened by openDriver; the context is not needed before that. */
    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        int count = Camera.getNumberOfCameras();
        if (count == 0) throw new IOException("No camera");
        int index = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                index = i;
                break;
            }
        }
        Camera opened = Camera.open(index);
        if (opened == null) throw new IOException("Camera " + index + " could not be opened");
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        camera = opened;
        applyDisplayOrientation();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Asks for one preview frame; it arrives at handler as message what, obj = data, arg1/arg2 = size. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera == null || !previewing) return;
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (handler != null && size != null) {
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Torch could not be switched", e);
        }
    }

    /** Display rotation in degrees (0, 90, 180, 270). */
    public synchronized void setDisplayRotation(int degrees) {
        displayRotation = degrees;
        applyDisplayOrientation();
    }

    /** Degrees that a camera frame must turn clockwise to stand upright on the display. */
    public synchronized int getFrameRotation() {
        if (cameraInfo == null) return 0;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + displayRotation) % 360) % 360;
        }
        return (cameraInfo.orientation - displayRotation + 360) % 360;
    }

    private void applyDisplayOrientation() {
        if (camera == null) return;
        try {
            camera.setDisplayOrientation(getFrameRotation());
        } catch (RuntimeException e) {
            Log.w(TAG, "Display orientation could not be set", e);
        }
    }

    /**
     * Turns the frame's luminance plane upright and crops the centre square marked by the
     * viewfinder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        int rotation = getFrameRotation();
        byte[] upright = data;
        int w = width;
        int h = height;
        if (rotation == 90 || rotation == 270) {
            upright = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int value = data[y * width + x];
                    int nx = rotation == 90 ? height - 1 - y : y;
                    int ny = rotation == 90 ? x : width - 1 - x;
                    upright[ny * height + nx] = (byte) value;
                }
            }
            w = height;
            h = width;
        }
        int side = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new PlanarYUVLuminanceSource(upright, w, h, left, top, side, side, false);
    }
}
