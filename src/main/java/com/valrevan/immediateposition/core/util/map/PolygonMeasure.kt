/*
 * Measures polygons drawn as lists of latitude/longitude points: area, perimeter, circle metrics,
 * self-intersection, and the simple rings an outline breaks into. Geometric tests run on a local
 * plane in meters, made by projecting points around their mean latitude and longitude with a
 * 6378137 m radius, and results are mapped back with the inverse formula. When an outline crosses
 * itself, buildPolygons tries JTS noding plus polygonization, then a recursive bowtie split, then
 * buffer(0), and uses overlap and area checks to pick one. Polygon areas come from SphericalUtil
 * on each ring, and the only shared state is one GeometryFactory.
 */
package com.valrevan.immediateposition.core.util.map

import com.google.maps.android.SphericalUtil
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.MeasureMetrics
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.MultiLineString
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.operation.polygonize.Polygonizer
import org.locationtech.jts.operation.union.UnaryUnionOp

object PolygonMeasure {

    /**
     * Built once and reused for every JTS line, ring and polygon created in this object.
     */
    private val geometryFactory = GeometryFactory()

    /**
     * Planar disc area; a 10 m radius gives about 314.16 m².
     */
    @JvmStatic
    fun circleArea(radiusMeters: Double): Double {
        return Math.PI * radiusMeters * radiusMeters
    }

    /**
     * Only area, perimeter and radius are passed, so the other MeasureMetrics fields keep their
     * defaults.
     */
    @JvmStatic
    fun circleMetrics(radiusMeters: Double): MeasureMetrics {
        return MeasureMetrics(
            area = circleArea(radiusMeters),
            perimeter = circleCircumference(radiusMeters),
            radius = radiusMeters
        )
    }

    /**
     * A 10 m radius gives about 62.83.
     */
    @JvmStatic
    fun circleCircumference(radiusMeters: Double): Double {
        return 2.0 * Math.PI * radiusMeters
    }

    /**
     * Fewer than three points yield no ring, and an outline without crossings comes back as the
     * single ring it already is. A crossing outline goes through buildPolygons, so the result
     * matches the rings computeArea sums.
     */
    @JvmStatic
    fun toRings(points: List<LatLng>): List<List<LatLng>> {
        if (points.size < 3) {
            return emptyList()
        }
        if (!isSelfIntersecting(points)) {
            return listOf(points)
        }
        return buildPolygons(points)
    }

    /**
     * Makes the same decision as toRings: one spherical area for a simple outline, otherwise the
     * sum of each split ring's area. Lobes wound in opposite directions therefore add up instead
     * of cancelling.
     */
    @JvmStatic
    fun computeArea(points: List<LatLng>): Double {
        if (points.size < 3) {
            return 0.0
        }
        if (!isSelfIntersecting(points)) {
            return computeRingArea(points)
        }
        return buildPolygons(points).sumOf { computeRingArea(it) }
    }

    /**
     * The modulo closes the loop with the edge from the last point back to the first. Two points A
     * and B 100 apart therefore give 200, because both directions are counted.
     */
    @JvmStatic
    fun computePerimeter(points: List<LatLng>): Double {
        if (points.size < 2) {
            return 0.0
        }
        var total = 0.0
        for (i in points.indices) {
            val a = points[i]
            val b = points[(i + 1) % points.size]
            total += MapUtils.distance(a.latitude, a.longitude, b.latitude, b.longitude)
        }
        return total
    }

    /**
     * Calls isSelfIntersecting separately from computeArea, which runs the same check internally;
     * pointCount is the raw size, repeats included.
     */
    @JvmStatic
    fun computeMetrics(points: List<LatLng>): MeasureMetrics {
        return MeasureMetrics(
            area = computeArea(points),
            perimeter = computePerimeter(points),
            selfIntersecting = isSelfIntersecting(points),
            pointCount = points.size
        )
    }

