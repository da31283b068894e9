/*
 * Runs as a no-argument callback: when enabled, it flips the restricted-drive warning checkbox on
 * the given settings activity, and in every case it marks that activity as modified.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

internal class ToggleDriveWarning(
    private val enabled: Boolean,
    private val activity: AlarmRecordSettingActivity
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            AlarmRecordSettingActivity.bindingOf(activity).scRestrictedDriveWarning.let { checkbox ->
                checkbox.isChecked = !checkbox.isChecked
            }
        }
        AlarmRecordSettingActivity.setModified(activity, true)
    }
}
