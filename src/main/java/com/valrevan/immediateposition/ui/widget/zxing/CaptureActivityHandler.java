/*
 * Drives the scanning loop between the main thread and a background decoding thread. This handler
 * runs on the main looper; a second handler on its own HandlerThread receives camera frames. Each
 * pass asks the camera for one frame and decodes it on the background thread. It then posts either
 * decode_succeeded with the result and a thumbnail, or DECODE_FAILED, which requests the next
 * frame while the scanning flag is still set. quitSynchronously must run before the camera closes.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop of CaptureActivity: starts the preview, sends each preview frame to a
 * decoding thread, asks for the next frame when nothing was found, and hands a found code to the
 * activity. restart_preview starts the loop again after a result.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Private message codes used between the two handlers; restart_preview and decode_succeeded
     * use resource ids instead.
     */
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final int QUIT = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decoding thread after the constructor sets its hints.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean scanning;

    CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                           Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The caller's hints are copied first, so the formats and character set given here replace
        // any matching keys in them.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Runs on the decoding thread; QUIT ends its looper, which lets the thread finish.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    getLooper().quit();
                }
            }
        };
        // The preview must be running before the first frame request, since requestPreviewFrame
        // does nothing otherwise.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Cleared so that a late DECODE_FAILED cannot request more frames; the loop resumes
            // only through restart_preview.
            scanning = false;
            Bitmap barcode = message.getData() == null ? null : message.getData().getParcelable("barcode_bitmap");
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == DECODE_FAILED) {
            // Ignored once scanning has stopped, which ends the loop.
            if (scanning) cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Stops the loop and the decoding thread and waits for it, before the camera closes. */
    public void quitSynchronously() {
        scanning = false;
        // The flag is cleared and the preview stopped, so that no new frame is requested while the
        // decoding thread shuts down.
        cameraManager.stopPreview();
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            // Waits at most half a second; if the wait is interrupted, the interrupt flag is
            // restored.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results that the decoding thread already posted, so the activity receives none
        // after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Keeps a second call from starting a parallel loop.
        if (scanning) return;
        scanning = true;
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        activity.refreshViewfinder();
    }

    /** On the decoding thread: one frame, one try. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The source is the upright, cropped centre square; null skips decoding and is reported as
        // a failure.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // Nothing readable in this frame.
            } finally {
                // Clears the reader's state after every attempt, found or not, before the next
                // frame.
                reader.reset();
            }
        }
        if (result != null) {
            Message message = Message.obtain(this, R.id.decode_succeeded, result);
            android.os.Bundle bundle = new android.os.Bundle();
            // A thumbnail of the decoded square travels in the bundle under barcode_bitmap, and
            // handleMessage passes it to the activity.
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
