/*
 * A chart marker that shows, for the highlighted entry, its time, up to four temperature rows and
 * one humidity row taken from a list of TempHumiData. setData must come first: it stores the
 * channel count in type and copies the list, and refreshContent uses the entry's x value as an
 * index into that copy. A reading equal to Int.MAX_VALUE hides its row, the display flags hide all
 * temperature rows or the humidity row, and the whole container is hidden when no row is left.
 */
package com.valrevan.immediateposition.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.entity.car.TempHumiData

@SuppressLint("ViewConstructor")
class TemperatureMarkerView(mContext : Context, mLayoutId: Int) : MarkerView(mContext, mLayoutId) {
    private val layoutId = mLayoutId
    val mContext: Context = mContext
    private val container = findViewById<LinearLayout>(R.id.container)
    private val timeText = findViewById<TextView>(R.id.time_tv)
    private val temperatureRow = findViewById<LinearLayout>(R.id.d28_temperature_rel)
    private val temperatureText = findViewById<TextView>(R.id.d28_temperature_tv)
    private val temperature1Row = findViewById<LinearLayout>(R.id.d28_temperature1_rel)
    private val temperature1Text = findViewById<TextView>(R.id.d28_temperature1_tv)
    private val temperature2Row = findViewById<LinearLayout>(R.id.d28_temperature2_rel)
    private val temperature2Text = findViewById<TextView>(R.id.d28_temperature2_tv)
    private val temperature3Row = findViewById<LinearLayout>(R.id.d28_temperature3_rel)
    private val temperature3Text = findViewById<TextView>(R.id.d28_temperature3_tv)
    private val humidityRow = findViewById<LinearLayout>(R.id.d28_humidity_rel)
    private val humidityText = findViewById<TextView>(R.id.d28_humidity_tv)
    private val dataList = ArrayList<TempHumiData>()
    /**
     * Selects how many temperature rows refreshContent handles, from 1 to 4; any other value
     * touches no temperature row.
     */
    private var type = 0
    private var showTemperature = true
    private var showHumidity = true

    /**
     * 清除数据
     */
    fun clearData() {
        // After clearing, refreshContent returns before calling super until setData supplies
        // entries again.
        dataList.clear()
    }

    /**
     * 赋值
     */
    fun setData(type : Int, list : List<TempHumiData>) {
        this.type = type
        // The elements are copied into this marker's own list, so later adds or removes on the
        // caller's list do not change what is shown.
        dataList.clear()
        dataList.addAll(list)
    }

