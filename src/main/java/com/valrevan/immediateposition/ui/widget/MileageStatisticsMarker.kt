/*
 * Shows the day, distance and unit for a highlighted point on a mileage chart. refreshContent
 * treats the entry's x value as an index into the list given to setMileageList, so that list must
 * be set before any highlight and must be in the same order as the chart entries. The two offset
 * overrides choose where the marker sits relative to the point.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData

class MileageStatisticsMarker(val mContext: Context, private val mLayoutId: Int) : SmartMarkerView(mContext, mLayoutId) {
    private val tvDay = findViewById<TextView>(R.id.tv_day)
    private val tvMileage = findViewById<TextView>(R.id.tv_mileage)
    private val tvUnit = findViewById<TextView>(R.id.tv_unit)
    private val tvStatus = findViewById<TextView>(R.id.tv_status)

    private var mileageList = ArrayList<MileageDayData>()

    /**
     * Centres the marker vertically on the point: with a height of 40, (-40) shr 1 gives -20, so
     * the marker's middle lines up with the point.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(0f, ((-height) shr 1).toFloat())
    }

    /**
     * Moves the whole marker to the left of and above the point, so its bottom-right corner sits
     * on it.
     */
    override fun getOffsetRight(): MPPointF {
        return MPPointF(-width.toFloat(), -height.toFloat())
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            if (CarMonitorManager.getInstance().hasSpecialCar()) {
                tvStatus.text = mContext.getString(R.string.loss_data)
            }
            // Characters 5 to 9 are kept, so a day string in "YYYY-MM-DD" form shows only "MM-DD".
            val day = mileageList[e.x.toInt()].day.substring(5, 10)
            tvDay.text = day
            // The stored mileage is divided by 1000 before formatting, so 12500 is passed on as
            // 12.5.
            tvMileage.text = AppCommonUtils.formatMileageValue(mileageList[e.x.toInt()].mileage.toFloat() / 1000.0)
            tvUnit.text = "(${AppCommonUtils.getSpeedUnit(false)})"

        }
        // The base class is refreshed even when the entry is null.
        super.refreshContent(e, highlight)
    }

    fun setMileageList(list: ArrayList<MileageDayData>) {
        mileageList = list
    }
}
