/*
 * Shows the time, a status label and the "v" value from exData for the History entry at the
 * highlighted x. setHistoryList must be called first and keeps the list by reference. getOffset
 * centers the marker vertically on the point, while getOffsetRight moves it a full width left and
 * a full height up.
 */
package com.valrevan.immediateposition.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.map.History

/**
 * 弹出框
 */
@SuppressLint("ViewConstructor")
class VoltageAnalysisMarker : SmartMarkerView {
    private val layoutId : Int
    val mContext : Context
    private val timeText = findViewById<TextView>(R.id.time_tv)
    private val valueText = findViewById<TextView>(R.id.value_tv)
    private val statusText = findViewById<TextView>(R.id.status_tv)
    private var historyList = ArrayList<History>()

    constructor(context : Context, layoutId : Int) : super(context, layoutId){
        this.mContext = context
        this.layoutId = layoutId
    }

    override fun getOffset(): MPPointF? {
        // Halves the height, rounding toward negative infinity: a height of 101 gives -51.
        return MPPointF(0f, (-height shr 1).toFloat())
    }

    override fun getOffsetRight(): MPPointF? {
        return MPPointF(-width.toFloat(), -height.toFloat())
    }


    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            // There is no bounds check, so x must index an existing entry.
            val history = historyList[e.x.toInt()]
            timeText.text = history.pointDt
            // Only a status of exactly "5" shows full_power_hint; any other value shows close.
            statusText.text = if (history.status == "5") mContext.getString(R.string.full_power_hint) else mContext.getString(R.string.close)
            // A missing or empty "v" shows "0"; otherwise the text goes through
            // TextHelper.formatThousandth.
            valueText.text = ParamTextUtils.getParam(history.exData, "v").let { if (it.isNullOrEmpty()) "0" else TextHelper.formatThousandth(it) }
        }
        super.refreshContent(e, highlight)
    }

    fun setHistoryList(list: ArrayList<History>) {
        historyList = list
    }
}
