package com.valrevan.immediateposition.core.util.ui.chart

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Grouped bar charts by day: one group at each x label, one bar per named series (in the map's order)
 * with the colour at the same position. Colours are colour values.
 */
class BarChartHelper(private val context: Context, val chart: BarChart) {

    init {
        chart.description.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.axisLeft.axisMinimum = 0f
    }

    fun setXValueFormatter(formatter: ValueFormatter) {
        chart.xAxis.valueFormatter = formatter
    }

    fun setYAxisMax(max: Float) {
        chart.axisLeft.axisMaximum = max
    }

    fun setXAxisMax(groupCount: Int) {
        chart.xAxis.axisMinimum = -0.5f
        chart.xAxis.axisMaximum = groupCount - 0.5f
    }

    fun setMarker(marker: IMarker) {
        chart.marker = marker
        chart.setDrawMarkers(true)
    }

    fun setChartData(xValues: List<String>, yValues: Map<String, List<Float>>, colors: List<Int>) {
        val count = yValues.size.coerceAtLeast(1)
        // Each day's bars share 80 % of the step around the day's label, series side by side.
        val barWidth = 0.8f / count
        val sets = yValues.entries.mapIndexed { index, (name, values) ->
            val offset = (index - (count - 1) / 2f) * barWidth
            val entries = values.mapIndexed { x, y -> BarEntry(x + offset, y) }
            BarDataSet(entries, name).apply {
                color = colors[index % colors.size]
                setDrawValues(false)
            }
        }
        val data = BarData(sets)
        data.barWidth = barWidth
        chart.data = data
        chart.notifyDataSetChanged()
        chart.invalidate()
    }
}
