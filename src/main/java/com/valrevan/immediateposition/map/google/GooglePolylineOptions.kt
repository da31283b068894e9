/*
 * Builds a Google PolylineOptions for a track. setPoints thins the input to at most 4000 points
 * and records, for each kept point, its index in the original list. setColors uses those indices
 * to give each segment the type of the point where that segment starts, then applies only the
 * first segment's colour together with a fixed width and geodesic drawing. setPoints must
 * therefore run before setColors, or the type list is used without mapping.
 */
package com.valrevan.immediateposition.map.google

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.PolylineOptions
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2
import kotlin.math.ceil

class GooglePolylineOptions : PolylineOptions2 {

    private val mPolylineOptions = PolylineOptions()

    override fun getTag(): Any {
        return mPolylineOptions
    }

    companion object {

    }

    /**
     * Original-list index of each sampled point, in order. It stays empty until setPoints runs.
     */
    private var mPositionIndices: List<Int> = emptyList()

    override fun setPoints(positions: List<LatLng>) {
        //保存映射
        val sampled = splitPositions(positions)
        mPositionIndices = sampled.map { it.first }
        val mPositions = sampled.map { it.second }
        val l = MapUtils.toGoogleLatLngList(mPositions)
        //画路线 在覆盖物层之上
        mPolylineOptions.zIndex(999F)
        mPolylineOptions.addAll(l)
    }

    override fun setColor(color: Int) {

    }

    override fun width(width: Int) {
        mPolylineOptions.width(width.toFloat())
    }
    private fun splitPositions(
        points: List<LatLng>
    ): List<Pair<Int, LatLng>> {

        // Up to 4000 points are kept unchanged, each paired with its own index.
        if (points.size <= 4000) {
            return points
                .mapIndexed { index, latLng -> index to latLng }
        }

        // Example: 10000 points give ceil(9999 / 3999) = 3, so indices 0, 3, …, 9996 (3333 points)
        // are kept, plus 9999, for 3334 in total.
        val step = ceil(
            (points.size - 1) / 3999.toDouble()
        ).toInt().coerceAtLeast(1)

        val result = mutableListOf<Pair<Int, LatLng>>()

        // lastIndex is excluded here so that the final point is added exactly once below, whatever
        // the step.
        for (i in 0 until points.lastIndex step step) {
            result.add(i to points[i])
        }

        result.add(points.lastIndex to points.last())

        return result
    }

    override fun setColors(
        bitmapList: List<Any>,
        index: List<Int>
    ) {
        // An empty type list changes nothing, not even the default colour or the width.
        if (index.isEmpty()) return

        val appContext = Utils.getApp()

        val apiAvailability = GoogleApiAvailability.getInstance()
        val isGoogle =
            apiAvailability.isGooglePlayServicesAvailable(appContext) ==
                    ConnectionResult.SUCCESS

        val isHuawei =
            Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

        // 默认颜色（绿色）
        mPolylineOptions.color(0xFF00FF00.toInt())

        // 只有 Google + 非 HUAWEI 才启用样式
        if (isGoogle && !isHuawei) {

            val spans = ArrayList<Int>()

            // One colour per segment between sampled points: 0 is green, 1 yellow, 2 red, anything
            // else green. Maps 18.0.2 has no style spans, so the line takes its first segment's colour.
            mapIndices(index).forEach { type ->
                val color = when (type) {
                    0 -> 0xFF00FF00.toInt()
                    1 -> 0xFFFFFF00.toInt()
                    2 -> 0xFFFF0000.toInt()
                    else -> 0xFF00FF00.toInt()
                }
                spans.add(color)
            }

            spans.firstOrNull()?.let { mPolylineOptions.color(it) }
        }

        // These come after any width() call, so a fixed width of 15 overrides it when setColors
        // runs last.
        mPolylineOptions.width(15.0f)
        mPolylineOptions.geodesic(true)
    }

    /**
     * Gives one type per segment between consecutive sampled points, taken from the segment's
     * starting point. Example: indices [0, 3, 6, 9] with 10 types give the types at 0, 3 and 6.
     */
    private fun mapIndices(type: List<Int>): List<Int> {
        // 采样点不足两个时直接返回原类型列表
        if (mPositionIndices.size < 2) {
            // This covers the case where setPoints has not run or kept one point, and the type
            // list is then returned unmapped.
            return type
        }
        val result = mutableListOf<Int>()
        for (i in 1 until mPositionIndices.size) {
            val prevIndex = mPositionIndices[i - 1]

            // 只取“上一段终点”的类型
            // 保护 -- 差分点 在 [0, 类型.size-1] 之间
            val safeIndex = prevIndex.coerceIn(0, type.lastIndex)

            result.add(type[safeIndex])
        }
        return result
    }
}
