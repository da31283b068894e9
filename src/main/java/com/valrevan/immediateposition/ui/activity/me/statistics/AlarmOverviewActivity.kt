/*
 * Hosts an alarm overview screen with two tabs, a statistics fragment and a detail-list fragment,
 * which share one container and are switched by hiding one and showing or adding the other. init
 * fills userInfoTransfer from the current user and a default time range. It then finds or creates
 * both fragments by their tags "0" and "1" and clicks the statistics tab, so that tab is shown
 * first. Each tab click calls switchFragment and recolours both tab icons and labels. onCreate can
 * jump to the detail tab when an intent extra asks for it, and can pass a device on through a
 * sticky EventBus event.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.statistics.UserInfoTransfer
import com.valrevan.immediateposition.data.event.DeviceDataEvent
import com.valrevan.immediateposition.databinding.ActivityAlarmOverview2Binding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmOverviewDetailFragment
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmOverviewFragment
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * 报警总览页面
 * Alarm Overview Page
 */
class AlarmOverviewActivity : BaseVMActivity<ActivityAlarmOverview2Binding>() {

    private lateinit var statisticsFragment: AlarmOverviewFragment
    private lateinit var detailFragment: AlarmOverviewDetailFragment
    private var currentFragment: Fragment? = null

    /**
     * Public and created on first use; it holds the user name, the nickname, one id chosen by user
     * type, and the start and end times set in init.
     */
    val userInfoTransfer: UserInfoTransfer by lazy { UserInfoTransfer() }

    override fun initView() {
        // Statistics tab: its icon and text take the selected look (color_2e69ee) while the detail
        // tab is greyed (color_899399).
        binding.llStatistics.setOnClickListener {
            switchFragment(statisticsFragment, 0)
            binding.ivStatistics.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_statistics_selected))
            //tvStatistics 颜色值修改
            binding.tvStatistics.setTextColor(ColorUtils.getColor(R.color.color_2e69ee))
            binding.ivDetailedList.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_detailed_list_unselected))
            binding.tvDetailedList.setTextColor(ColorUtils.getColor(R.color.color_899399))
        }
        binding.llDetailedList.setOnClickListener {
            // Detail tab: the mirror of the statistics tab, plus a click-tracking event.
            switchFragment(detailFragment, 1)
            binding.ivStatistics.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_statistics_unselected))
            //tvStatistics 颜色值修改
            binding.tvStatistics.setTextColor(ColorUtils.getColor(R.color.color_899399))
            binding.ivDetailedList.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_detailed_list_selected))
            binding.tvDetailedList.setTextColor(ColorUtils.getColor(R.color.color_2e69ee))
            // 点击报警总览详细列表
            ClickTracker.instance.trackClick("profile_alertoverview_detaillist_tap")
        }
    }

    override fun init() {
        AddressResolver.getCurrentUser()?.let {
            this.userInfoTransfer.name = it.userName
            this.userInfoTransfer.carName = it.nickName
            // Users of type 2 are identified by userId and any other type by entId, so only one of
            // the two ids is filled.
            if (it.userType == 2) {
                this.userInfoTransfer.userId = it.userId.toString()
            } else {
                this.userInfoTransfer.entId = it.entId.toString()
            }
        }
        // The range ends at the current time cut to the minute and starts at
        // DateUtils.startOfDayOffset(6); both pass through toLocalDisplay before they are stored.
        this.userInfoTransfer.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        this.userInfoTransfer.endTime = DateUtils.toLocalDisplay(DateUtils.formatMinute(Date()))
        // After recreation the fragment manager may already hold these fragments under their tags,
        // and reusing them avoids adding a second copy to the container.
        statisticsFragment = supportFragmentManager.findFragmentByTag("0") as? AlarmOverviewFragment ?: AlarmOverviewFragment()
        detailFragment = supportFragmentManager.findFragmentByTag("1") as? AlarmOverviewDetailFragment ?: AlarmOverviewDetailFragment()
        // A detail fragment restored after recreation may still be visible, so it is hidden by the
        // first switch.
        currentFragment = detailFragment
        // Clicking rather than calling switchFragment directly also sets the tab colours.
        binding.llStatistics.performClick()
    }

    override fun initObservers() {
    }

    /**
     * 切换 fragment
     */
    private fun switchFragment(currentShow: Fragment, index: Int) {
        // The outgoing fragment is hidden, so each tab keeps its view. Tags are the index as text:
        // "0" for statistics, "1" for the detail list.
        val fragmentManager = supportFragmentManager;
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }
        // Shows the fragment only when it is both added and registered under its tag; otherwise it
        // is added under that tag if neither holds.
        if (currentShow.isAdded && fragmentManager.findFragmentByTag(index.toString()) != null) {
            transaction.show(currentShow)
        } else {
            try {
                if (!currentShow.isAdded && fragmentManager.findFragmentByTag(index.toString()) == null) {
                    transaction.add(R.id.fragment_container, currentShow, index.toString())
                }
            } catch (e: Exception) {
                // An exception while adding is only logged, and the hide step is still committed.
                LogUtils.e(e.message)
            }
        }

        transaction.commit()
        // Runs the commit at once, so isAdded and findFragmentByTag already reflect it on the next
        // tab click.
        fragmentManager.executePendingTransactions()
        currentFragment = currentShow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // With switch_detail set, the detail tab is selected; the optional Device goes out as
            // a sticky event, which EventBus keeps so a subscriber that registers later still
            // receives carId and machineName.
            if (it.getBooleanExtra("switch_detail", false)) {
                binding.llDetailedList.performClick()
                (it.getParcelableExtra<Device>("device"))?.let {
                    EventBus.getDefault().postSticky(
                        DeviceDataEvent(it.carId, it.machineName)
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
