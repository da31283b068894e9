/*
 * Lets the user pick an image from the gallery or take a photo from a bottom popup, checking
 * runtime permissions first. Constructing it shows the popup at once and creates the picker
 * helper, which reports the chosen path to the ChoiceListener or toasts an error. When a
 * permission is missing, the chosen action is stored in pendingAction and a request is sent with
 * one of two per-instance request codes. The host activity must forward
 * onRequestPermissionsResult, so the action can resume, and onActivityResult, so the picker can
 * deliver its result.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ImagePickerHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;

public class PhotoChoice implements CommWindow.CommWindowListener {

    /**
     * Shape codes passed through to ImagePickerHelper; the two-argument constructor uses
     * TYPE_SQUARE.
     */
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_SQUARE = 2;

    private ImagePickerHelper photoChoiceUtils;
    private final Activity mContext;
    private int type;

    private final int reqCameraPermission;
    private final int reqGalleryPermission;
    /**
     * Request code of the action waiting for a permission answer, or 0 when none is waiting; the
     * result callback checks it before opening anything.
     */
    private int pendingAction = 0;

    public PhotoChoice(Activity context, ChoiceListener listener) {
        this(context, TYPE_SQUARE, listener);
    }

    public PhotoChoice(Activity context, int type, ChoiceListener listener) {
        mContext = context;
        this.type = type;
        // generateViewId returns distinct positive ids, so the camera and gallery codes differ
        // from each other and from the codes of other instances.
        reqCameraPermission = View.generateViewId();
        reqGalleryPermission = View.generateViewId();
        CommWindow popupWindow = new CommWindow(context,
                StringUtils.getString(R.string.text_select_camera),
                StringUtils.getString(R.string.text_select_album),
                this);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        photoChoiceUtils = new ImagePickerHelper(context, type, new ImagePickerHelper.ImagePickCallback() {
            @Override
            public void onSuccess(String path) {
                listener.choiceSuccess(path);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }
        });
    }


    @Override
    public void onClick(int type) {
		// Code 1 opens the gallery and 2 the camera; any other code is ignored.
		switch (type) {
			case 1:
                openGalleryWithPermission();
                break;
			case 2:
                openCameraWithPermission();
                break;
		default:
			break;
		}
    }

    public interface ChoiceListener {
        void choiceSuccess(String file);
    }

    private void openGalleryWithPermission() {
        if (hasGalleryPermission()) {
            photoChoiceUtils.pickImage();
            return;
        }
        // Recorded before the request so that the result callback knows which action to run once
        // access is granted.
        pendingAction = reqGalleryPermission;
        requestMissingPermissions(getGalleryPermissions(), reqGalleryPermission);
    }

    private void openCameraWithPermission() {
        if (hasCameraPermission()) {
            photoChoiceUtils.takePhoto();
            return;
        }
        pendingAction = reqCameraPermission;
        requestMissingPermissions(new String[]{Manifest.permission.CAMERA}, reqCameraPermission);
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasGalleryPermission() {
        for (String permission : getGalleryPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private String[] getGalleryPermissions() {
        // From API 33 image access needs only READ_MEDIA_IMAGES; older versions need both external
        // storage permissions, and hasGalleryPermission requires every entry to be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getRequiredPermissions() {
        return PermissionLists.getCameraAndStoragePermissions();
    }

    private void requestMissingPermissions(String[] requiredPermissions, int requestCode) {
        // Runtime requests exist only from API 23, and a finishing activity cannot show the system
        // dialog, so in both cases nothing is requested and no result arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.isFinishing()) {
            return;
        }
        mContext.requestPermissions(requiredPermissions, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoChoiceUtils.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other requests of the same activity return here so they leave pendingAction
        // untouched.
        if (requestCode != reqCameraPermission && requestCode != reqGalleryPermission) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as a refusal and clears the
        // pending action.
        if (grantResults == null || grantResults.length == 0) {
            pendingAction = 0;
            return;
        }
        // Every permission in the batch must be granted; for example, a pre-13 gallery request
        // answered with read granted and write denied clears the pending action and opens nothing.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                pendingAction = 0;
                return;
            }
        }
        // The action runs only when the answered code matches the one still pending, and
        // pendingAction returns to 0 afterwards either way.
        if (requestCode == reqCameraPermission && pendingAction == reqCameraPermission) {
            photoChoiceUtils.takePhoto();
        } else if (requestCode == reqGalleryPermission && pendingAction == reqGalleryPermission) {
            photoChoiceUtils.pickImage();
        }
        pendingAction = 0;
    }
}
