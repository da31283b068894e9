/*
 * Wraps a Polyline that is already on the Google map and replaces its whole point list on each
 * update. Both point setters use the same thinning as GooglePolylineOptions, capped at 4000 points
 * and always keeping the final point. Colour data passed to setPointsWithColors is ignored, so the
 * line keeps whatever colour it already has.
 */
package com.valrevan.immediateposition.map.google

import com.google.android.gms.maps.model.Polyline
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.map.core.BasePolyline
import kotlin.math.ceil

class GooglePolylineOverlay(private val polyline: Polyline) : BasePolyline(polyline) {
    companion object {
    }

    private fun downsample(
        points: List<LatLng>
    ): List<LatLng> {

        if (points.size <= 4000) return points

        // 因为 lastIndex 必定保留，所以只需要在中间挑最多 3998 个点
        val step = ceil(
            (points.size - 1) / 3999.toDouble()
        ).toInt().coerceAtLeast(1)

        // Example: 8000 points give a step of ceil(7999 / 3999) = 3, so indices 0 to 7998 (2667
        // points) are kept, plus the last point, for 2668.
        val result = mutableListOf<LatLng>()

        var i = 0
        while (i < points.lastIndex) {
            result.add(points[i])
            i += step
        }

        // 最后一个点必须保留（轨迹终点）
        result.add(points.last())

        return result
    }

    override fun destroy() {
        polyline.remove()
    }


    override fun setPoints(positions: List<LatLng>) {
        // 点数超过 4000 时抽稀
        val sampled = downsample(positions)
        // Assigning points replaces the polyline's previous points entirely rather than appending
        // to them.
        polyline.points = MapUtils.toGoogleLatLngList(sampled)
    }

    override fun setPointsWithColors(
        positions: List<LatLng>,
        bitmapList: List<Any>,
        index: IntArray
    ) {
        // 不处理颜色，仅绘制连续的轨迹线
        val sampled = downsample(positions)
        polyline.points = MapUtils.toGoogleLatLngList(sampled)
    }
}
