package com.valrevan.immediateposition.impl

/**
 * Told when the "permission_change" broadcast arrives: the screens ask the user to grant the
 * changed permissions again.
 */
interface PermissionChangeListener {

    fun onPermissionChanged() {
        showPermissionDialog()
    }

    fun showPermissionDialog() {
    }
}
