/*
 * Shows relative humidity as a full-screen line chart. initView turns the window fullscreen and
 * binds the back button, the chart and the legend views. initData then sets the chart's
 * empty-state text, builds a marker view and fills the legend from a string resource. initData and
 * initListener read the lateinit views, so they rely on the base class calling initView first;
 * otherwise Kotlin throws UninitializedPropertyAccessException. From onCreate to onDestroy the
 * activity is subscribed to sticky TemperatureDataEvent posts, delivered on the main thread.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.entity.car.Humidity
import com.valrevan.immediateposition.data.event.TemperatureDataEvent
import com.valrevan.immediateposition.presenter.statistics.TemperatureChartPresenter
import com.valrevan.immediateposition.ui.widget.HumidityMarkerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 相对湿度图表全屏界面
 */
class HumidityChartFullScreenActivity :
    CustomBaseMPActivity<TemperatureChartPresenter>(){

    private lateinit var backLayout: FrameLayout
    private lateinit var lineChart: LineChart
    private lateinit var legendText: TextView
    private lateinit var legendLayout: LinearLayout
    private var markerView: HumidityMarkerView? = null
    private var labels = emptyArray<String>()
    private var humidityList: ArrayList<Humidity> = ArrayList()

    override fun createPresenter() = TemperatureChartPresenter()

    override fun getLayoutRes(): Int = R.layout.activity_humidity_chart_full_screen

    override fun initData() {
        // The chart shows this text for as long as it holds no data.
        lineChart.setNoDataText(getString(R.string.custom_wait))
        markerView = HumidityMarkerView(this, R.layout.item_humidity_marker)
        updateLegendText()
    }

    /**
     * 更新图例文字
     */
    private fun updateLegendText() {
        val string = getString(R.string.car_info_monitor_humidity)
        legendText.setText(string)
    }

    override fun initListener() {
        backLayout.setOnClickListener {
            // Closing the activity is the only thing the back area does.
            finish()
        }
    }

    override fun initView() {
        // Passing the same value as both flag and mask turns on FLAG_FULLSCREEN and leaves every
        // other window flag unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        backLayout = findViewById(R.id.layout_back)
        lineChart = findViewById(R.id.lineChart)
        legendText = findViewById(R.id.tv_legend)
        legendLayout = findViewById(R.id.ll_legend)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun parseTemperatureDataEvent(event: TemperatureDataEvent) {
        throw NullPointerException()
    }

    companion object

}
