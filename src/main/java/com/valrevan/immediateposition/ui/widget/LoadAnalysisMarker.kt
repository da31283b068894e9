/*
 * Chart marker that shows the highlighted record's time, its load in tonnes and its speed
 * formatted by AppCommonUtils. setHistoryList supplies the records, which are indexed by the
 * entry's x value. Both offsets lift the marker by its full height; the right-side offset also
 * moves it a full width to the left.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.me.HeavyDuty
import java.text.DecimalFormat

class LoadAnalysisMarker(val mContext: Context, mLayoutId: Int) : SmartMarkerView(mContext, mLayoutId) {

    private val timeText: TextView = findViewById<TextView>(R.id.timeText)
    private val heavyDutyText: TextView = findViewById<TextView>(R.id.heavyDutyText)
    private val speedText: TextView = findViewById<TextView>(R.id.speedText)

    private var historyList: ArrayList<HeavyDuty> = ArrayList()

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if(e != null){
            // As with the other markers, x is truncated and used as a list index, so entry x
            // values must match list positions.
            val heavyDuty = historyList[e.x.toInt()]
            timeText.text = heavyDuty.pointDt
            val value = heavyDuty.heavyDuty
            // Zero is written as "0"; other values use "0.##", so 12.5 gives "12.5t" and 3.456
            // gives "3.46t".
            val text = (if(value == 0.0) "0" else decimalFormat.format(value)) + "t"
            heavyDutyText.text = text
            val speed = AppCommonUtils.formatMileageWithUnit(heavyDuty.speed, true)
            speedText.text = speed
        }
        super.refreshContent(e, highlight)
    }

    fun setHistoryList(list: ArrayList<HeavyDuty>){
        this.historyList = list
    }

    override fun getOffset(): MPPointF {
        // Places the marker's bottom-left corner at the touched point; for example, a 120px-tall
        // marker is drawn 120px higher.
        return MPPointF(0F, -height.toFloat())
    }

    override fun getOffsetRight(): MPPointF {
        // Places the marker's bottom-right corner at the point, so it extends to the left.
        return MPPointF(-width.toFloat(), -height.toFloat())
    }

    /**
     * A single formatter is shared by every instance of this marker.
     */
    companion object {
        // 最多保留两位小数
        private val decimalFormat: DecimalFormat = DecimalFormat("0.##")
    }

}
