/*
 * Hosts two tab pages, run statistics and a detailed list, in the fl_content container, and
 * switches between them with two header buttons. init wires the click listeners first, then
 * initData creates both fragments and selects the statistics tab with performClick. showFragment
 * keeps added fragments attached and only toggles their visibility, tracking the visible one in
 * currentFragment. userInfo carries the current user's identity and a time range.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import androidx.fragment.app.Fragment
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ColorUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.UserInfoTransfer
import com.valrevan.immediateposition.databinding.ActivityRunOverviewBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.fragment.statistics.RunOverviewDetailFragment
import com.valrevan.immediateposition.ui.fragment.statistics.RunOverviewFragment

class RunOverviewActivity : BaseVMActivity<ActivityRunOverviewBinding>() {
    private lateinit var statisticsFragment: RunOverviewFragment
    private lateinit var detailFragment: RunOverviewDetailFragment
    /**
     * Null until the first showFragment call; after that it is the fragment passed last, which the
     * next switch hides.
     */
    private var currentFragment: Fragment? = null

    // Hides the current fragment and shows (adding on first use) the given one under the index tag
    private fun showFragment(fragment: Fragment, index: Int) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            if (it.isAdded) beginTransaction.hide(it)
        }
        // Shows only when the fragment is added and its tag is found, and adds only when neither
        // holds; a mixed state does neither, yet the fragment is still recorded as current.
        if (fragment.isAdded && supportFragmentManager.findFragmentByTag(index.toString()) != null) {
            beginTransaction.show(fragment)
        } else {
            try {
                if (!fragment.isAdded && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
                    beginTransaction.add(R.id.fl_content, fragment, index.toString())
                }
            } catch (_: Exception) {
            }
        }
        beginTransaction.commit()
        // Runs the commit at once, so isAdded and findFragmentByTag already reflect this switch on
        // the next tap.
        supportFragmentManager.executePendingTransactions()
        currentFragment = fragment
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
    }

    /**
     * Listeners must be set before initData, because initData selects the first tab by simulating
     * a click.
     */
    override fun init() {
        initListener()
        initData()
    }

    override fun initObservers() {

    }

    /**
     * Set in initData; reading it before init runs throws UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfoTransfer

    fun initData() {
        userInfo = UserInfoTransfer()
        // With no current user, name, entId and userId keep the defaults of UserInfoTransfer();
        // entId is copied only when non-null.
        AddressResolver.getCurrentUser()?.let {
            userInfo.name = it.userName
            it.entId?.let {
                userInfo.entId = it
            }
            userInfo.userId = it.userId.toString()
        }
        // The range runs from DateUtils.startOfDayOffset(6) to the current minute, with both ends
        // turned into display strings.
        userInfo.startTime = DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6))
        userInfo.endTime = DateUtils.toLocalDisplay(DateUtils.nowMinute())

        statisticsFragment = RunOverviewFragment()
        detailFragment = RunOverviewDetailFragment()
        // Must run after both fragments exist, since the statistics handler passes
        // statisticsFragment to showFragment.
        binding.llStatistics.performClick()
    }

    fun initListener() {
        binding.flBack.setOnClickListener {
            finish()
        }

        binding.llStatistics.setOnClickListener {
            showFragment(statisticsFragment, 0)
            // Each tab handler gives its own icon and text the selected look and the other tab the
            // unselected look.
            binding.ivStatistics.background = getDrawable(R.drawable.icon_running_tongji_selected)
            binding.tvStatistics.setTextColor(ColorUtils.getColor(R.color.color_blue))
            binding.ivDetailedList.background =
                getDrawable(R.drawable.icon_running_detailed_list_unselected)
            binding.tvDetailedList.setTextColor(ColorUtils.getColor(R.color.color_gray))
        }

        binding.llDetailedList.setOnClickListener {
            showFragment(detailFragment, 1)
            binding.ivStatistics.background =
                getDrawable(R.drawable.icon_running_tongji_unselected)
            binding.tvStatistics.setTextColor(ColorUtils.getColor(R.color.color_gray))
            binding.ivDetailedList.background =
                getDrawable(R.drawable.icon_running_detailed_list_selected)
            binding.tvDetailedList.setTextColor(ColorUtils.getColor(R.color.color_blue))

            //埋点 跑动概览 详细列表
            ClickTracker.instance.trackClick("profile_operationoverview_detaillist_tap")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
