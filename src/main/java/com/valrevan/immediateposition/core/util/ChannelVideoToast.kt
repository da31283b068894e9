/*
 * Polls the server about once a second, for up to 30 seconds, for live video on one device
 * channel. The first response that is OK with status "0" stops the polling, calls onSuccess on the
 * listener, and fades a confirmation text in and then out. startCountdown resets the flags and
 * starts polling. cancelCountdown marks the toast dismissed and stops the timer. The response
 * callback reads both flags, so late replies do nothing. If time runs out, the listener gets
 * onFail and a timeout toast is shown.
 */
package com.valrevan.immediateposition.core.util

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.map.VideoResp
import com.valrevan.immediateposition.data.entity.video.MachineChannel
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChannelVideoToast(val mToastTextView: TextView, val mMachineChannel: MachineChannel, val listener : PlayerStateListener?) {
    /**
     * Set only by cancelCountdown. The callback, fadeOutToast and hideToast all check it, so a
     * cancelled toast is not animated or hidden afterwards.
     */
    private var dismissed = false
    /**
     * Ticks do not wait for earlier replies, so several requests can succeed. This flag lets only
     * the first success run.
     */
    private var succeeded = false
    /**
     * 30 000 ms total with a 1000 ms interval, so about 30 requests at most, possibly in flight at
     * the same time.
     */
    private val countDownTimer = object : CountDownTimer((30 * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            requestVideo(mMachineChannel.deviceId, mMachineChannel.tag)
        }

        // Runs only if cancel() was never called, either by a success or by cancelCountdown.
        override fun onFinish() {
            listener?.onFail()
            ToastUtils.showShort(R.string.request_video_timeout)
        }
    }

    fun cancelCountdown(){
        dismissed = true
        countDownTimer.cancel()
    }

    fun requestVideo(deviceId: String, tag: String) {
        val request = VideoResp()
        request.deviceId = deviceId
        request.channelNumber = mMachineChannel.channelNumber
        request.tag = tag
        AddressResolver.apiService.realVideosBylastPtsTag(request)
            .enqueue(object : Callback<UResponse<VideoResp>> {
            override fun onResponse(call: Call<UResponse<VideoResp>>?, response: Response<UResponse<VideoResp>>?) {
                val body = response?.body()
                if (body != null) {
                    if (body.isOk && "0" == body.data.status) {
                        // Replies from earlier ticks can arrive after a success or a cancel.
                        // Returning here stops them from repeating the listener call and the
                        // animation.
                        if(dismissed || succeeded) return
                        succeeded = true

                        countDownTimer.cancel()
                        listener?.onSuccess()

                        mToastTextView.visibility = View.VISIBLE
                        // Starting at alpha 0 lets the following 200 ms animation fade the text
                        // in.
                        mToastTextView.alpha = 0f
                        mToastTextView.setText(R.string.request_send_successfully)

                        // 淡入
                        mToastTextView.animate()
                            .alpha(1f)
                            .setDuration(200)
                            .start()

                        // 1秒后淡出
                        mToastTextView.postDelayed({ fadeOutToast(this@ChannelVideoToast) }, 1000)
                    }
                }
            }

            // A failed call is ignored; the next tick sends a new request until the timer
            // finishes.
            override fun onFailure(call: Call<UResponse<VideoResp>>?, t: Throwable?) {
            }
        })
    }

    /** 淡出并隐藏 */
    private fun fadeOutToast(toast: ChannelVideoToast) {
        if (toast.dismissed) return
        toast.mToastTextView.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { hideToast(toast) }
            .start()
    }

    /** 隐藏视图 */
    private fun hideToast(toast: ChannelVideoToast) {
        if (!toast.dismissed) {
            toast.mToastTextView.visibility = View.GONE
        }
    }

    /**
     * Clearing both flags lets the same instance be reused after a success or a cancel.
     */
    fun startCountdown() {
        dismissed = false
        succeeded = false
        countDownTimer.start()
    }
}
