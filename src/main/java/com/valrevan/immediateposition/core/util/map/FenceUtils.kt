/*
 * Derives measurement figures for a stored fence and turns them into a display string. Type 0 is
 * treated as a circle and type 1 as a polygon, and any other type yields null throughout.
 * computeFenceMetrics prefers the positive values saved on the fence. It falls back, field by
 * field, to values measured from the fence's radius or point list. buildFenceSummary passes the
 * result to MeasureFormatter.
 */
package com.valrevan.immediateposition.core.util.map

import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.MeasureMetrics

object FenceUtils {

    @JvmStatic
    fun buildFenceSummary(
        fence: FenceManager?,
        radiusLabel: String,
        perimeterLabel: String,
        areaLabel: String
    ): String? {
        // A null fence, an unknown type, or a value that is neither stored nor measurable all give
        // null metrics, and so a null summary.
        val metrics = computeFenceMetrics(fence) ?: return null
        // Circles show radius, perimeter and area, while polygons show only perimeter and area.
        return when (fence?.type) {
            0 -> MeasureFormatter.formatRadiusPerimeterArea(
                metrics,
                radiusLabel,
                perimeterLabel,
                areaLabel
            )
            1 -> MeasureFormatter.formatPerimeterAndArea(metrics, perimeterLabel, areaLabel)
            else -> null
        }
    }

    @JvmStatic
    fun computeFenceMetrics(fence: FenceManager?): MeasureMetrics? {
        if (fence == null) return null
        val base = buildBaseMetrics(fence)
        return when (fence.type) {
            0 -> {
                // A stored radius of zero or less also makes the measured base null, so this chain
                // then ends in a null result.
                val radius = fence.radius.takeIf { it > 0 }?.toDouble()
                    ?: base?.radiusMeters
                    ?: return null
                val perimeter = fence.perimeter?.takeIf { it > 0 }
                    ?: base?.perimeterMeters
                    ?: return null
                val area = fence.area?.takeIf { it > 0 } ?: base?.areaSqMeters ?: return null
                MeasureMetrics(
                    areaSqMeters = area,
                    perimeterMeters = perimeter,
                    radiusMeters = radius,
                    selfIntersecting = base?.selfIntersecting ?: false,
                    pointCount = base?.pointCount ?: 0
                )
            }
            1 -> {
                val perimeter = fence.perimeter?.takeIf { it > 0 }
                    ?: base?.perimeterMeters
                    ?: return null
                val area = fence.area?.takeIf { it > 0 } ?: base?.areaSqMeters ?: return null
                // Base is null when the points cannot be parsed, yet stored perimeter and area
                // still produce metrics here, with pointCount 0 and selfIntersecting false.
                MeasureMetrics(
                    areaSqMeters = area,
                    perimeterMeters = perimeter,
                    radiusMeters = 0.0,
                    selfIntersecting = base?.selfIntersecting ?: false,
                    pointCount = base?.pointCount ?: 0
                )
            }
            else -> null
        }
    }

    /**
     * Measures the fence from its shape alone and ignores any stored perimeter or area.
     */
    private fun buildBaseMetrics(fence: FenceManager): MeasureMetrics? {
        return when (fence.type) {
            0 -> {
                val radius = fence.radius
                if (radius <= 0) null else PolygonMeasure.circleMetrics(radius.toDouble())
            }
            1 -> {
                val points = parsePoints(fence.points) ?: return null
                if (points.size < 3) null else PolygonMeasure.computeMetrics(points)
            }
            else -> null
        }
    }

    /**
     * Tries MapUtils first, then falls back to "lng,lat;lng,lat" text.
     * Returns null unless at least three points are found.
     */
    @JvmStatic
    fun parsePoints(points: String?): List<LatLng>? {
        if (points.isNullOrEmpty()) return null
        // A MapUtils result with fewer than three points is discarded, and the text is parsed
        // again below.
        MapUtils.parsePoints(points)?.takeIf { it.size >= 3 }?.let { return it }
        val pairs = points.split(";").filter { it.isNotBlank() }
        if (pairs.isEmpty()) return null
        val list = mutableListOf<LatLng>()
        for (pair in pairs) {
            val parts = pair.split(",")
            // A pair that is not exactly two comma-separated numbers is skipped rather than
            // failing the whole string, and the first number is taken as longitude.
            if (parts.size != 2) continue
            val a = parts[0].trim().toDoubleOrNull() ?: continue
            val b = parts[1].trim().toDoubleOrNull() ?: continue
            list.add(
                LatLng().apply {
                    longitude = a
                    latitude = b
                }
            )
        }
        // For example "1,2;3,4;x,5" keeps only two points and so returns null.
        return list.takeIf { it.size >= 3 }
    }
}
