// Stand-in for me.dorvilia.easypermission.callback.DeniedCallback (made-up permission library, no registry serves it): told which asked permissions were refused.
package me.dorvilia.easypermission.callback;

import java.util.List;

public interface DeniedCallback {

    /**
     * @param deniedPermissions       every permission that was refused
     * @param alwaysDeniedPermissions those of them that the system will no longer ask for
     *                                ("don't ask again"), which only the app settings can grant
     */
    void onDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions);
}
