/*
 * Builds permission explanations and denial dialogs. resolvePermission maps a permission name to a
 * localized description. Both dialog methods resolve each denied permission, list the names under
 * a shared intro text and show a QMUI dialog whose settings action opens this app's system
 * settings page through toSetPermission. The optional dialog can simply be cancelled, while the
 * required-permission dialog passes its exit choice to the caller.
 */
package com.valrevan.immediateposition.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.valrevan.immediateposition.R;

import java.util.List;

public class PermissionUtil {

    public static String resolvePermission(Activity activity, String permission) {

        // A null or empty name throws RuntimeException, so one blank entry in a list passed to
        // either dialog method stops the whole dialog from being built.
        if (TextUtils.isEmpty(permission)) {
            throw new RuntimeException("are you fucking kidding me?");
        }

        int strRes;

        // Only these nine platform permission strings have their own text; any other name,
        // including other valid permissions, gets the generic unknown-permission string.
        switch (permission) {
            case "android.permission.CAMERA":
                strRes = R.string.permission_CAMERA;
                break;
            case "android.permission.CALL_PHONE":
                strRes = R.string.permission_CALL_PHONE;
                break;
            case "android.permission.RECORD_AUDIO":
                strRes = R.string.permission_RECORD_AUDIO;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                strRes = R.string.permission_ACCESS_FINE_LOCATION;
                break;
            case "android.permission.ACCESS_COARSE_LOCATION":
                strRes = R.string.permission_ACCESS_COARSE_LOCATION;
                break;
            case "android.permission.READ_CONTACTS":
                strRes = R.string.permission_READ_CONTACTS;
                break;
            case "android.permission.SEND_SMS":
                strRes = R.string.permission_SEND_SMS;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
                strRes = R.string.permission_READ_EXTERNAL_STORAGE;
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                strRes = R.string.permission_WRITE_EXTERNAL_STORAGE;
                break;
            default:
                strRes = R.string.permission_UNKOWN;
                break;
        }

        return activity.getString(strRes);
    }

    public static void showPermissionDeniedDialog(Activity activity, List<String> permissions) {

        String[] permissionName = new String[permissions.size()];
        for (int i = 0; i < permissionName.length; i++) {
            permissionName[i] = resolvePermission(activity, permissions.get(i));
            Log.d("asd", "createPermissionDeniedDialog: " + permissions.get(i));
        }

        // Each name is prefixed with a newline, so for CAMERA and SEND_SMS the message is the
        // intro text followed by two lines, one per permission; an empty list leaves only the
        // intro.
        StringBuilder sb = new StringBuilder();
        for (String name : permissionName) {
            sb.append("\n");
            sb.append(name);
        }

        String desc = activity.getString(R.string.permission_option) + sb.toString();

        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("权限")
                .setMessage(desc)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // Settings is opened before dismissing; toSetPermission catches its own
                    // failures, so the dismiss still runs.
                    toSetPermission(activity);
                    dialog.dismiss();
                }).show();
    }

    /**
     * Builds the same message as showPermissionDeniedDialog but has no cancel button: the second
     * button runs the caller's quitListener, and nothing here dismisses the dialog for that
     * choice.
     */
    public static void showRequiredPermissionDeniedDialog(Activity activity, List<String> permissions, QMUIDialogAction.ActionListener quitListener) {

        String[] permissionName = new String[permissions.size()];
        for (int i = 0; i < permissionName.length; i++) {
            permissionName[i] = resolvePermission(activity, permissions.get(i));
            Log.d("asd", "createPermissionDeniedDialog: " + permissions.get(i));
        }

        StringBuilder sb = new StringBuilder();
        for (String name : permissionName) {
            sb.append("\n");
            sb.append(name);
        }

        String desc = activity.getString(R.string.permission_option) + sb.toString();

        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("权限")
                .setMessage(desc)
                .addAction("设置", (dialog, index) -> {
                    toSetPermission(activity);
                    dialog.dismiss();
                })
                .addAction("退出", quitListener).show();
    }

    /**
     * 跳转到权限设置界面
     */
    public static void toSetPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the details screen open on this app instead of a list of apps.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {

            // A finishing activity neither launches settings nor shows any toast.
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
                Toast.makeText(activity, R.string.permission_setting_tip, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // startActivity can throw, for example ActivityNotFoundException when no screen
            // handles the intent; the user then sees the cannot-go-to-setting toast instead.
            e.printStackTrace();
            Toast.makeText(activity, R.string.cannot_go_to_setting, Toast.LENGTH_LONG).show();
        }
    }

}
