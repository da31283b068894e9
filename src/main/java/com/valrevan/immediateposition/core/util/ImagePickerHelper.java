/*
 * Drives a pick-then-crop flow for one image. takePhoto or pickImage starts the source activity,
 * and the owning activity must forward its results to onActivityResult. That method sends the
 * photo URI or the gallery URI to the square crop screen, then reports the cropped file path or an
 * error through ImagePickCallback. pendingPhotoUri carries the camera output location between
 * takePhoto and the result.
 */
package com.valrevan.immediateposition.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.InsetAwareUCropActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickerHelper {
    private Activity activity;
    private ImagePickCallback callback;
    /**
     * Set by takePhoto and read when the result with request code 1001 arrives, because the camera
     * intent writes to this URI instead of returning data.
     */
    private Uri pendingPhotoUri;
    private int requestType;

    public interface ImagePickCallback {
        void onSuccess(String imagePath);

        void onError(String message);
    }

    public ImagePickerHelper(Activity activity, int requestType, ImagePickCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.requestType = requestType;
    }

    /**
     * File.createTempFile adds its own unique part between the timestamped prefix and ".jpg", so
     * two photos taken in the same second do not collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) storageDir.mkdirs();
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * The crop output goes to a fresh timestamped file in the cache directory. The crop is fixed
     * at a 1:1 ratio and at most 640x640 pixels.
     */
    private void startCrop(Uri sourceUri) {
        Uri destUri = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        // The flag passed to setFreeStyleCropEnabled is false only when requestType is 2.
        options.setFreeStyleCropEnabled(requestType != 2);
        options.setHideBottomControls(false);
        options.setShowCropGrid(false);

        UCrop uCrop = UCrop.of(sourceUri, destUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640);
        // The manifest declares the app's edge-to-edge subclass, not the library's activity.
        activity.startActivityForResult(uCrop.getIntent(activity).setClass(activity, InsetAwareUCropActivity.class), UCrop.REQUEST_CROP);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A crop error is checked before the RESULT_OK test, because UCrop.RESULT_ERROR is not
        // RESULT_OK and would otherwise be dropped without any callback.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            callback.onError(StringUtils.getString(R.string.failed_try_again));
            return;
        }
        if (resultCode != Activity.RESULT_OK) return;
        // Result 1001 is the camera, 1002 the gallery, and UCrop.REQUEST_CROP the finished crop;
        // any other request code with RESULT_OK is ignored.
        if (requestCode == 1001 && pendingPhotoUri != null) {
            startCrop(pendingPhotoUri);
        } else if (requestCode == 1002 && data != null && data.getData() != null) {
            startCrop(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                callback.onSuccess(new File(uri.getPath()).getAbsolutePath());
            } else {
                callback.onError(StringUtils.getString(R.string.failed_try_again));
            }
        }
    }

    /**
     * Failure to create the file or the FileProvider URI reports an error instead of launching the
     * camera. The provider authority must match the one declared for the app.
     */
    public void takePhoto() {
        try {
            File photoFile = createImageFile();
            pendingPhotoUri = FileProvider.getUriForFile(activity, "com.valrevan.immediateposition.fileProvider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
            activity.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(StringUtils.getString(R.string.stll));
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1002);
    }
}
