package com.valrevan.immediateposition.data.entity.map

/**
 * Measured size of a drawn fence: area in m², perimeter and radius in m, whether the polygon
 * crosses itself, and how many points it has. A circle has a radius; a polygon keeps radius 0.
 */
data class MeasureMetrics(
    val areaSqMeters: Double = 0.0,
    val perimeterMeters: Double = 0.0,
    val radiusMeters: Double = 0.0,
    val selfIntersecting: Boolean = false,
    val pointCount: Int = 0
) {
    constructor(
        area: Double,
        perimeter: Double,
        selfIntersecting: Boolean = false,
        pointCount: Int = 0,
        radius: Double = 0.0
    ) : this(
        areaSqMeters = area,
        perimeterMeters = perimeter,
        radiusMeters = radius,
        selfIntersecting = selfIntersecting,
        pointCount = pointCount
    )
}
