/*
 * Renders the popup an MPAndroidChart chart shows for a highlighted entry, filling its rows with
 * per-day or per-point statistics. One of five setters stores a data list and sets chartType.
 * refreshContent then uses the entry's x value as an index into that list and picks which rows and
 * texts to show for that type. Views are cached at construction and reused, so a visibility set on
 * one refresh stays until a later refresh changes it.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean
import com.valrevan.immediateposition.data.entity.sub.PointListData

class CustomMarkerView(
    val mContext: Context,
    private val mLayoutId: Int
) : MarkerView(mContext, mLayoutId) {

    companion object

    private val dateText: TextView = findViewById(R.id.tv1)

    private val firstRow: LinearLayout = findViewById(R.id.row1)

    private val firstValue: TextView = findViewById(R.id.value1)

    private val secondRow: LinearLayout = findViewById(R.id.row2)

    private val secondValue: TextView = findViewById(R.id.value2)

    private val calibrationIcon: TextView = findViewById(R.id.oil_sensor_status)

    /**
     * Only the list matching the current chartType is read; reading one no setter has filled
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var runOverviewBeans: List<RunOverviewByDayBean>

    private lateinit var alarmCountBeans: List<AlarmCountByDay>

    private lateinit var oilBeans: List<RefuelDayData>

    private lateinit var temperatureBeans: List<PointListData>

    /**
     * Starts at 1, so a refresh before any setter reads runOverviewBeans.
     */
    private var chartType = 1

    /**
     * Any exception from the library's drawing is printed and dropped rather than passed up to the
     * chart's draw pass; onDraw does the same.
     */
    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        try {
            super.draw(canvas, posX, posY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The entry's x is truncated to an index: x = 3.7 reads element 3, and an index at or past the
     * list size throws IndexOutOfBoundsException. A chartType outside 1 to 5 changes no view.
     */
    override fun refreshContent(e: Entry, highlight: Highlight?) {
        val position = e.x.toInt()
        when (chartType) {
            1 -> {
                val runOverviewByDayBean = runOverviewBeans[position]
                firstRow.visibility = View.VISIBLE
                secondRow.visibility = View.GONE
                dateText.text = runOverviewByDayBean.day
                firstValue.text = buildString {
                    append(
                        StringUtils.getString(
                            R.string.cache,
                            AppCommonUtils.getSpeedUnit(false)
                        )
                    )
                    append("：")
                    // Mileage is divided by 1000.0 before formatting, so 12500 becomes 12.5.
                    append(AppCommonUtils.formatMileageValue(runOverviewByDayBean.mileage / 1000.0))
                }
            }

            // Reads the same runOverviewBeans field as type 1; setSpeedAndStopDayBeans fills it.
            2 -> {
                val runOverviewByDayBean = runOverviewBeans[position]
                dateText.text = runOverviewByDayBean.day
                secondRow.visibility = View.VISIBLE
                firstRow.visibility = View.VISIBLE
                secondValue.text = buildString {
                    append(mContext.resources.getString(R.string.speeding_time))
                    append("：")
                    append(runOverviewByDayBean.overSpeedCount)
                }
                firstValue.text = buildString {
                    append(mContext.resources.getString(R.string.a_stay_number_of_times))
                    append("：")
                    append(runOverviewByDayBean.stopCount)
                }
            }

            3 -> {
                val alarmCountByDay = alarmCountBeans[position]
                dateText.text = alarmCountByDay.day
                // The first row is hidden so a value left there by an earlier refresh of another
                // type does not show.
                firstRow.visibility = View.GONE
                secondRow.visibility = View.VISIBLE
                secondValue.text = buildString {
                    append(mContext.resources.getString(R.string.alarm_number))
                    append("：")
                    append(alarmCountByDay.alarmCount)
                }
            }

            4 -> {
                val refuelDayData = oilBeans[position]
                val firstLine =
                    findViewById<ConstraintLayout>(R.id.cl_first_line)
                val time = findViewById<TextView>(R.id.time)
                // Looked up on every refresh by id rather than through the cached fields.
                val value1 = findViewById<TextView>(R.id.value1)
                val value2 = findViewById<TextView>(R.id.value2)
                secondRow.visibility = View.VISIBLE
                // cl_first_line is made visible here, and no other branch of this class hides it.
                firstLine.visibility = View.VISIBLE
                firstRow.visibility = View.VISIBLE

                dateText.text = DateUtils.formatUtcToLocal(refuelDayData.pointDt)
                secondValue.text = mContext.resources.getString(R.string.fuel_level) + "：" + refuelDayData.oil
                firstValue.text = mContext.resources.getString(R.string.parts_oil_level_1) + "：" + refuelDayData.oil1
                time.text = mContext.resources.getString(R.string.calibration_status).toString()
                // Only the value 1 selects the open switch image; any other value, 0 included,
                // shows the closed one.
                if (refuelDayData.oilCalibration == 1) {
                    calibrationIcon.background = mContext.getDrawable(R.drawable.btn_switch_open)
                } else {
                    calibrationIcon.background = mContext.getDrawable(R.drawable.btn_switch_close)
                }
                // When isAmount holds, oilNum picks which amount shows: 1 puts fuelAmount in
                // value1, 2 puts fuelAmountAux in value2, 3 shows both; any other oilNum leaves
                // both views as the previous refresh left them.
                if (refuelDayData.isAmount) {
                    // 使用ContextCompat.getDrawable获取Drawable
                    val drawable =
                        ContextCompat.getDrawable(mContext, R.drawable.icon_small_circular)
                    // setCompoundDrawables needs bounds, so the drawable is sized to its intrinsic
                    // size first; when oilNum is 3 the same drawable instance goes on both views.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    if (refuelDayData.oilNum == 2) {
                        value2.text = "(" + refuelDayData.fuelAmountAux + ")"
                        value2.setCompoundDrawables(drawable, null, null, null)
                        value2.visibility = View.VISIBLE
                        value1.visibility = View.GONE
                    } else if (refuelDayData.oilNum == 1) {
                        value1.text = "(" + refuelDayData.fuelAmount + ")"
                        value1.setCompoundDrawables(drawable, null, null, null)
                        value1.visibility = View.VISIBLE
                        value2.visibility = View.GONE
                    } else if (refuelDayData.oilNum == 3) {
                        value2.text = "(" + refuelDayData.fuelAmountAux + ")"
                        value2.setCompoundDrawables(drawable, null, null, null)
                        value1.text = "(" + refuelDayData.fuelAmount + ")"
                        value1.setCompoundDrawables(drawable, null, null, null)
                        value1.visibility = View.VISIBLE
                        value2.visibility = View.VISIBLE
                    }
                } else {
                    value2.visibility = View.GONE
                    value1.visibility = View.GONE
                }

            }

            5 -> {
                val pointListData = temperatureBeans[position]
                // The millisecond time is first formatted to a yyyy-MM-dd HH:mm:ss string, which
                // toLocalDisplay then converts for the label.
                dateText.text = DateUtils.toLocalDisplay(
                    DateUtils.formatMillis(
                        "yyyy-MM-dd HH:mm:ss",
                        pointListData.pointLong
                    )
                )
                secondRow.visibility = View.VISIBLE
                firstRow.visibility = View.GONE
                secondValue.text = mContext.resources.getString(R.string.temeprature) + "：" + pointListData.temperature + "℃"
            }
        }

        // Called last because MarkerView's refreshContent measures and lays out the marker, so its
        // size follows the texts and visibilities just set.
        super.refreshContent(e, highlight)
    }

    /**
     * Each setter replaces the list for its type and switches chartType, so the last setter called
     * decides what every later refresh shows.
     */
    fun setAlarmCountByDataBeans(beans: List<AlarmCountByDay>) {
        this.alarmCountBeans = beans
        chartType = 3
    }

    fun setOilStatisticsBeans(beans: List<RefuelDayData>) {
        this.oilBeans = beans
        chartType = 4
    }

    fun setRunOverviewByDayBeans(beans: List<RunOverviewByDayBean>) {
        this.runOverviewBeans = beans
        chartType = 1
    }

    fun setSpeedAndStopDayBeans(beans: List<RunOverviewByDayBean>) {
        this.runOverviewBeans = beans
        chartType = 2
    }

    fun setTemperatureBeans(beans: List<PointListData>) {
        this.temperatureBeans = beans
        chartType = 5
    }
}
