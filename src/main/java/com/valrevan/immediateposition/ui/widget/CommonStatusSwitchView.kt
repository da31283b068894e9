/*
 * Lays out three status tabs inflated from view_common_status_switch_view and registers them by
 * integer key in statusViewMap, so styling can be applied per tab. initViews must run before
 * bindClickListeners because it assigns the lateinit TextViews, and the init block keeps that
 * order. setSelected restyles every tab on each call: each tab first gets its unselected
 * background with color_000000_50 text. The tab whose key matches then gets its selected
 * background with color_ffffff text. The only constructor takes a non-null AttributeSet.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R

class CommonStatusSwitchView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    /**
     * The capacity of 3 matches the three tabs. initViews clears the map before filling it, so
     * repeated calls still leave exactly three entries.
     */
    private val statusViewMap = HashMap<Int, TextView>(3)

    /**
     * Inflating with this view as root attaches the layout and returns this view, so the
     * findViewById calls search the inflated children.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.view_common_status_switch_view, this)

    private lateinit var tvAll: TextView

    private lateinit var tvOnline: TextView

    private lateinit var tvOffline: TextView

    init {
        initViews()
        bindClickListeners()
    }

    // The listener is not kept, so the getter always returns null.
    fun getOnStatusTypeClickListener(): StatusTypeClickListener? {
        return null
    }

    fun setOnStatusTypeClickListener(statusTypeClickListener: StatusTypeClickListener?) {

    }

    private fun bindClickListeners() {
        tvAll.setOnClickListener {

        }

        tvOnline.setOnClickListener {

        }

        tvOffline.setOnClickListener {

        }

    }

    private fun initViews() {
        tvAll = rootView.findViewById(R.id.tvAll)
        tvOnline = rootView.findViewById(R.id.tvOnline)
        tvOffline = rootView.findViewById(R.id.tvOffline)

        // Keys: 0 = all, 1 = online, 2 = offline
        statusViewMap.clear()
        statusViewMap[0] = tvAll
        statusViewMap[1] = tvOnline
        statusViewMap[2] = tvOffline
    }

    private fun setSelected(selectedStatus: Int) {
        // This map is private and is filled only by initViews, which runs in init, so it holds
        // three entries by the time this is reached.
        if (statusViewMap.isNotEmpty()) {
            statusViewMap.forEach { (status, view) ->
                when (status) {
                    0 -> {
                        view.setTextColor(ColorUtils.getColor(R.color.color_000000_50))
                        view.background = ResourceUtils.getDrawable(R.drawable.ic_common_status_switch_background)
                    }

                    1 -> {
                        view.setTextColor(ColorUtils.getColor(R.color.color_000000_50))
                        view.background =
                            ResourceUtils.getDrawable(
                                R.drawable.ic_common_status_switch_2
                            )
                    }

                    2 -> {
                        view.setTextColor(ColorUtils.getColor(R.color.color_000000_50))
                        view.background =
                            ResourceUtils.getDrawable(
                                R.drawable.ic_common_status_switch_3
                            )
                    }
                }

                // Example: setSelected(2) leaves tabs 0 and 1 on their unselected backgrounds and
                // gives tab 2 white text on ic_common_status_switch_get_drawable_2. A key outside
                // 0..2 leaves all three tabs unselected.
                if (selectedStatus == status) {
                    when (status) {
                        0 -> {
                            view.setTextColor(
                                ColorUtils.getColor(R.color.color_ffffff)
                            )
                            view.background =
                                ResourceUtils.getDrawable(R.drawable.ic_common_status_switch_get_drawable)
                        }

                        1 -> {
                            view.setTextColor(
                                ColorUtils.getColor(R.color.color_ffffff)
                            )
                            view.background =
                                ResourceUtils.getDrawable(
                                    R.drawable.ic_common_status_switch
                                )
                        }

                        2 -> {
                            view.setTextColor(
                                ColorUtils.getColor(R.color.color_ffffff)
                            )
                            view.background =
                                ResourceUtils.getDrawable(R.drawable.ic_common_status_switch_get_drawable_2)
                        }
                    }
                }

            }
        }
    }

    /**
     * A marker interface with no methods, used only as the parameter and return type of the
     * listener setter and getter above.
     */
    interface StatusTypeClickListener

}
