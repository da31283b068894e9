/*
 * Sends a video wake-up request for a device and hands a CommandWaiter the serial number it
 * returns, so the waiter can poll for the command result. The request goes out only when
 * AppCommonUtils.isMachineType265Or393 accepts the device and shouldSend is true; otherwise the
 * listener succeeds at once. The latest listener is kept in callback, and SendCallback ignores any
 * reply whose listener is no longer that one. A newer sendCommand or a reset therefore makes
 * earlier replies do nothing.
 */
package com.valrevan.immediateposition.core.util

import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.command.CommandSend
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CommandSender {
    /**
     * Latest listener passed to sendCommand. SendCallback compares against it by identity to drop
     * stale replies.
     */
    private var callback: PlayerStateListener? = null
    /**
     * Waiter for the command in flight. The old one is released before it is replaced, so it stops
     * notifying its listener.
     */
    @JvmStatic
    var session: CommandWaiter? = null

    /**
     * Clearing callback makes any pending SendCallback return early, and release silences the
     * current waiter.
     */
    fun reset() {
        session?.release()
        session = null
        callback = null
    }

    fun sendCommand(
        device: Device?, shouldSend: Boolean, listener: PlayerStateListener?,
    ) {
        // A null device fails at once and leaves callback unchanged, so an earlier pending request
        // stays current.
        if (device == null) {
            listener?.onFail()
            return
        }
        callback = listener
        if (AppCommonUtils.isMachineType265Or393(device) && shouldSend) {
            val common = CommonParams()
            common.carId = device.carId
            AddressResolver.getApiService().videoWakeUp(common)
                .enqueue(
                    SendCallback(listener)
                )
        } else {
            listener?.onSuccess()
        }
    }

    class SendCallback : Callback<UResponse<CommandSend>> {
        private val listener: PlayerStateListener?

        constructor(listener: PlayerStateListener?) {
            this.listener = listener
        }

        override fun onResponse(
            call: Call<UResponse<CommandSend>?>,
            response: Response<UResponse<CommandSend>?>,
        ) {
            // Another sendCommand or a reset has happened since this request was sent, so this
            // reply is ignored.
            if (listener !== CommandSender.callback) return
            if (AppCommonUtils.hasResponseData(response)) {
                val data = response.body()?.data
                val serNO = data?.getSerNO()
                CommandSender.session?.release()
                CommandSender.session = CommandWaiter(listener)
                // Without a serial number the new waiter is stored, but no polling starts.
                if (serNO != null) {
                    CommandSender.session?.startPolling(serNO)
                }
            } else {
                // A response without data shows a toast and reports failure to the listener.
                ToastUtils.showShort(R.string.command_server_error)
                listener?.onFail()
            }
        }

        override fun onFailure(call: Call<UResponse<CommandSend>?>, t: Throwable) {
            // Network failures of stale requests are ignored in the same way as their responses.
            if (listener !== CommandSender.callback) return
            listener?.onFail()
        }
    }

}
