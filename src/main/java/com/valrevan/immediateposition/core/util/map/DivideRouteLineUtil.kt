package com.valrevan.immediateposition.core.util.map

import com.baidu.mapapi.model.LatLng
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Splits a route on the Baidu map into short steps, so that a car can be moved along it smoothly.
 */
object DivideRouteLineUtil {

    /**
     * Filled by divideRouteLine: for each route index, the points of the divided segment that
     * starts there, so that a point of the divided line can be traced back to the route.
     */
    @JvmField
    val mDivideRouteLineMap: MutableMap<Int, List<LatLng>> = LinkedHashMap()

    /**
     * The route's points with each segment cut into pieces of at most step degrees (in latitude
     * or longitude); the first and last points are kept. Example: a segment 0.0005 degrees long
     * with a step of 0.0001 becomes 5 pieces.
     */
    @JvmStatic
    fun divide(points: List<LatLng>, step: Double): List<LatLng> {
        val result = ArrayList<LatLng>()
        if (points.isEmpty()) return result
        result.add(points[0])
        for (i in 1 until points.size) {
            val from = points[i - 1]
            val to = points[i]
            val span = max(abs(to.latitude - from.latitude), abs(to.longitude - from.longitude))
            val pieces = max(1, ceil(span / step).toInt())
            for (k in 1..pieces) {
                val f = k.toDouble() / pieces
                result.add(LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f))
            }
        }
        return result
    }

    /**
     * Like divide, and records in mDivideRouteLineMap which route segment each piece came from.
     */
    @JvmStatic
    fun divideRouteLine(points: List<LatLng>, step: Double): MutableList<LatLng> {
        mDivideRouteLineMap.clear()
        val result = ArrayList<LatLng>()
        if (points.isEmpty()) return result
        result.add(points[0])
        for (i in 1 until points.size) {
            val segment = divide(listOf(points[i - 1], points[i]), step)
            mDivideRouteLineMap[i - 1] = segment
            result.addAll(segment.drop(1))
        }
        return result
    }

    /**
     * The rotation of a north-pointing arrow on the Baidu map (degrees, anticlockwise) that heads
     * from one point to the next.
     */
    @JvmStatic
    fun getAngle(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val bearing = Math.toDegrees(atan2(sin(dLng) * cos(lat2), cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)))
        return (360.0 - (bearing + 360.0) % 360.0) % 360.0
    }
}
