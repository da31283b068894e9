// Stand-in for me.dorvilia.easypermission.callback.GrantCallback (made-up permission library, no registry serves it): told when every asked permission is granted.
package me.dorvilia.easypermission.callback;

public interface GrantCallback {

    void onGranted();
}
