/*
 * Shows four status tabs (all, online, offline, inactive) with counts, and keeps exactly one
 * selected after a tap. During init, EnvUtils.isNormalLayout picks one of two layout variants in
 * the binding: that variant is shown, the other is hidden, and the four tab fields point into the
 * shown one. A tap marks that tab as selected, logs a click event, and passes its index to the
 * listener. updateCounts copies the numbers from a DeviceSize into the tabs.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.map.DeviceSize
import com.valrevan.immediateposition.databinding.LayoutCarStatusTotalViewBinding

class CarStatusTotalView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    int: Int = 0
) : ConstraintLayout(context, attributeSet, int) {

    /**
     * The first access in init inflates the layout and attaches it to this view.
     */
    private val binding: LayoutCarStatusTotalViewBinding by lazy {
        LayoutCarStatusTotalViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * These four fields point at either the normal variant or the scrolling variant, whichever was
     * chosen in init.
     */
    private var allCarStatusView: CarStatusView
    private var onlineCarStatusView: CarStatusView
    private var offlineCarStatusView: CarStatusView
    private var inactiveCarStatusView: CarStatusView

    private var carStatusClickListener: OnCarStatusClickListener? = null

    init {
        if (EnvUtils.isNormalLayout()) {
            allCarStatusView = binding.normalView.csvAll
            onlineCarStatusView = binding.normalView.csvOnline
            offlineCarStatusView = binding.normalView.csvOffline
            inactiveCarStatusView = binding.normalView.csvNoActive
            binding.normalView.clRoot.visibility = View.VISIBLE
            binding.scrollView.nsvCarStatus.visibility = View.GONE
        } else {
            allCarStatusView = binding.scrollView.csvAll
            onlineCarStatusView = binding.scrollView.csvOnline
            offlineCarStatusView = binding.scrollView.csvOffline
            inactiveCarStatusView = binding.scrollView.csvNoActive
            binding.normalView.clRoot.visibility = View.GONE
            binding.scrollView.nsvCarStatus.visibility = View.VISIBLE
        }
        // Tab indices are fixed here (0 all, 1 online, 2 offline, 3 inactive), and setCheckTab and
        // OnCarStatusClickListener rely on the same numbering.
        allCarStatusView.setOnClickListener {
            setCheckTab(0)
            ClickTracker.instance.trackClick("monitor_list_alltab_tap")
        }
        onlineCarStatusView.setOnClickListener {
            setCheckTab(1)
            ClickTracker.instance.trackClick("monitor_list_onlinetab_tap")
        }
        offlineCarStatusView.setOnClickListener {
            setCheckTab(2)
            ClickTracker.instance.trackClick("monitor_list_offlinetab_tap")
        }
        inactiveCarStatusView.setOnClickListener {
            setCheckTab(3)
            ClickTracker.instance.trackClick("monitor_list_inactivetab_tap")
        }
    }

    /**
     * Clears every tab before marking one, so only one looks selected. An index outside 0..3
     * leaves all four unselected but is still passed to the listener. Tapping the already selected
     * tab notifies the listener again.
     */
    private fun setCheckTab(checkPosition: Int) {
        allCarStatusView.setClickCarStatus(false)
        onlineCarStatusView.setClickCarStatus(false)
        offlineCarStatusView.setClickCarStatus(false)
        inactiveCarStatusView.setClickCarStatus(false)

        when (checkPosition) {
            0 -> allCarStatusView.setClickCarStatus(true)
            1 -> onlineCarStatusView.setClickCarStatus(true)
            2 -> offlineCarStatusView.setClickCarStatus(true)
            3 -> inactiveCarStatusView.setClickCarStatus(true)
        }

        carStatusClickListener?.onTabSelected(checkPosition)
    }

    /**
     * The inactive tab shows DeviceSize.unuse.
     */
    fun updateCounts(size: DeviceSize) {
        allCarStatusView.setNum(size.all)
        onlineCarStatusView.setNum(size.online)
        offlineCarStatusView.setNum(size.offline)
        inactiveCarStatusView.setNum(size.unuse)
    }

    fun setOnCarStatusClickListener(listener: OnCarStatusClickListener) {
        carStatusClickListener = listener
    }


    /**
     * Receives the index of the tapped tab, from 0 to 3, in the order set in init.
     */
    interface OnCarStatusClickListener {
        fun onTabSelected(index: Int)
    }
}
