/*
 * Chart marker that, when a point is highlighted, looks up the humidity record at the entry's x
 * value and shows that record's time and a localized humidity percentage. setMaxCountAndData must
 * receive the same list the chart entries were built from, because x is used as the list index.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Humidity

class HumidityMarkerView(val mContext: Context, mLayoutId: Int) : MarkerView(mContext, mLayoutId) {

    private val timeText: TextView = findViewById<TextView>(R.id.timeText)
    private val humidityContainer: LinearLayout = findViewById<LinearLayout>(R.id.humidityContainer)
    private val humidityText: TextView = findViewById<TextView>(R.id.humidityText)

    private var humidityList: ArrayList<Humidity> = ArrayList()

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if(e != null){
            // x is truncated to an Int and used directly as the index, so entries need x values 0
            // to size-1 in list order.
            timeText.text = humidityList[e.x.toInt()].pointDt
            humidityContainer.visibility = View.VISIBLE
            val s = context.getString(R.string.humidity) + "  :" + humidityList[e.x.toInt()].humidity + "%"
            humidityText.text = s
        }

        // The base call comes after the text is set, so the marker lays itself out with the new
        // content.
        super.refreshContent(e, highlight)
    }

    fun setMaxCountAndData(list: ArrayList<Humidity>){
        this.humidityList = list
    }

}
