/*
 * Wraps one PieChart. The constructor sets its look once, setPieData replaces the data and
 * redraws, and resetChart empties the chart; setData and clearChart are the same two calls under
 * other names.
 */
package com.valrevan.immediateposition.core.util.ui.chart

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Pie charts of shares (alarm types, mileage by state): one slice per entry in the colour at the
 * same position (colour values), labels written by the screen's formatter.
 */
class PieChartHelper(private val context: Context, val chart: PieChart) {

    init {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.TRANSPARENT)
        // With percent values off, the chart hands each slice's raw entry value to the screen's
        // formatter rather than its share of the total.
        chart.setUsePercentValues(false)
    }

    fun resetChart() {
        chart.clear()
        // Passing null to highlightValues removes any slice highlighted by a touch.
        chart.highlightValues(null)
    }

    fun clearChart() = resetChart()

    fun setCenterText(text: CharSequence) {
        chart.centerText = text
        chart.setDrawCenterText(true)
    }

    fun setHoleRadius(radius: Float) {
        chart.holeRadius = radius
    }

    fun setPieData(values: List<PieEntry>, colors: List<Int>, formatter: ValueFormatter) {
        val set = PieDataSet(values, "").apply {
            // Colours pair with entries by index and start over from the first colour when there
            // are fewer colours than slices.
            this.colors = colors
            // This leaves a 1 dp gap between neighbouring slices.
            sliceSpace = 1f
            valueTextColor = Color.WHITE
        }
        val data = PieData(set)
        data.setValueFormatter(formatter)
        // Assigning data replaces whatever was shown before; invalidate then redraws the chart.
        chart.data = data
        chart.invalidate()
    }

    fun setData(values: List<PieEntry>, colors: List<Int>, formatter: ValueFormatter) = setPieData(values, colors, formatter)
}
