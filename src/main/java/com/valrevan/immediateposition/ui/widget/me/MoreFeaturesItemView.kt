/*
 * Builds a four-column grid of profile feature entries once, at construction, adding each entry
 * only when its FunctionCache menu check, and in some cases the region or car check, passes. Each
 * entry is a DeviceManagementOverviewBean with a numeric type, an icon and a title, and it is
 * handed to MoreFeaturesAdapter together with this view as its MoreFeatureListener. The
 * onTypeNClicked callbacks start the matching activity and log the tap. The app-share callback is
 * the exception: it is forwarded to the listener set through setAppSharedClickedListener.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.ProductServiceActivity
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity
import com.valrevan.immediateposition.ui.activity.me.event.EventCenterActivity
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity
import com.valrevan.immediateposition.ui.activity.me.helpfeedback.HelpFeedbackActivity
import com.valrevan.immediateposition.ui.adapter.me.more.MoreFeaturesAdapter

class MoreFeaturesItemView(
    ctx: Context,
    attr: AttributeSet
) : LinearLayout(ctx, attr), MoreFeaturesAdapter.MoreFeatureListener {

    /**
     * Null until setAppSharedClickedListener is called; share taps are still logged while it is
     * null.
     */
    private var appShareListener: OnAppSharedClickedListener? = null

    private val rvMoreFeatures: RecyclerView by lazy { findViewById(R.id.rv_more_features) }

    init {
        // Passing a non-null root without attachToRoot attaches the inflated views to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.more_features_item, this)
        initView()
    }

    private fun initView() {
        loadFeatures()
    }

    /**
     * The order of the checks fixes the grid order, not the type number: event center (type 4)
     * comes before help (type 2). For example, if only 2133 and 2135 pass, the grid shows types 0
     * and 2.
     */
    private fun loadFeatures() {
        val features = ArrayList<DeviceManagementOverviewBean>()

        if (FunctionCache.hasMenuItem("2133")) {
            val type = DeviceManagementOverviewBean(0, R.drawable.fence_management_icon, R.string.electronic_fence_management)
            features.add(type)
        }


        // The point-of-interest entry is left out whenever CarMonitorManager reports a special
        // car, even if its menu item is present.
        if (FunctionCache.hasMenuItem("2134") && !CarMonitorManager.getInstance().hasSpecialCar()) {
            val type = DeviceManagementOverviewBean(1, R.drawable.interest_point_icon, R.string.point_of_interest)
            features.add(type)
        }

        if (FunctionCache.hasMenuItem("2213")) {
            val type = DeviceManagementOverviewBean(4, R.drawable.icon_event_center, R.string.event_center)
            features.add(type)
        }

        if (FunctionCache.hasMenuItem("2135")) {
            features.add(DeviceManagementOverviewBean(2, R.drawable.help_and_feedback_icon, R.string.help_and_feedback))
        }

        // App share and product-and-service use the same condition, so either both appear or
        // neither does.
        if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2136")) {
            features.add(DeviceManagementOverviewBean(3, R.drawable.app_share_icon, R.string.app_share))
        }

        if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2136")) {
            features.add(DeviceManagementOverviewBean(5, R.drawable.icon_service_product, R.string.product_and_service))
        }

        // The listener is set before the data, so the adapter has its callback target from the
        // start.
        val adapter = MoreFeaturesAdapter(context).apply {
            setListener(this@MoreFeaturesItemView)
            setData(features)
        }
        // Four columns: six entries fill one full row and two cells of a second row.
        val layoutManager = GridLayoutManager(context, 4)
        rvMoreFeatures.layoutManager = layoutManager
        rvMoreFeatures.adapter = adapter
        // Stops the overscroll glow on the grid.
        rvMoreFeatures.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onType2Clicked() {
        val intent = Intent(context, HelpFeedbackActivity::class.java)
        context.startActivity(intent)

        ClickTracker.trackClick("profile_helpandfeedback_tap")
    }

    override fun onType0Clicked() {
        val intent = Intent(context, ElectronicFenceManagementActivity::class.java)
        context.startActivity(intent)

        ClickTracker.trackClick("profile_geofence_tap")
    }

    override fun onType5Clicked() {
        val intent = Intent(context, ProductServiceActivity::class.java)
        context.startActivity(intent)
    }

    override fun onType1Clicked() {
        val intent = Intent(context, PointInterestActivity::class.java)
        context.startActivity(intent)

        ClickTracker.trackClick("profile_poimanagement_tap")
    }

    override fun onType4Clicked() {
        val intent = Intent(context, EventCenterActivity::class.java)
        context.startActivity(intent)

        ClickTracker.trackClick("profile_eventcenter_tap")
    }

    /**
     * The tap is logged even when no share listener has been set.
     */
    override fun onType3Clicked() {
        appShareListener?.onAppSharedClicked()
        ClickTracker.trackClick("profile_appshare_tap")
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setAppSharedClickedListener(listener: OnAppSharedClickedListener) {
        appShareListener = listener
    }

    /**
     * Implemented by the host screen, which performs the actual share.
     */
    interface OnAppSharedClickedListener {
        fun onAppSharedClicked()
    }

}
