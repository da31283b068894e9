// Stand-in for me.dorvilia.easypermission.EasyPermissionHelper (made-up permission library, no registry serves it): runtime permission requests through an activity.
package me.dorvilia.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import me.dorvilia.easypermission.callback.DeniedCallback;
import me.dorvilia.easypermission.callback.GrantCallback;

/**
 * Asks the activity for the permissions that are not granted yet and hands the outcome to the
 * callbacks; the activity passes its permission results on through
 * {@link #onRequestPermissionsResult(int, String[], int[])}. One request is pending at a time: a
 * new check replaces an unanswered one.
 */
public class EasyPermissionHelper {

    private static final int REQUEST_CODE = 0x5e1;

    private Activity activity;
    private GrantCallback grantCallback;
    private DeniedCallback deniedCallback;
    private String[] pendingPermissions;

    public EasyPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void checkPermissions(GrantCallback grantCallback, DeniedCallback deniedCallback, String... permissions) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            clearPending();
            if (grantCallback != null) {
                grantCallback.onGranted();
            }
            return;
        }
        this.grantCallback = grantCallback;
        this.deniedCallback = deniedCallback;
        this.pendingPermissions = permissions;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingPermissions == null || activity == null) {
            return;
        }
        GrantCallback grant = grantCallback;
        DeniedCallback denied = deniedCallback;
        String[] asked = pendingPermissions;
        clearPending();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> alwaysDenied = new ArrayList<>();
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            deniedPermissions.add(permission);
            if (wasAnswered(permission, permissions, grantResults)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                alwaysDenied.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            if (grant != null) {
                grant.onGranted();
            }
        } else if (denied != null) {
            denied.onDenied(deniedPermissions, alwaysDenied);
        }
    }

    /**
     * A request left unanswered (the system dropped it) is checked again on return: if the
     * permissions were granted meanwhile, for example in the app settings, the grant is reported.
     */
    public void onResume() {
        if (pendingPermissions == null || activity == null) {
            return;
        }
        for (String permission : pendingPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        GrantCallback grant = grantCallback;
        clearPending();
        if (grant != null) {
            grant.onGranted();
        }
    }

    public void onDestroy() {
        clearPending();
        activity = null;
    }

    private static boolean wasAnswered(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private void clearPending() {
        grantCallback = null;
        deniedCallback = null;
        pendingPermissions = null;
    }
}