    /**
     * The flags are read only in refreshContent, so they apply from the next highlighted entry.
     */
    fun setDisplayFlags(show28Temp : Boolean, show28Humidity : Boolean) {
        showTemperature = show28Temp
        showHumidity = show28Humidity
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            // An empty list returns here and skips super.refreshContent too, so the views keep
            // their last content.
            if (dataList.isEmpty()) return
            // x is truncated to an index, so x = 3.0 reads dataList[3]; an x at or beyond the list
            // size throws IndexOutOfBoundsException.
            timeText.text = dataList[e.x.toInt()].pointDt

            // Only rows up to the type's count are reset to VISIBLE; with type 2, the third and
            // fourth rows keep whatever visibility they had from the layout or an earlier call.
            when (type) {
                1 -> {
                    temperatureRow.visibility = View.VISIBLE
                    // The raw Int is passed to DecimalFormatUtil.formatCents, and the label and ℃
                    // are added around it.
                    val temperature = context.getString(R.string.temperature_c) + " " + dataList[e.x.toInt()].temperature.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    temperatureText.text = temperature
                    // The row is first made visible and then hidden again when the value is
                    // missing or temperatures are turned off, so each call recomputes it instead
                    // of inheriting the last state.
                    if (dataList[e.x.toInt()].temperature == Int.MAX_VALUE || !showTemperature) temperatureRow.visibility = View.GONE
                }
                2 -> {
                    temperatureRow.visibility = View.VISIBLE
                    temperature1Row.visibility = View.VISIBLE
                    val temperature = context.getString(R.string.temperature_c) + " " + dataList[e.x.toInt()].temperature.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature1 = context.getString(R.string.temperature_c1) + " " + dataList[e.x.toInt()].temperature1.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    temperatureText.text = temperature
                    temperature1Text.text = temperature1
                    if (dataList[e.x.toInt()].temperature == Int.MAX_VALUE || !showTemperature) temperatureRow.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature1 == Int.MAX_VALUE || !showTemperature) temperature1Row.visibility = View.GONE
                }
                3 -> {
                    temperatureRow.visibility = View.VISIBLE
                    temperature1Row.visibility = View.VISIBLE
                    temperature2Row.visibility = View.VISIBLE
                    val temperature = context.getString(R.string.temperature_c) + " " + dataList[e.x.toInt()].temperature.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature1 = context.getString(R.string.temperature_c1) + " " + dataList[e.x.toInt()].temperature1.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature2 = context.getString(R.string.temperature_c2) + " " + dataList[e.x.toInt()].temperature2.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    temperatureText.text = temperature
                    temperature1Text.text = temperature1
                    temperature2Text.text = temperature2
                    // showTemperature hides every temperature row together; only the Int.MAX_VALUE
                    // check works per channel.
                    if (dataList[e.x.toInt()].temperature == Int.MAX_VALUE || !showTemperature) temperatureRow.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature1 == Int.MAX_VALUE || !showTemperature) temperature1Row.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature2 == Int.MAX_VALUE || !showTemperature) temperature2Row.visibility = View.GONE
                }
                4 -> {
                    temperatureRow.visibility = View.VISIBLE
                    temperature1Row.visibility = View.VISIBLE
                    temperature2Row.visibility = View.VISIBLE
                    temperature3Row.visibility = View.VISIBLE
                    val temperature = context.getString(R.string.temperature_c) + " " + dataList[e.x.toInt()].temperature.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature1 = context.getString(R.string.temperature_c1) + " " + dataList[e.x.toInt()].temperature1.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature2 = context.getString(R.string.temperature_c2) + " " + dataList[e.x.toInt()].temperature2.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    val temperature3 = context.getString(R.string.temperature_c3) + " " + dataList[e.x.toInt()].temperature3.let { DecimalFormatUtil.formatCents(it) } + "℃"
                    temperatureText.text = temperature
                    temperature1Text.text = temperature1
                    temperature2Text.text = temperature2
                    temperature3Text.text = temperature3
                    if (dataList[e.x.toInt()].temperature == Int.MAX_VALUE || !showTemperature) temperatureRow.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature1 == Int.MAX_VALUE || !showTemperature) temperature1Row.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature2 == Int.MAX_VALUE || !showTemperature) temperature2Row.visibility = View.GONE
                    if (dataList[e.x.toInt()].temperature3 == Int.MAX_VALUE || !showTemperature) temperature3Row.visibility = View.GONE
                }
            }

            // Humidity is handled for every type, including values outside 1 to 4.
            if (dataList[e.x.toInt()].humidity!= Int.MAX_VALUE && showHumidity) {
                val humidity = context.getString(R.string.humidity) + " " + dataList[e.x.toInt()].humidity.let { DecimalFormatUtil.formatCents(it) } + "％"
                humidityRow.visibility = View.VISIBLE
                humidityText.text = humidity
            } else {
                humidityRow.visibility = View.GONE
            }

            // Example: with type 4, showTemperature false and humidity Int.MAX_VALUE, all five
            // rows are GONE, so the empty box is hidden instead of drawn.
            if (temperatureRow.visibility == View.GONE && temperature1Row.visibility == View.GONE && temperature2Row.visibility == View.GONE
                && temperature3Row.visibility == View.GONE && humidityRow.visibility == View.GONE) {
                container.visibility = View.GONE
            } else {
                container.visibility = View.VISIBLE
            }
        }
        // Runs for a null entry too, leaving the rows unchanged.
        super.refreshContent(e, highlight)
    }
}
