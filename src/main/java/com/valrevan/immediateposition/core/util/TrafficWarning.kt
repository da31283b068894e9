/*
 * Shows a data-usage reminder popup for a device based on its dataStatus, with a message built
 * from its used and total data sizes. One flag, warningShown, allows only one popup at a time.
 * showPopup sets it, and WarningDismissListener clears it when the popup is dismissed.
 * warnDataUsageOnce shows popups for statuses 2 and 3 but attaches the callback only for 3.
 * warnDataUsage attaches it for both and runs it directly for other statuses.
 */
package com.valrevan.immediateposition.core.util

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.TrafficReminderPop

object TrafficWarning {
    /**
     * While true, showPopup returns without showing anything and without attaching the caller's
     * callback, so that callback never runs for the call.
     */
    private var warningShown = false

    fun warnDataUsageOnce(context: Context, device: Device?, callback: () -> Unit) {
        val d = device ?: return
        when (d.dataStatus) {
            // For status 2 the popup gets no callback, and nothing else runs the caller's
            // callback.
            2 -> {
                val msg = formatMessage(2, d) ?: return
                showPopup(context, 0, msg)
            }

            3 -> {
                val msg = formatMessage(3, d) ?: return
                showPopup(context, 0, msg, callback = callback)
            }

            else -> { }
        }
    }

    /**
     * The callback is either attached to the popup or run directly. It is skipped only for a null
     * device or while another warning is showing.
     */
    fun warnDataUsage(context: Context, device: Device?, callback: () -> Unit) {
        val d = device ?: return
        when (d.dataStatus) {
            2 -> {
                val msg = formatMessage(2, d) ?: return
                // Status 2 uses popup type 1 here, while warnDataUsageOnce uses type 0 for the
                // same status.
                showPopup(context, 1, msg, callback = callback)
            }

            3 -> {
                val msg = formatMessage(3, d) ?: return
                showPopup(context, 0, msg, callback = callback)
            }

            else -> callback()
        }
    }

    /**
     * confirmText falls back to tips_not_wifi_confirm when null.
     */
    private fun showPopup(
        context: Context,
        type: Int,
        message: String,
        confirmText: String? = null,
        callback: (() -> Unit)? = null
    ) {
        if (warningShown) return
        warningShown = true
        val pop = TrafficReminderPop(
            context,
            confirmText ?: StringUtils.getString(R.string.tips_not_wifi_confirm),
            type,
            content = message
        )
        // When the callback fires is decided by TrafficReminderPop's onSuccess.
        if (callback != null) pop.onSuccess(callback)
        // Back presses and outside touches are disabled, so the popup closes only through its own
        // controls. The dismiss listener then resets the flag.
        XPopup.Builder(context)
            .setPopupCallback(WarningDismissListener())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(pop)
            .show()
    }

    /**
     * Status 2 maps to data_warning_1 and status 3 to data_warning_2. The format arguments are
     * used size, then total size. Any other status returns null.
     */
    private fun formatMessage(status: Int, device: Device): String? {
        val resId = when (status) {
            2 -> R.string.data_warning_1
            3 -> R.string.data_warning_2
            else -> null
        }
        return resId?.let {
            String.format(StringUtils.getString(it), device.usedDataSize, device.totalDataSize)
        }
    }

    class WarningDismissListener : SimpleCallback() {
        override fun onDismiss(view: BasePopupView?) {
            super.onDismiss(view)
            // Clearing the flag on dismiss lets the next warning show.
            setWarningShown(false)
        }
    }

    /**
     * Setting true suppresses every popup until it is cleared here or by a dismiss.
     */
    fun setWarningShown(shown: Boolean) {
        warningShown = shown
    }
}
