/*
 * Keeps one pending upload callback and one pending permission request between the page's call and
 * the result that the screen forwards. filePathCallback waits for onActivityResult with code 3001.
 * pendingRequest waits for onPermissionsResult, called after the system dialog started with code
 * 3002. Each slot is cleared once it is answered, so a stray later result finds null and returns.
 * If the screen does not forward these results, the page never gets an answer.
 */
package com.valrevan.immediateposition.ui.activity.web;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Chrome client of the in-app browser: hands page titles to the screen, opens the system file
 * picker for upload fields, and asks for camera or microphone when a page wants them. The screen
 * forwards its activity and permission results here.
 */
public class WebChromeHandler extends WebChromeClient {

    /**
     * The hosting screen's results are matched against these codes, so they must not clash with
     * codes the screen uses itself.
     */
    private static final int REQUEST_FILE_CHOOSER = 3001;
    private static final int REQUEST_PERMISSIONS = 3002;

    private final Activity activity;
    private final TitleCallback titleCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private PermissionRequest pendingRequest;
    private String[] pendingPermissions;

    public WebChromeHandler(Activity activity, TitleCallback titleCallback) {
        this.activity = activity;
        this.titleCallback = titleCallback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleCallback != null) titleCallback.onTitleReceived(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A picker still open is answered with nothing before the new one starts.
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
        filePathCallback = callback;
        try {
            // createIntent builds the picker intent from the upload field's settings.
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView this client did not show a chooser, so the
            // callback is dropped and is not answered here.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other codes belong to the screen. A null callback means no picker is open, for example
        // when a result arrives a second time.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) return;
        // parseResult yields null for a cancelled pick, which the page reads as no file chosen.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        List<String> permissions = new ArrayList<>();
        // For example, a page asking for video and audio gives [CAMERA, RECORD_AUDIO].
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.CAMERA);
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        pendingRequest = request;
        pendingPermissions = permissions.toArray(new String[0]);
        // When the app already holds them, the page is answered at once and no dialog appears.
        if (allGranted()) {
            onPermissionsResult();
        } else {
            // The answer then waits until the screen calls onPermissionsResult from its permission
            // callback.
            ActivityCompat.requestPermissions(activity, pendingPermissions, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Answers the page's pending request: granted when the app now holds every permission it
     * needs, denied otherwise.
     */
    public void onPermissionsResult() {
        // Null when nothing is pending, for example after the immediate answer has already run.
        if (pendingRequest == null) return;
        if (allGranted()) {
            pendingRequest.grant(pendingRequest.getResources());
        } else {
            pendingRequest.deny();
        }
        pendingRequest = null;
        pendingPermissions = null;
    }

    private boolean allGranted() {
        // A null list means no request is pending, and it counts as not granted.
        if (pendingPermissions == null) return false;
        for (String permission : pendingPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
