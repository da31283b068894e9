/*
 * Hosts one statistics fragment full screen, chosen by the type in a sticky ChartTypeEvent. The
 * activity registers with the EventBus in onCreate and unregisters in onDestroy.
 * parseFullScreenEvent swaps the chosen fragment into the container of
 * activity_overview_full_screen_chart.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.event.ChartTypeEvent
import com.valrevan.immediateposition.presenter.statistics.OverviewPresenter
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmOverviewPieFragment
import com.valrevan.immediateposition.ui.fragment.statistics.MileageStatisticsFragment
import com.valrevan.immediateposition.ui.fragment.statistics.PoliceStatisticsFragment
import com.valrevan.immediateposition.ui.fragment.statistics.SpeedingStoppingStatisticsFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OverviewChartFullScreenActivity : CustomBaseMPActivity<OverviewPresenter>() {

    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_overview_full_screen_chart
    }

    override fun initView() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        container = findViewById(R.id.container)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    /**
     * Returns a new OverviewPresenter each time it is called.
     */
    override fun createPresenter(): OverviewPresenter {
        return this.let { OverviewPresenter() }
    }

    /**
     * Because the subscription is sticky, an event posted before the activity starts is delivered
     * on registration. Types 1 to 4 pick the police, alarm pie, mileage or speeding/stopping
     * fragment, and replace keeps only one fragment in the container. Any other type changes
     * nothing, yet the event is still removed so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseFullScreenEvent(event: ChartTypeEvent) {
        when (event.type) {
            1 -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, PoliceStatisticsFragment()).commit()
            }
            2 -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, AlarmOverviewPieFragment()).commit()
            }
            3 -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, MileageStatisticsFragment()).commit()
            }
            4 -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, SpeedingStoppingStatisticsFragment()).commit()
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object Launcher {

        /**
         * Passes no extras; which chart appears depends only on the ChartTypeEvent posted on the
         * bus.
         */
        fun start(context: Context) {
            Intent(context, OverviewChartFullScreenActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }
}
