/*
 * Builds arrays of permission strings for three features. The Bluetooth and camera lists keep only
 * the permissions the context currently lacks, checked one by one with ContextCompat. The
 * camera-plus-storage list is chosen by SDK level without checking grants. Each call returns a new
 * array, which is empty when nothing is missing.
 */
package com.valrevan.immediateposition.core.util.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionLists {
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static String[] settingsPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    /**
     * Checked in this order by getMissingBluetoothPermissions, so denied entries appear in the
     * result in the same order.
     */
    private static String[] bluetoothPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Collects each denied entry of bluetoothPermissions, then on Android 12 (S) and above also
     * the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions, which do not exist below that
     * level.
     */
    public static String[] getMissingBluetoothPermissions(Context context) {

        List<String> missing = new ArrayList<>();

        for (String p : bluetoothPermissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) {
                missing.add(p);
            }
        }

        /** Android 12 拓展权限 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                missing.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                missing.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        // Returns an empty array when every permission is granted, so callers can test the length
        // instead of null.
        return missing.toArray(new String[missing.size()]);
    }

    /**
     * Returns an array of zero or one element: CAMERA only when it is denied.
     */
    public static String[] getMissingCameraPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            missing.add(Manifest.permission.CAMERA);
        }

        return missing.toArray(new String[missing.size()]);
    }


    /**
     * Does not check grants. On TIRAMISU and above this gives [CAMERA, READ_MEDIA_IMAGES]; below
     * it gives [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE].
     */
    public static String[] getCameraAndStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return permissions.toArray(new String[0]); // 返回权限数组
    }

}
