/*
 * Runs a camera barcode scan in a bottom-anchored window and returns accepted text to the caller
 * through setResult. onResume makes a new CameraManager and then opens the camera at once if the
 * preview surface still exists, or waits for surfaceCreated; initCamera then creates a
 * CaptureActivityHandler. handleDecode takes a decoded Result and processResult sorts the trimmed
 * text: a 15-character string, a fixed link prefix or six colon-separated hex pairs are returned,
 * and anything else opens a ScanResultDialog whose close can restart the preview. onPause stops
 * the handler and closes the camera, and hasSurface carries the surface's lifetime across pause
 * and resume.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;
import com.valrevan.immediateposition.ui.widget.zxing.camera.CameraManager;
import com.valrevan.immediateposition.ui.widget.zxing.pop.ScanResultDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 *
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    /**
     * Holds a result while no handler exists, so initCamera can pass it on once a handler is made.
     */
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera itself or waits for the callback.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private OrientationManager orientationManager;
    private ViewfinderView viewfinderView;

    /**
     * Read from the "scanType" intent extra in onCreate (default 1); subclasses branch on it in
     * processResult.
     */
    protected int scanType = 1;
    /**
     * Non-null while a decoded result is on screen. The restart paths (rescan, dialog close, back
     * key) act only then, and showViewfinderAndReset clears it.
     */
    private Result scanResult;
    /**
     * onResume sets it to NONE. The restart checks accept NONE or ZXING_LINK, and the back key
     * returns RESULT_CANCELED only for NATIVE_APP_INTENT.
     */
    private ResultSource resultSource;

    /**
     * With no handler the result is kept in lastResult. Otherwise a non-null result replaces the
     * stored one, the stored one is sent as a decode_succeeded message, and the store is cleared.
     * initCamera calls this with nulls to send any stored result.
     */
    private void sendResultToHandler(Bitmap barcode, Result result) {
        if (handler == null) {
            lastResult = result;
        } else {
            if (result != null) {
                lastResult = result;
            }
            if (lastResult != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, lastResult);
                handler.sendMessage(message);
            }
            // Cleared so the same result is not sent again on the next call.
            lastResult = null;
        }
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode A greyscaled of the camera data which was decoded
     */
    public void handleDecode(Result result, Bitmap barcode) {

        ViewfinderView viewfinderView = getViewfinderView();
        // Order: reset the inactivity timer, keep the result so the restart checks pass, beep,
        // draw the decoded frame, then classify.
        inactivityTimer.onActivity();

        scanResult = result;

        beepManager.playBeepSoundAndVibrate();

        viewfinderView.drawResultBitmap(barcode);

        processResult(result);
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Restarts only if a result is still held and the source allows it; restartPreviewAfterDelay
     * then clears scanResult.
     */
    private void resumeScanOnPopupDismiss(ScanResultDialog dialog) {
        dialog.dismiss();
        if ((resultSource == ResultSource.NONE || resultSource == ResultSource.ZXING_LINK)
                && scanResult != null) {
            restartPreviewAfterDelay(0L);
        }
    }

    protected void processResult(Result result) {
        // Stays "" for a null or empty decode, and "" fails the length, prefix and pattern tests,
        // so such input reaches the empty-result dialog branch.
        String resultString = "";
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            ParsedResult parsedResult = ResultParser.parseResult(result);
            resultString = parsedResult.getDisplayResult();
            resultString = resultString.trim();
        }
        // Any 15-character text is returned as it is, whether or not it is all digits.
        if (resultString.length() == 15) //IMEI
        {
            returnResultString(resultString);
        } else if (resultString.startsWith("http://www.devicelink.example/d/a.html")) {
            returnResultString(resultString);
        } else if (resultString.matches("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$")) {
            returnResultString(resultString.replace(":", "").toUpperCase());
        } else if (result == null || TextUtils.isEmpty(result.getText())) {
            ScanResultDialog dialog = new ScanResultDialog();
            dialog.setOnCloseListener(() -> resumeScanOnPopupCancel(dialog));
            dialog.showNow(getSupportFragmentManager(), "");
        } else {
            ScanResultDialog dialog = new ScanResultDialog();
            dialog.setOnCloseListener(() -> resumeScanOnPopupDismiss(dialog));
            dialog.showNow(getSupportFragmentManager(), "");
        }
    }

    /**
     * Always puts result_type 1 and the text under result_string, sets RESULT_OK and finishes;
     * ScanQrActivity also returns through here.
     */
    protected void returnResultString(String resultString) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", resultString);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.camera_error_hint));
        // The positive button and a cancel both go to a FinishListener for this activity.
        builder.setPositiveButton(R.string.ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * The restart message is posted only when a handler exists, but the viewfinder is shown and
     * scanResult cleared in every case. With 0L the message is queued without delay.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showViewfinderAndReset();
    }

    private void showViewfinderAndReset() {
        viewfinderView.setVisibility(View.VISIBLE);
        scanResult = null;
    }

    /**
     * Unlock ActivityInfo
     */
    private static void unlockScreenOrientation(Activity activity) {
        try {
            // Writes the private mActivityInfo field of Activity by reflection and sets its
            // orientation to unspecified. Any failure is logged and the orientation is left
            // unchanged.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    protected void showMessageDialog(String msg) {
        CommonDialog dialog = new CommonDialog(this);
        // The dialog cannot be cancelled by touch or back; its negative button runs onRescanClick,
        // which restarts only when a result is held.
        dialog.setMessage(msg)
                .setTitle(getString(R.string.hint))
                .setNegativeText(getString(R.string.ok))
                .hideButtons()
                .setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setNegativeListener(this::onRescanClick);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        LogUtils.e("initCamera");
        // A null holder throws IllegalStateException, which is outside the two catch blocks below.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback can arrive after the camera is already open; returning keeps it
        // from being opened twice.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume sets handler to null, so one handler is made per resume, bound to that
            // resume's CameraManager.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }

            sendResultToHandler(null, null);

        } catch (IOException ioe) {
            // An IOException or a RuntimeException from opening the camera both end in the error
            // dialog.
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private boolean isActivityTranslucent() {
        boolean isTranslucent = false;
        Class<?> styleableClass = null;
        try {
            // Reads the hidden Window styleable array and calls the hidden
            // ActivityInfo.isTranslucentOrFloating by reflection. Any exception leaves the result
            // false, so onCreate keeps the orientation.
            styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyle = (int[]) windowField.get(null);
            TypedArray typedArray = obtainStyledAttributes(windowStyle);
            Method methodIsTranslucent = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            methodIsTranslucent.setAccessible(true);
            isTranslucent = (boolean) methodIsTranslucent.invoke(null, typedArray);
            typedArray.recycle();
            methodIsTranslucent.setAccessible(false);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return isTranslucent;
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRescanClick(View view) {
        if ((resultSource == ResultSource.NONE || resultSource == ResultSource.ZXING_LINK)
                && scanResult != null) {
            restartPreviewAfterDelay(0L);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void resumeScanOnPopupCancel(ScanResultDialog dialog) {
        dialog.dismiss();
        if ((resultSource == ResultSource.NONE || resultSource == ResultSource.ZXING_LINK)
                && scanResult != null) {
            restartPreviewAfterDelay(0L);
        }
    }

    /* ------------------------ 生命周期相关 ------------------------ */

    @Override
    public void onCreate(Bundle icicle) {
        // Done before super.onCreate so the orientation is already unspecified when the
        // framework's onCreate checks it on API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isActivityTranslucent()) {
            // On API 26, clear the fixed orientation of a translucent activity
            unlockScreenOrientation(this);
        }
        super.onCreate(icicle);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.capture);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        orientationManager = new OrientationManager(this);

        findViewById(R.id.ly_back).setOnClickListener(this::onCancelClick);
        // Makes the window bottom-anchored and full width with a transparent background.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Intent intent = getIntent();
        scanType = intent.getIntExtra("scanType", 1);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager each resume, since onPause closes the previous one's driver; the
        // viewfinder is pointed at the new one.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);


        // Cleared so initCamera builds a fresh handler for the new CameraManager.
        handler = null;
        scanResult = null;

        showViewfinderAndReset();
        beepManager.updatePrefs();

        orientationManager.start(cameraManager);

        inactivityTimer.onResume();
        resultSource = ResultSource.NONE;
        // Decode formats and character set are reset to null for each new handler.
        decodeFormats = null;
        characterSet = null;

        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the camera is closed. A closeDriver failure is
        // only logged and the pause goes on.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        orientationManager.stop();
        beepManager.close();
        try {
            cameraManager.closeDriver();
        } catch (Exception e) {
            LogUtils.e("释放摄像头失败");
        }
        // If the surface never appeared, the callback is removed so a late surfaceCreated cannot
        // open the camera after the pause.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the inactivity timer needs shutdown here; the camera and handler were released in
        // onPause.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Consume the focus and camera keys
                return true;
            // Volume keys switch the torch
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down turns the torch off and volume up turns it on; both keys are
                // consumed, so the volume does not change.
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back returns RESULT_CANCELED for NATIVE_APP_INTENT, restarts scanning when a
                // result is held, and otherwise uses the default back handling.
                if (resultSource == ResultSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                } else if ((resultSource == ResultSource.NONE || resultSource == ResultSource.ZXING_LINK) && scanResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera only on the first creation; hasSurface stays true until
        // surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will then wait for surfaceCreated instead of opening the camera
        // itself.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface still exists after a change, so hasSurface stays as it is.
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
}
