/*
 * Turns Android permission strings into localized labels and builds the missing-permission message
 * from them, either as plain text (getPermissionTip) or inside a QMUI message dialog. The dialog's
 * confirm button opens this app's system settings page, and its cancel button runs the caller's
 * listener. openAppSettings launches the details screen and shows a toast telling the user where
 * to look, or a failure toast if launching throws. Every label comes from getPermissionName, so
 * adding a case there updates both the text and the dialog.
 */
package com.valrevan.immediateposition.core.util.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.valrevan.immediateposition.R;

import java.util.List;

public class PermissionDialogs {
    /**
     * 获取缺少权限的提示文本
     */
    public static String getPermissionTip(Activity activity, List<String> missingPermissions) {
        // One label per entry, in list order; an empty list gives just the prefix string with
        // nothing appended.
        int len = missingPermissions.size();
        String[] permissionGroupNames = new String[len];
        for (int i = 0; i < len; i++) {
            permissionGroupNames[i] = getPermissionName(activity, missingPermissions.get(i));
        }

        StringBuilder sb = new StringBuilder();
        for (String groupName : permissionGroupNames) {
            // Each label goes on its own line after the prefix; for [CAMERA, RECORD_AUDIO] the
            // result is prefix + "\n" + camera label + "\n" + audio label.
            sb.append("\n").append(groupName);
        }
        return activity.getString(R.string.permission_tip_pre) + sb.toString();
    }

    /**
     * Handler for the dialog's confirm action: it opens the settings screen first and then
     * dismisses the dialog; the index argument is not read.
     */
    private static void onSettingsClick(Activity activity, QMUIDialog qmuiDialog, int index) {
        openAppSettings(activity);
        qmuiDialog.dismiss();
    }

    /**
     * 获取权限名称
     *
     * @param permission 权限
     */
    public static String getPermissionName(Activity activity, String permission) {
        // A null or empty permission throws instead of falling back to the generic label, so
        // callers must not pass blank entries.
        if (TextUtils.isEmpty(permission)) {
            throw new RuntimeException("are you fucking kidding me?");
        }

        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return activity.getString(R.string.permission_location_coarse);
            case Manifest.permission.CALL_PHONE:
                return activity.getString(R.string.permission_call_phone);
            case Manifest.permission.READ_CONTACTS:
                return activity.getString(R.string.permission_read_contacts);
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return activity.getString(R.string.permission_location);
            case Manifest.permission.CAMERA:
                return activity.getString(R.string.permission_camera);
            // This permission is matched by its literal string and shares the images label with
            // READ_MEDIA_IMAGES.
            case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
            case Manifest.permission.READ_MEDIA_IMAGES:
                return activity.getString(R.string.permission_media_images);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return activity.getString(R.string.permission_read_external_storage);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return activity.getString(R.string.permission_write_external_storage);
            case Manifest.permission.RECORD_AUDIO:
                return activity.getString(R.string.permission_audio);
            case Manifest.permission.SEND_SMS:
                return activity.getString(R.string.permission_send_sms);
        }

        // Any permission without a case above, such as WRITE_SETTINGS, gets the same generic
        // label.
        return activity.getString(R.string.permission_others);
    }

    /**
     * Builds the same message text as getPermissionTip, then shows it titled with the
     * operation-failed string. Confirm goes to app settings, while cancel hands the dialog and
     * index to the caller's listener, which is responsible for dismissing it.
     */
    public static void showPermissionDialog(Activity activity, List<String> missingPermissions, QMUIDialogAction.ActionListener listener) {
        int len = missingPermissions.size();
        String[] permissionGroupNames = new String[len];
        for (int i = 0; i < len; i++) {
            permissionGroupNames[i] = getPermissionName(activity, missingPermissions.get(i));
        }

        StringBuilder sb = new StringBuilder();
        for (String groupName : permissionGroupNames) {
            sb.append("\n").append(groupName);
        }
        String message = activity.getString(R.string.permission_tip_pre) + sb.toString();

        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.operation_fail)
                .setMessage(message)
                .addAction(R.string.confirm, (dialog, index) -> {
                    onSettingsClick(activity, dialog, index);
                })
                .addAction(R.string.cancel, listener)
                .show();
    }


    /**
     * 开启应用程序的详情界面
     *
     * @param activity Activity对象
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name points the details screen at this app
        // instead of a generic list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);

        try {
            // When the activity is finishing, nothing is started and no toast is shown.
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
                Toast.makeText(activity, R.string.find_permission_tip, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any exception from starting the settings screen is logged and reported to the user
            // with the failure toast instead of propagating.
            e.printStackTrace();

            Toast.makeText(activity, R.string.hint_operation_fail, Toast.LENGTH_LONG).show();
        }
    }

}
