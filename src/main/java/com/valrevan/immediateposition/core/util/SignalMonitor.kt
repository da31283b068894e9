package com.valrevan.immediateposition.core.util

import android.os.Handler
import android.os.Looper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 信号监测类，用于轮询设备信号强度
 *
 * 功能：
 * - 每隔 10 秒轮询一次设备信息
 * - 连续 3 次信号 level 为 1、2 或 3，回调弹窗
 * - 一旦 level = 4 或 5，状态复位
 * - 弹窗显示后不再重复弹
 */
class SignalMonitor(
    private val carId: String,
    private val onSignalUpdate: (String) -> Unit, // 回调信号变化
    private val onShowWeakSignalDialog: () -> Unit// Popup 回调
) {
    /**
     * Results are posted here, so counters and callbacks run only on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var weakCount = 0
    private var weakSignalShown = false
    /** Bumped by stop(), so results of requests sent before it are ignored. */
    private var generation = 0
    /**
     * True only until the first result. A first weak reading is not counted, so weak, weak, weak,
     * weak counts 0, 1, 2, 3 and the dialog appears on the fourth poll.
     */
    private var firstPoll = true // 是否为首次轮询，首次结果不计入弱信号次数
    private val weakLevels = setOf("1", "2", "3")
    private val strongLevels = setOf("4", "5")

    /** 轮询任务 */
    private val pollTask = object : Runnable {
        override fun run() {
            // The next poll is scheduled only when a result arrives. A response that is not ok or
            // has an empty list skips this callback and only schedules the next poll.
            queryLevel { currentLevel ->
                onSignalUpdate(currentLevel)

                if (currentLevel in weakLevels) {
                    if (!firstPoll) weakCount++
                } else if (currentLevel in strongLevels) {
                    weakCount = 0
                } else {
                    weakCount = 0
                }

                firstPoll = false

                if (weakCount >= 3 && !weakSignalShown) {
                    // 调用回调弹窗
                    onShowWeakSignalDialog()
                    // Never reset, so the dialog appears at most once per instance.
                    weakSignalShown = true
                }

                // 每 10 秒轮询一次
                handler.postDelayed(this, 10_000)
            }
        }
    }

    /** 查询信号等级 */
    private fun queryLevel(callback: (String) -> Unit) {
        val params = CommonParams().apply {
            carIds = ArrayList<String>().apply { add(carId) }
        }
        val gen = generation
        AddressResolver.getApiService().queryDevices(params).enqueue(object :Callback<UResponse<ArrayList<Device>>>{
            override fun onResponse(call: Call<UResponse<ArrayList<Device>>?>, response: Response<UResponse<ArrayList<Device>>?>) {
                val body = response.body()
                if (body != null && body.isOk) {
                    val data = body.data
                    if (data.isNotEmpty()) {
                        val level = data.first().gmsSgLevel
                        handler.post { if (gen == generation) callback("$level") }
                        return
                    }
                }
                handler.post { if (gen == generation) handler.postDelayed(pollTask, 10_000) }
            }

            override fun onFailure(call: Call<UResponse<ArrayList<Device>>>, t: Throwable) {
                // A network failure counts as level "1", which is weak.
                handler.post { if (gen == generation) callback("1") }
            }
        })
    }

    /** 开始轮询 */
    fun start() {
        // Removes a queued run first, so repeated start() calls do not stack posts.
        stop()
        handler.post(pollTask)
    }

    /** 停止轮询 */
    fun stop() {
        // Removes queued runs. A request already sent is ignored when it returns.
        generation++
        handler.removeCallbacks(pollTask)
    }
}