    /**
     * A triangle cannot cross itself, so checks begin at four points. Edge k runs from point k to
     * point k+1, wrapping to point 0, and every pair of non-adjacent edges is tested with the
     * default 0.05 tolerance. Adjacent edges share a vertex and would always report a touch. With
     * four points only edges 0/2 and 1/3 are compared.
     */
    @JvmStatic
    fun isSelfIntersecting(points: List<LatLng>): Boolean {
        if (points.size < 4) {
            return false
        }
        val coords = toPlanarCoordinates(points)
        for (i in coords.indices) {
            val a1 = coords[i]
            val a2 = coords[(i + 1) % coords.size]
            for (j in i + 1 until coords.size) {
                // The (j + 1) % size == i case skips the last edge against edge 0, since both meet
                // at point 0.
                if (j == i || (j + 1) % coords.size == i || (i + 1) % coords.size == j) {
                    continue
                }
                val b1 = coords[j]
                val b2 = coords[(j + 1) % coords.size]
                if (segmentsIntersect(a1, a2, b1, b2)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Equirectangular projection in meters around the mean point: x = Δlon·cos(meanLat)·R, y =
     * Δlat·R. A point 0.001° north of the mean lands at y ≈ 111.3. The inverse mappings need the
     * same mean values, so callers recompute them from the same list.
     */
    private fun toPlanarCoordinates(points: List<LatLng>): List<Coordinate> {
        val avgLat = Math.toRadians(points.map { it.latitude }.average())
        val avgLng = Math.toRadians(points.map { it.longitude }.average())
        val cosLat = cos(avgLat)
        return points.map { latLng ->
            val x = (Math.toRadians(latLng.longitude) - avgLng) * cosLat * 6378137.0
            val y = (Math.toRadians(latLng.latitude) - avgLat) * 6378137.0
            Coordinate(x, y)
        }
    }

    private fun buildPolygons(points: List<LatLng>): List<List<LatLng>> {
        // Noding and polygonizing is tried first, and any non-empty result wins without further
        // checks.
        val viaUnion = buildPolygonsViaUnion(points)
        if (viaUnion.isNotEmpty()) {
            return viaUnion
        }

        // Bowtie 拆分优先于 buffer(0)
        val viaSplit = splitIntoPolygons(points)
        // Split rings are accepted only if no pair overlaps; rings that share only the crossing
        // vertex do not count as overlapping.
        if (viaSplit.isNotEmpty() && !hasOverlappingRings(viaSplit)) {
            return viaSplit
        }

        val viaBuffer = buildPolygonsViaBuffer(points)
        // The buffer(0) output is kept unless isBadSplit finds that its first ring covers much
        // less area than the split rings.
        if (viaBuffer.isNotEmpty() && !isBadSplit(viaBuffer[0], points, viaSplit)) {
            return viaBuffer
        }

        // Otherwise the split rings are preferred even if they overlap, and failing that the
        // buffer result is returned, which may be empty.
        return if (viaSplit.isNotEmpty()) viaSplit else viaBuffer
    }

    /**
     * buffer(0) rebuilds the crossing outline as valid JTS geometry. Only each polygon's exterior
     * ring is kept, so holes are dropped, and rings that still cross themselves are discarded. Any
     * JTS exception yields an empty list so buildPolygons moves on.
     */
    private fun buildPolygonsViaBuffer(points: List<LatLng>): List<List<LatLng>> {
        return try {
            val avgLat = Math.toRadians(points.map { it.latitude }.average())
            val avgLng = Math.toRadians(points.map { it.longitude }.average())
            val cosLat = cos(avgLat)
            val source = bufferedPolygon(points)
            val polygons = polygonRings(source, avgLat, avgLng, cosLat)
                .map { removeDuplicates(it) }
                .filter { it.size >= 3 }
                .filterNot { isSelfIntersecting(it) }
            polygons
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * JTS rings must end on their start coordinate, hence the appended first point. The input has
     * at least four points here, because buildPolygons only runs for crossing outlines.
     */
    private fun bufferedPolygon(points: List<LatLng>): Geometry {
        val coords = toPlanarCoordinates(points).toMutableList()
        coords.add(coords.first())
        return geometryFactory.createPolygon(geometryFactory.createLinearRing(coords.toTypedArray())).buffer(0.0)
    }

    /**
     * JTS 联合：对各边做 union 打断后，由 Polygonizer 输出各个面。
     */
    private fun buildPolygonsViaUnion(points: List<LatLng>): List<List<LatLng>> {
        // Each edge becomes a two-point LineString; the union cuts them where they cross, and
        // Polygonizer closes faces from the pieces. For the bowtie (0,0),(2,2),(2,0),(0,2), edges
        // 0 and 2 are cut at (1,1), giving triangles (1,1),(2,2),(2,0) and (1,1),(0,2),(0,0).
        // Exceptions yield an empty list.
        return try {
            val avgLat = Math.toRadians(points.map { it.latitude }.average())
            val avgLng = Math.toRadians(points.map { it.longitude }.average())
            val cosLat = cos(avgLat)
            val coords = toPlanarCoordinates(points)
            // Fewer than four points skip polygonization, since a triangle cannot cross itself.
            if (coords.size < 4) {
                return emptyList()
            }
            val sourceLines = Array(coords.size) { index ->
                geometryFactory.createLineString(arrayOf(coords[index], coords[(index + 1) % coords.size]))
            }
            val noded = UnaryUnionOp.union(geometryFactory.createGeometryCollection(sourceLines))
            val polygonizer = Polygonizer()
            addLines(polygonizer, noded)
            // Polygonizer returns a raw collection whose members are Polygons, hence the unchecked
            // cast.
            @Suppress("UNCHECKED_CAST")
            val polygons = polygonizer.polygons as Collection<Polygon>
            // Only exterior rings are converted back; rings left with fewer than three distinct
            // points after the closing repeat is removed are dropped.
            polygons
                .map { polygon ->
                    toLatLngRing(polygon.exteriorRing.coordinates, avgLat, avgLng, cosLat)
                }
                .map { removeDuplicates(it) }
                .filter { it.size >= 3 }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Recursively flattens the union result into the polygonizer; geometry types other than lines
     * and collections are ignored.
     */
    private fun addLines(polygonizer: Polygonizer, geometry: Geometry) {
        when (geometry) {
            is LineString -> polygonizer.add(geometry)
            is MultiLineString, is GeometryCollection -> {
                for (index in 0 until geometry.numGeometries) {
                    addLines(polygonizer, geometry.getGeometryN(index))
                }
            }
        }
    }

    /**
     * Recursively gathers every Polygon from a Polygon, MultiPolygon or collection. Points and
     * lines are skipped, and an empty geometry yields an empty list.
     */
    private fun collectPolygons(geometry: Geometry): List<Polygon> {
        val polygons = mutableListOf<Polygon>()
        when (geometry) {
            is Polygon -> polygons.add(geometry)
            is MultiPolygon, is GeometryCollection -> {
                for (index in 0 until geometry.numGeometries) {
                    polygons.addAll(collectPolygons(geometry.getGeometryN(index)))
                }
            }
        }
        return polygons
    }

    private fun polygonRings(
        geometry: Geometry,
        avgLat: Double,
        avgLng: Double,
        cosLat: Double
    ): List<List<LatLng>> {
        // Converts each polygon's exterior ring back to latitude/longitude; holes are dropped.
        return collectPolygons(geometry)
            .map { polygon -> toLatLngRing(polygon.exteriorRing.coordinates, avgLat, avgLng, cosLat) }
            .filter { it.size >= 3 }
    }

    private fun toLatLngRing(
        coordinates: Array<Coordinate>,
        avgLat: Double,
        avgLng: Double,
        cosLat: Double
    ): List<LatLng> {
        // JTS closes rings by repeating the first coordinate, and that repeat is left out so rings
        // are open lists like the inputs. Given the same avgLat, avgLng and cosLat, the formulas
        // invert toPlanarCoordinates exactly.
        val closedRing = coordinates.size > 1 &&
            coordinates.first().x == coordinates.last().x &&
            coordinates.first().y == coordinates.last().y
        val pointCount = if (closedRing) coordinates.size - 1 else coordinates.size
        return (0 until pointCount).map { index ->
            val planarPoint = coordinates[index]
            LatLng().apply {
                latitude = Math.toDegrees(avgLat + planarPoint.y / 6378137.0)
                longitude = Math.toDegrees(avgLng + planarPoint.x / (6378137.0 * cosLat))
            }
        }
    }

    /**
     * Only judges four-point sources that the bowtie split turned into at least two rings, and
     * only when the first buffer ring has at most four vertices. That ring is bad if its area is
     * below 75% of the split total: two 50 m² lobes give 100, so a buffer ring of 50 m² fails.
     */
    private fun isBadSplit(
        jtsRings: List<LatLng>,
        source: List<LatLng>,
        splitRings: List<List<LatLng>>
    ): Boolean {
        if (source.size != 4 || splitRings.size < 2) {
            return false
        }
        if (jtsRings.size > 4) {
            return false
        }
        val splitArea = splitRings.sumOf { computeRingArea(it) }
        if (splitArea <= 0.0) {
            return false
        }
        val jtsArea = computeRingArea(jtsRings)
        return jtsArea < splitArea * 0.75
    }

    /**
     * Collapses repeats first, then asks SphericalUtil for the area in square meters, converting
     * each point to the Maps SDK LatLng. Fewer than three distinct points give 0.
     */
    private fun computeRingArea(points: List<LatLng>): Double {
        val ring = removeDuplicates(points)
        if (ring.size < 3) {
            return 0.0
        }
        return abs(
            SphericalUtil.computeArea(
                ring.map { com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }
            )
        )
    }

    /**
     * Drops consecutive repeats within 1e-9 degrees, plus a final point equal to the first, so [A,
     * A, B, C, A] becomes [A, B, C]. Non-adjacent repeats stay, and an empty list stays empty.
     */
    private fun removeDuplicates(points: List<LatLng>): List<LatLng> {
        if (points.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<LatLng>()
        points.forEach { point ->
            if (result.isEmpty() || !isSameLatLng(result.last(), point)) {
                result.add(point)
            }
        }
        if (result.size > 1 && isSameLatLng(result.first(), result.last())) {
            result.removeAt(result.lastIndex)
        }
        return result
    }

    /**
     * 1e-9 degrees of latitude is roughly 0.1 mm.
     */
    private fun isSameLatLng(a: LatLng, b: LatLng): Boolean {
        return abs(a.latitude - b.latitude) < 1e-9 && abs(a.longitude - b.longitude) < 1e-9
    }

    /**
     * Recursive: a list with no crossings is returned whole; otherwise it is cut at its first
     * crossing and each half is split again. Each half keeps at most n−1 points, because the
     * crossing edges are non-adjacent, so the recursion ends.
     */
    private fun splitIntoPolygons(points: List<LatLng>): List<List<LatLng>> {
        val source = removeDuplicates(points)
        if (source.size < 3) {
            return emptyList()
        }
        if (!isSelfIntersecting(source)) {
            return listOf(source)
        }
        var rings = splitBowtie(source)
            .map { removeDuplicates(it) }
            .filter { it.size >= 3 }
        // A wider 0.5 m tolerance is tried when the 0.05 m pass yields fewer than two usable
        // rings.
        if (rings.size < 2) {
            rings = splitBowtie(source, planeEps = 0.5)
                .map { removeDuplicates(it) }
                .filter { it.size >= 3 }
        }
        // If neither pass splits the outline, the whole split fails with an empty list rather than
        // returning the crossing outline.
        if (rings.size < 2) {
            return emptyList()
        }
        val result = mutableListOf<List<LatLng>>()
        rings.forEach { ring ->
            result.addAll(splitIntoPolygons(ring))
        }
        return result
    }

    /**
     * 以第一处边交叉的交点为顶点，重建两个环。
     */
    private fun splitBowtie(points: List<LatLng>, planeEps: Double = 0.05): List<List<LatLng>> {
        val n = points.size
        if (n < 4) {
            return emptyList()
        }
        val coords = toPlanarCoordinates(points)
        val avgLat = Math.toRadians(points.map { it.latitude }.average())
        val avgLng = Math.toRadians(points.map { it.longitude }.average())
        val cosLat = cos(avgLat)

        // Pairs are scanned in the same order as isSelfIntersecting. A pair whose crossing point
        // cannot be computed, such as collinear overlapping edges, is skipped. For the bowtie
        // A,B,C,D, edges 0 and 2 cross at X, giving rings X,B,C and X,D,A.
        for (i in 0 until n) {
            val a1 = coords[i]
            val a2 = coords[(i + 1) % n]
            for (j in i + 1 until n) {
                if (j == i || (j + 1) % n == i || (i + 1) % n == j) {
                    continue
                }
                val b1 = coords[j]
                val b2 = coords[(j + 1) % n]
                if (!segmentsIntersect(a1, a2, b1, b2, planeEps)) {
                    continue
                }
                val center = intersectSegments(a1, a2, b1, b2, planeEps) ?: continue
                val centerLatLng = toLatLng(center, avgLat, avgLng, cosLat)
                val ring1 = buildSplitRing(points, i, j, centerLatLng)
                val ring2 = buildSplitRing(points, j, i, centerLatLng)
                if (ring1.size >= 3 && ring2.size >= 3) {
                    return listOf(ring1, ring2)
                }
            }
        }
        return emptyList()
    }

    /**
     * Starts at the crossing point, then walks from the vertex after startEdgeIndex through the
     * first vertex of endEdgeIndex, wrapping past the end of the list. The size cap bounds the
     * loop.
     */
    private fun buildSplitRing(
        points: List<LatLng>,
        startEdgeIndex: Int,
        endEdgeIndex: Int,
        center: LatLng
    ): List<LatLng> {
        val n = points.size
        val ring = mutableListOf<LatLng>()
        ring.add(center)
        var index = (startEdgeIndex + 1) % n
        val stopIndex = (endEdgeIndex + 1) % n
        while (index != stopIndex) {
            ring.add(points[index])
            index = (index + 1) % n
            if (ring.size > n + 2) {
                break
            }
        }
        return removeDuplicates(ring)
    }

    /**
     * Tests every pair of rings, each projected to its own plane, and stops at the first overlap;
     * fewer than two rings never overlap.
     */
    private fun hasOverlappingRings(rings: List<List<LatLng>>): Boolean {
        if (rings.size < 2) {
            return false
        }
        val projected = rings.map { toPlanarCoordinates(it) }
        for (i in projected.indices) {
            for (j in i + 1 until projected.size) {
                if (ringsOverlap(projected[i], projected[j])) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Overlap means a vertex strictly inside the other ring, or edges crossing away from their
     * endpoints; touching only at a shared vertex counts as neither.
     */
    private fun ringsOverlap(ringA: List<Coordinate>, ringB: List<Coordinate>): Boolean {
        if (ringA.size < 3 || ringB.size < 3) {
            return false
        }
        if (ringA.any { isPointInRing(it, ringB) } || ringB.any { isPointInRing(it, ringA) }) {
            return true
        }
        return hasCrossingEdges(ringA, ringB)
    }

    private fun hasCrossingEdges(ringA: List<Coordinate>, ringB: List<Coordinate>): Boolean {
        for (i in ringA.indices) {
            val a1 = ringA[i]
            val a2 = ringA[(i + 1) % ringA.size]
            for (j in ringB.indices) {
                val b1 = ringB[j]
                val b2 = ringB[(j + 1) % ringB.size]
                if (!segmentsIntersect(a1, a2, b1, b2)) {
                    continue
                }
                // The box test must pass and a crossing point must exist, and that point must be
                // interior to both edges.
                val point = intersectSegments(a1, a2, b1, b2) ?: continue
                if (isOnSegmentInterior(a1, a2, point) && isOnSegmentInterior(b1, b2, point)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The point must be more than 0.05 m from either endpoint, so a crossing at a shared vertex is
     * ignored.
     */
    private fun isOnSegmentInterior(a: Coordinate, b: Coordinate, point: Coordinate): Boolean {
        if (!isPointOnSegment(a, b, point)) {
            return false
        }
        return hypot(point.x - a.x, point.y - a.y) > 0.05 &&
            hypot(point.x - b.x, point.y - b.y) > 0.05
    }

    /**
     * A point on any edge, within the 0.05 tolerance, counts as outside. This way split rings
     * that only share the crossing vertex are not reported as overlapping.
     */
    private fun isPointInRing(point: Coordinate, ring: List<Coordinate>): Boolean {
        for (i in ring.indices) {
            val a = ring[i]
            val b = ring[(i + 1) % ring.size]
            if (abs(orientation(a, b, point)) <= 0.05 && isPointOnSegment(a, b, point)) {
                return false
            }
        }

        // Even-odd ray cast toward +x: each edge that straddles point.y and crosses to the right
        // of the point flips inside. The straddle test keeps the division's denominator non-zero.
        // A point inside a square crosses exactly one edge, so the result is true.
        var inside = false
        var currentIndex = 0
        var previousIndex = ring.size - 1
        while (currentIndex < ring.size) {
            val current = ring[currentIndex]
            val previous = ring[previousIndex]
            val crosses = ((current.y > point.y) != (previous.y > point.y)) &&
                (point.x < (current.x - previous.x) / (current.y - previous.y) * (point.y - previous.y) + previous.x)
            if (crosses) {
                inside = !inside
            }
            previousIndex = currentIndex
            currentIndex++
        }
        return inside
    }

    /**
     * Inverse projection for one planar point, using the same formulas as toLatLngRing.
     */
    private fun toLatLng(
        coordinate: Coordinate,
        avgLat: Double,
        avgLng: Double,
        cosLat: Double
    ): LatLng {
        return LatLng().apply {
            latitude = Math.toDegrees(avgLat + coordinate.y / 6378137.0)
            longitude = Math.toDegrees(avgLng + coordinate.x / (6378137.0 * cosLat))
        }
    }

    /**
     * 计算两线段所在直线的交点；平行或交点不在两线段的包围盒内时返回 null。
     */
    private fun intersectSegments(
        a1: Coordinate,
        a2: Coordinate,
        b1: Coordinate,
        b2: Coordinate,
        planeEps: Double = 0.05
    ): Coordinate? {
        // Example: (0,0)-(2,2) with (2,0)-(0,2) gives denom = 8, det01 = 0 and det23 = 4, so x =
        // 8/8 = 1 and y = 8/8 = 1.
        val x0 = a1.x
        val y0 = a1.y
        val x1 = a2.x
        val y1 = a2.y
        val x2 = b1.x
        val y2 = b1.y
        val x3 = b2.x
        val y3 = b2.y

        // denom is the cross product of the two direction vectors; near zero means the lines are
        // parallel or collinear.
        val denom = (x0 - x1) * (y2 - y3) - (y0 - y1) * (x2 - x3)
        if (abs(denom) < 1e-12) {
            return null
        }

        val det01 = x0 * y1 - y0 * x1
        val det23 = x2 * y3 - y2 * x3
        val x = (det01 * (x2 - x3) - (x0 - x1) * det23) / denom
        val y = (det01 * (y2 - y3) - (y0 - y1) * det23) / denom
        val point = Coordinate(x, y)

        // A padded bounding-box check suffices here, because the point already lies on both lines.
        if (isPointOnSegment(a1, a2, point, planeEps) && isPointOnSegment(b1, b2, point, planeEps)) {
            return point
        }
        return null
    }

    /**
     * A proper crossing needs each segment's endpoints on opposite sides of the other's line by
     * more than planeEps. Otherwise, an endpoint near the other line and within its padded box
     * counts as touching, so T-junctions and collinear overlaps return true.
     */
    private fun segmentsIntersect(
        a1: Coordinate,
        a2: Coordinate,
        b1: Coordinate,
        b2: Coordinate,
        planeEps: Double = 0.05
    ): Boolean {
        val d1 = orientation(b1, b2, a1)
        val d2 = orientation(b1, b2, a2)
        val d3 = orientation(a1, a2, b1)
        val d4 = orientation(a1, a2, b2)

        if (((d1 > planeEps && d2 < -planeEps) || (d1 < -planeEps && d2 > planeEps)) &&
            ((d3 > planeEps && d4 < -planeEps) || (d3 < -planeEps && d4 > planeEps))
        ) {
            return true
        }

        return (abs(d1) <= planeEps && isPointOnSegment(b1, b2, a1, planeEps)) ||
            (abs(d2) <= planeEps && isPointOnSegment(b1, b2, a2, planeEps)) ||
            (abs(d3) <= planeEps && isPointOnSegment(a1, a2, b1, planeEps)) ||
            (abs(d4) <= planeEps && isPointOnSegment(a1, a2, b2, planeEps))
    }

    /**
     * Cross product of a→b and a→point: positive when point is left of a→b. Its size equals |ab|
     * times the point's distance from that line, so planeEps comparisons scale with edge length.
     */
    private fun orientation(a: Coordinate, b: Coordinate, point: Coordinate): Double {
        return (b.x - a.x) * (point.y - a.y) - (b.y - a.y) * (point.x - a.x)
    }

    /**
     * Checks only the padded bounding box, not collinearity; callers pair it with an orientation
     * test or a computed intersection.
     */
    private fun isPointOnSegment(a: Coordinate, b: Coordinate, point: Coordinate, planeEps: Double = 0.05): Boolean {
        return point.x >= min(a.x, b.x) - planeEps && point.x <= max(a.x, b.x) + planeEps &&
            point.y >= min(a.y, b.y) - planeEps && point.y <= max(a.y, b.y) + planeEps
    }

    /**
     * Same pair scan as isSelfIntersecting, but it collects both edge indices of every crossing
     * instead of stopping at the first. Edge k joins point k to point k+1, so the bowtie A,B,C,D
     * gives {0, 2}. Fewer than four points yield an empty set.
     */
    @JvmStatic
    fun findIntersectingEdges(points: List<LatLng>): Set<Int> {
        if (points.size < 4) {
            return emptySet()
        }
        val coords = toPlanarCoordinates(points)
        val invalid = mutableSetOf<Int>()
        for (i in coords.indices) {
            val a1 = coords[i]
            val a2 = coords[(i + 1) % coords.size]
            for (j in i + 1 until coords.size) {
                if (j == i || (j + 1) % coords.size == i || (i + 1) % coords.size == j) {
                    continue
                }
                val b1 = coords[j]
                val b2 = coords[(j + 1) % coords.size]
                if (segmentsIntersect(a1, a2, b1, b2)) {
                    invalid.add(i)
                    invalid.add(j)
                }
            }
        }
        return invalid
    }
}
