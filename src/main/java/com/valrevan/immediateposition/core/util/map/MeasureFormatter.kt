/*
 * Turns lengths and areas in metres into short display strings, in metric or imperial units
 * according to PosApp's useMetricUnits flag, which is read again on every call. The basic
 * formatters switch to a larger unit past one kilometre, one mile, one square kilometre or one
 * square mile. The compact and short variants trim trailing zeros through formatNumber. The
 * combined formatters join labelled values from one MeasureMetrics, separated by two spaces or by
 * newlines.
 */
package com.valrevan.immediateposition.core.util.map

import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.map.MeasureMetrics

import java.util.Locale

import kotlin.math.roundToInt

object MeasureFormatter {

    /**
     * Metres when useMetricUnits is true; when false, feet and miles. Every formatter
     * below branches on this same flag.
     */
    private fun lengthUnitSymbol(): String {
        return if (PosApp.getInstance().useMetricUnits) "m" else "ft"
    }

    private fun areaUnitSymbol(): String {
        return if (PosApp.getInstance().useMetricUnits) "m²" else "ft²"
    }

    @JvmStatic
    fun formatRadiusPerimeterArea(
        metrics: MeasureMetrics,
        radiusLabel: String,
        perimeterLabel: String,
        areaLabel: String
    ): String {
        // Labels and values are joined by a plain colon with no space, unlike the Lines variant
        // and the full-width colon of formatLabeledValue.
        return "$radiusLabel:${formatLength(metrics.radiusMeters)}  " +
            "$perimeterLabel:${formatLength(metrics.perimeterMeters)}  " +
            "$areaLabel:${formatArea(metrics.areaSqMeters)}"
    }

    @JvmStatic
    fun formatRadiusPerimeterAreaLines(
        metrics: MeasureMetrics,
        radiusLabel: String,
        perimeterLabel: String,
        areaLabel: String
    ): String {
        return "$radiusLabel: ${formatLength(metrics.radiusMeters)}\n" +
            "$perimeterLabel: ${formatLength(metrics.perimeterMeters)}\n" +
            "$areaLabel: ${formatArea(metrics.areaSqMeters)}"
    }

    @JvmStatic
    fun formatPerimeterAndArea(
        metrics: MeasureMetrics,
        perimeterLabel: String,
        areaLabel: String
    ): String {
        return "$perimeterLabel:${formatLength(metrics.perimeterMeters)}  " +
            "$areaLabel:${formatArea(metrics.areaSqMeters)}"
    }

    @JvmStatic
    fun formatPerimeterAreaOrHint(
        metrics: MeasureMetrics,
        perimeterLabel: String,
        areaLabel: String
    ): String {
        // Below three points a polygon has no area, so a hint string reports the points placed and
        // how many remain; for example 1 point gives 1 and 2.
        if (metrics.pointCount < 3) {
            val remain = 3 - metrics.pointCount
            return StringUtils.getString(
                R.string.map_measure_hint_add_points,
                metrics.pointCount,
                remain
            )
        }
        return "$perimeterLabel: ${formatLength(metrics.perimeterMeters)}\n" +
            "$areaLabel: ${formatArea(metrics.areaSqMeters)}"
    }

    @JvmStatic
    fun formatLength(meters: Double): String {
        // Zero and negative lengths both print as 0 in the current base unit.
        if (meters <= 0) {
            return "0${lengthUnitSymbol()}"
        }
        return if (PosApp.getInstance().useMetricUnits) {
            // Metric example: 850.4 becomes "850m" and 1500 becomes "1.50km".
            if (meters / 1000.0 < 1) {
                "${meters.roundToInt()}m"
            } else {
                String.format("%.2fkm", meters / 1000.0)
            }
        } else {
            val feet = meters * 3.280839895
            // Unlike the metric branch, exactly one mile (1609.344 m) still prints in feet, as
            // "5280ft".
            if (meters / 1609.344 <= 1) {
                "${feet.roundToInt()}ft"
            } else {
                String.format("%.2fmi", meters / 1609.344)
            }
        }
    }

    /**
     * Joins a label and a value with a full-width colon.
     */
    @JvmStatic
    fun formatLabeledValue(label: String, formattedValue: String): String {
        return "$label：$formattedValue"
    }

    @JvmStatic
    fun formatLabeledArea(label: String, areaSqMeters: Double): String {
        return formatLabeledValue(label, formatArea(areaSqMeters))
    }

    @JvmStatic
    fun formatLabeledPerimeter(label: String, perimeterMeters: Double): String {
        return formatLabeledValue(label, formatLength(perimeterMeters))
    }

    /** Length whose km / mi values drop trailing zeros. */
    @JvmStatic
    fun formatLengthCompact(meters: Double): String {
        // For example, 2500 metres gives "2.5km" here where formatLength gives "2.50km"; metres
        // and feet still round to whole numbers.
        if (meters <= 0) return "0${lengthUnitSymbol()}"
        return if (PosApp.getInstance().useMetricUnits) {
            if (meters / 1000.0 < 1.0) {
                "${meters.roundToInt()}m"
            } else {
                "${formatNumber(meters / 1000.0)}km"
            }
        } else {
            if (meters / 1609.344 <= 1.0) {
                "${(meters * 3.280839895).roundToInt()}ft"
            } else {
                "${formatNumber(meters / 1609.344)}mi"
            }
        }
    }

    /** Length whose values drop trailing zeros in every unit. */
    @JvmStatic
    fun formatLengthShort(meters: Double): String {
        // Here metres and feet keep up to two decimals as well, so 12.5 gives "12.5m" rather than
        // a rounded whole number.
        if (meters <= 0) return "0${lengthUnitSymbol()}"
        return if (PosApp.getInstance().useMetricUnits) {
            if (meters / 1000.0 < 1.0) {
                "${formatNumber(meters)}m"
            } else {
                "${formatNumber(meters / 1000.0)}km"
            }
        } else {
            if (meters / 1609.344 <= 1.0) {
                "${formatNumber(meters * 3.280839895)}ft"
            } else {
                "${formatNumber(meters / 1609.344)}mi"
            }
        }
    }

    /**
     * Trimming zeros before the dot keeps integers intact: "3.00" becomes "3." and then "3", and
     * "10.50" becomes "10.5". Locale.US keeps the separator a dot, so the second trim works.
     */
    private fun formatNumber(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
            .trimEnd('0')
            .trimEnd('.')
    }

    @JvmStatic
    fun formatArea(sqMeters: Double): String {
        if (sqMeters <= 0) {
            return "0${areaUnitSymbol()}"
        }
        return if (PosApp.getInstance().useMetricUnits) {
            // Example: 500,000 m² gives "500000m²" and 2,500,000 m² gives "2.50km²".
            if (sqMeters / 1_000_000.0 < 1.0) {
                "${sqMeters.roundToInt()}m²"
            } else {
                String.format("%.2fkm²", sqMeters / 1_000_000.0)
            }
        } else {
            // 2,589,988.110336 is the number of square metres in a square mile, so the feet branch
            // covers areas up to one square mile.
            val sqFeet = sqMeters * 10.76391041671
            if (sqMeters / 2_589_988.110336 <= 1.0) {
                "${sqFeet.roundToInt()}ft²"
            } else {
                String.format("%.2fmi²", sqMeters / 2_589_988.110336)
            }
        }
    }
}
