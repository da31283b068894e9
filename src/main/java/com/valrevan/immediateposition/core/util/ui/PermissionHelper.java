package com.valrevan.immediateposition.core.util.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.widget.ImageView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.valrevan.immediateposition.ui.widget.pop.PermissionImageViewerPopupView;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The image viewer of help articles, whose save button needs storage access on Android 9 and
 * older: the save waits here until the screen's permission result (request 126) arrives.
 */
public class PermissionHelper {

    public static final int REQUEST_STORAGE = 126;

    private static Runnable pendingCallback;

    public static void showImageViewer(Activity activity, ImageView srcView, String url) {
        PermissionImageViewerPopupView viewer = new PermissionImageViewerPopupView(activity);
        viewer.setSingleSrcView(srcView, url);
        viewer.setXPopupImageLoader(new SmartGlideImageLoader());
        new XPopup.Builder(activity).asCustom(viewer).show();
    }

    /** Runs the callback now when storage may be written, else after the permission is granted. */
    public static void requestPermission(Activity activity, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.run();
            return;
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            callback.run();
            return;
        }
        pendingCallback = callback;
        EasyPermissions.requestPermissions(activity,
                PermissionDialogs.getPermissionTip(activity, Arrays.asList(permissions)),
                REQUEST_STORAGE, permissions);
    }

    public static void runPendingCallback() {
        Runnable callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) callback.run();
    }

    public static void clearPendingCallback() {
        pendingCallback = null;
    }
}
