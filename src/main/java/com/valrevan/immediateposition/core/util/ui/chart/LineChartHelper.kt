package com.valrevan.immediateposition.core.util.ui.chart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BaseEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Sets up the statistics line charts: one or more series by day (x is the day's index), the x
 * labels from the screen's formatter, dashed grid lines, a marker for the touched point and
 * horizontal zoom. Line colours are colour resources.
 */
class LineChartHelper(private val context: Context, val chart: LineChart) {

    val leftAxis: YAxis
        get() = chart.axisLeft

    init {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.setScaleYEnabled(false)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.axisLeft.axisMinimum = 0f
    }

    fun setEmptyText(text: String) {
        chart.clear()
        chart.setNoDataText(text)
        chart.invalidate()
    }

    fun showEmpty(text: String) = setEmptyText(text)

    /**
     * One series. Points are drawn when asked, the area under the line is filled with fillColor or
     * fillDrawable when asked, and touching highlights a point unless highlightEnabled is false.
     */
    fun setLineValues(
        values: List<Entry>,
        colorRes: Int,
        isDrawFillEnable: Boolean = false,
        isDrawPointEnable: Boolean = false,
        fillColor: Int = Color.TRANSPARENT,
        fillDrawable: Drawable? = null,
        highlightEnabled: Boolean = true
    ) {
        val set = createDataSet(values, ContextCompat.getColor(context, colorRes), isDrawPointEnable, LineDataSet.Mode.LINEAR)
        set.setDrawFilled(isDrawFillEnable)
        if (fillDrawable != null) set.fillDrawable = fillDrawable else if (fillColor != Color.TRANSPARENT) set.fillColor = fillColor
        set.isHighlightEnabled = highlightEnabled
        show(LineData(set))
    }

    /** One series filled with a drawable resource under the line. */
    fun setLineData(
        values: List<Entry>,
        fillDrawableRes: Int,
        drawPoints: Boolean,
        drawValues: Boolean,
        colorRes: Int,
        mode: LineDataSet.Mode
    ) {
        val color = if (colorRes != 0) ContextCompat.getColor(context, colorRes) else Color.RED
        val set = createDataSet(values, color, drawPoints, mode)
        set.setDrawValues(drawValues)
        set.setDrawFilled(true)
        set.fillDrawable = ContextCompat.getDrawable(context, fillDrawableRes)
        show(LineData(set))
    }

    /** Several series, colours paired by position; the entries' icons are drawn (refuel marks). */
    fun setMultiLineData(
        values: List<List<Entry>>,
        colors: List<Int>,
        drawPoints: Boolean = false,
        drawFilled: Boolean = false,
        chartBg: Int = 0,
        mode: LineDataSet.Mode = LineDataSet.Mode.LINEAR
    ) {
        val sets = values.mapIndexed { index, list ->
            val color = ContextCompat.getColor(context, colors[index % colors.size])
            createDataSet(list, color, drawPoints, mode).apply {
                setDrawFilled(drawFilled)
                setDrawIcons(true)
            }
        }
        if (chartBg != 0) chart.setBackgroundColor(ContextCompat.getColor(context, chartBg))
        show(LineData(sets))
    }

    /** Like setMultiLineData, with the highlight line in the indicator colour. */
    fun setLineChartData(values: List<List<BaseEntry>>, colors: List<Int>, drawPoints: Boolean, indicateColors: Int) {
        setMultiLineData(values.map { it.filterIsInstance<Entry>() }, colors, drawPoints)
        val highlight = ContextCompat.getColor(context, indicateColors)
        chart.data?.dataSets?.forEach { (it as? LineDataSet)?.highLightColor = highlight }
        chart.invalidate()
    }

    /** Highlights the point at index of the first series, when the series has size points. */
    fun highlightEntry(index: Int, size: Int) {
        if (index < 0 || index >= size) return
        chart.highlightValue(index.toFloat(), 0)
    }

    fun setXValueFormatter(formatter: ValueFormatter) {
        chart.xAxis.valueFormatter = formatter
        chart.invalidate()
    }

    fun setXAxisFormatter(formatter: ValueFormatter) = setXValueFormatter(formatter)

    fun enableXGridDashedLine(lineLength: Float = 10f, spaceLength: Float = 10f, phase: Float = 0f) {
        chart.xAxis.enableGridDashedLine(lineLength, spaceLength, phase)
    }

    fun enableYGridDashedLine(lineLength: Float = 10f, spaceLength: Float = 10f, phase: Float = 0f) {
        chart.axisLeft.enableGridDashedLine(lineLength, spaceLength, phase)
    }

    fun setGridLinesVisible(xVisible: Boolean, yVisible: Boolean) {
        chart.xAxis.setDrawGridLines(xVisible)
        chart.axisLeft.setDrawGridLines(yVisible)
    }

    fun setXScaleEnabled(enabled: Boolean) {
        chart.setScaleXEnabled(enabled)
    }

    fun setTouchEnabled(enabled: Boolean) {
        chart.setTouchEnabled(enabled)
    }

    fun setYAxisMaximum(max: Float) {
        chart.axisLeft.axisMaximum = max
    }

    fun setYAxisMinimum(min: Float) {
        chart.axisLeft.axisMinimum = min
    }

    fun setMarker(marker: IMarker) {
        chart.marker = marker
        chart.setDrawMarkers(true)
    }

    fun setMarkerView(marker: IMarker) = setMarker(marker)

    private fun createDataSet(values: List<Entry>, color: Int, drawPoints: Boolean, mode: LineDataSet.Mode): LineDataSet =
        LineDataSet(values, "").apply {
            this.color = color
            lineWidth = 1.5f
            setDrawCircles(drawPoints)
            setCircleColor(color)
            setDrawValues(false)
            this.mode = mode
            highLightColor = color
        }

    private fun show(data: LineData) {
        chart.data = data
        chart.notifyDataSetChanged()
        chart.invalidate()
    }
}
