/*
 * Polls the result of a sent command by its serial number, once a second for up to 10 seconds, and
 * reports success or failure to a listener. Each tick sends controlRes(serNO, 2). Code 10 succeeds
 * and codes 2, 4 and 11 fail. Any other code waits for the next tick. A network error or the timer
 * running out also fails. The finished flag allows at most one report per timer. release nulls the
 * listener, so a replaced waiter's later results go nowhere.
 */
package com.valrevan.immediateposition.core.util

import android.os.CountDownTimer
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.command.ControlRes
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommandWaiter {
    /**
     * Nulled by release. Every report goes through ?., so a released waiter stays silent while its
     * timer keeps running.
     */
    private var listener: PlayerStateListener?
    private var resCode = 0

    /**
     * serNO must be non-null, or the !! throws before any polling starts.
     */
    fun startPolling(serNO: String?) {
        // 创建限时 10 秒，间隔 1 秒的定时器
        PollTimer(serNO!!).start()
    }

    /**
     * The timer is not cancelled here. Polling continues until a result or the timeout, just
     * without notifications.
     */
    fun release() {
        listener = null
    }

    constructor(listener: PlayerStateListener?) {
        this.listener = listener
    }

    /**
     * Inner class, so it reads the outer listener at report time and sees a release made after
     * start.
     */
    internal inner class PollTimer : CountDownTimer {
        private val serNO: String
        /**
         * Set by whichever outcome comes first. Requests already sent can still answer after
         * cancel(), so later callbacks check this flag and return.
         */
        private var finished = false

        /**
         * 10000 ms total with a 1000 ms interval. CountDownTimer ticks right after start, so about
         * ten requests are sent.
         */
        constructor(serNO: String) : super(10000, 1000) {
            this.serNO = serNO
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick sends a new request without waiting for the previous one, so responses may
            // overlap or arrive out of order.
            AddressResolver.getApiService().controlRes(serNO, 2).enqueue(PollCallback())
        }

        override fun onFinish() {
            // 如果在这行执行，则说明定时器在规定时间内（10 秒）没有收到终端指令反馈
            // 通知 UI 播放失败
            if (finished) return
            finished = true
            listener?.onFail()
        }

        internal inner class PollCallback : Callback<UResponse<ControlRes>?> {
            override fun onResponse(
                call: Call<UResponse<ControlRes>?>,
                response: Response<UResponse<ControlRes>?>,
            ) {
                if (finished) return
                if (AppCommonUtils.hasResponseData(response)) {
                    resCode = response.body()!!.data!!.resCode
                    // Any code outside 2, 4, 10 and 11 leaves finished false, and the next tick
                    // polls again.
                    if (resCode == 4 || resCode == 11 || resCode == 2) {
                        // 此处说明终端反馈失败，通知 UI 播放失败
                        finished = true
                        listener?.onFail()
                        // cancel() stops further ticks and keeps onFinish from running.
                        cancel()
                    } else if (resCode == 10) {
                        // 此处说明终端反馈成功，通知 UI 播放成功
                        finished = true
                        listener?.onSuccess()
                        cancel()
                    }
                }

                // 此处未接收到终端的反馈，等待下一次轮询
            }

            /**
             * One failed request ends the wait, even when ticks remain.
             */
            override fun onFailure(call: Call<UResponse<ControlRes>?>, t: Throwable) {
                // 如果在这行执行，则说明接口调用失败，通知 UI 播放失败
                if (finished) return
                finished = true
                listener?.onFail()
                cancel()
            }
        }
    }

}
