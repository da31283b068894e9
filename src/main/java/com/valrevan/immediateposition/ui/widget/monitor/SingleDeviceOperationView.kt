/*
 * A row of tappable sections (layer, group, fence, command, setting, car name, share) inflated
 * from one layout, each forwarding its click to an OperationListener and reporting the click to
 * SensorsDataAutoTrackHelper. refreshVisibility decides whether the layer, group and car-name
 * sections show, from FunctionCache menu items and personal mode, rewires all click handlers and
 * restores the car-name checkbox from SharedPrefsHelper. It runs once from init and again on every
 * ON_RESUME, provided the view is registered as a lifecycle observer. The other sections are shown
 * or hidden only by the caller's setters, and the text labels stay visible only in the labeled
 * style.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SingleDeviceOperationView @JvmOverloads constructor(ctx: Context, attr: AttributeSet) :
    LinearLayout(ctx, attr), LifecycleObserver {

    private var listener: OperationListener? = null

    /**
     * Clicks with no listener set still reach analytics but trigger nothing else, so set this
     * before the row becomes interactive.
     */
    var mListener : OperationListener?
        get() = listener
        set(value) {
            listener = value
        }

    interface OperationListener {
        fun onLayerClicked()
        fun onGroupClicked()
        fun onCarNameToggled(isShow:Boolean)
        fun onFenceClicked()
        fun onCommandClicked()
        fun onShareClicked()
    }

    private val flLayer by lazy { findViewById<LinearLayout>(R.id.fl_layer) }
    private val flFence by lazy { findViewById<LinearLayout>(R.id.fl_fence) }
    private val flCommand by lazy { findViewById<LinearLayout>(R.id.fl_command) }
    private val flGroup by lazy { findViewById<LinearLayout>(R.id.fl_group) }
    private val flSetting by lazy { findViewById<LinearLayout>(R.id.fl_setting) }
    private val flCarName by lazy { findViewById<LinearLayout>(R.id.fl_car_name) }
    private val flShare by lazy { findViewById<LinearLayout>(R.id.fl_share) }

    private val tvLayer by lazy { findViewById<TextView>(R.id.tv_layer) }
    private val tvFence by lazy { findViewById<TextView>(R.id.tv_fence) }
    private val tvCommand by lazy { findViewById<TextView>(R.id.tv_command) }
    private val tvGroup by lazy { findViewById<TextView>(R.id.tv_group) }
    private val tvSetting by lazy { findViewById<TextView>(R.id.tv_setting) }
    private val tvCarName by lazy { findViewById<TextView>(R.id.tv_car_name) }
    private val cbCarName by lazy { findViewById<CheckBox>(R.id.cb_car_name) }
    private val tvShareName by lazy { findViewById<TextView>(R.id.tv_share_name) }

    /**
     * Mirrors the checkbox and is overwritten from the "show_device_name_setting" preference on
     * every refreshVisibility.
     */
    private var isShowCarName = false

    init {
        // Inflation must stay before the two calls below, because each lazy field caches its
        // findViewById result on first access and would keep a null if read earlier.
        LayoutInflater.from(context).inflate(R.layout.view_single_device_operation_view, this, true)
        refreshVisibility()
        // Only ever hides labels; nothing in this class makes them visible again.
        applyTextVisibility()
    }

    fun getSettingView(): View = flSetting

    private fun applyTextVisibility() {
        if (!EnvUtils.isLabeledStyle()) {
            tvLayer.visibility = View.GONE
            tvCommand.visibility = View.GONE
            tvFence.visibility = View.GONE
            tvGroup.visibility = View.GONE
            tvSetting.visibility = View.GONE
            tvCarName.visibility = View.GONE
            tvShareName.visibility = View.GONE
        }
    }

    /**
     * The command, fence, setting and share setters stick across resumes, since refreshVisibility
     * never touches those four sections.
     */
    fun setCommandHidden(hidden:Boolean) {
        if (hidden) {
            flCommand.visibility = View.GONE
        } else {
            flCommand.visibility = View.VISIBLE
        }
    }
    fun setFenceHidden(hidden:Boolean) {
        if (hidden) {
            flFence.visibility = View.GONE
        } else {
            flFence.visibility = View.VISIBLE
        }
    }
    /**
     * Unhiding shows each section only when its menu item exists and ignores personal mode, and a
     * later refreshVisibility recomputes both, e.g. hide here, then on resume outside personal
     * mode with menu item 2065 present, the group section reappears.
     */
    fun setGroupAndCarNameHidden(hidden:Boolean) {
        if (hidden) {
            flGroup.visibility = View.GONE
            flCarName.visibility = View.GONE
        } else {
            if (FunctionCache.hasMenuItem("2065")) {
                flGroup.visibility = View.VISIBLE
            }
            if (FunctionCache.hasMenuItem("2066")) {
                flCarName.visibility = View.VISIBLE
            }
        }
    }
    fun setSettingHidden(hidden:Boolean) {
        if (hidden) {
            flSetting.visibility = View.GONE
        } else {
            flSetting.visibility = View.VISIBLE
        }
    }
    fun setShareHidden(hidden:Boolean) {
        if (hidden) {
            flShare.visibility = View.GONE
        } else {
            flShare.visibility = View.VISIBLE
        }
    }

    /**
     * Each call replaces the earlier click handlers rather than adding more, so calling it
     * repeatedly is harmless for clicks.
     */
    fun refreshVisibility() {
        flLayer.visibility = if (FunctionCache.hasMenuItem("2064")) View.VISIBLE else View.GONE
        // In personal mode both group and car name end up GONE whatever the menu items say.
        flGroup.visibility = if (!AppCommonUtils.isPersonalMode() && FunctionCache.hasMenuItem("2065")) View.VISIBLE else View.GONE
        flCarName.visibility = if (AppCommonUtils.isPersonalMode() || !FunctionCache.hasMenuItem("2066")) View.GONE else View.VISIBLE
        flLayer.setOnClickListener {
            listener?.onLayerClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flGroup.setOnClickListener {
            listener?.onGroupClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flFence.setOnClickListener {
            listener?.onFenceClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flCommand.setOnClickListener {
            listener?.onCommandClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flSetting.setOnClickListener {
            listener?.onFenceClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flCarName.setOnClickListener {
            // The state flips first so the checkbox, the listener and the toast all see the new
            // value; this handler does not write the preference, so the next refresh reads the
            // stored value back.
            isShowCarName = !isShowCarName
            cbCarName.isChecked = isShowCarName
            listener?.onCarNameToggled(isShowCarName)
            if (isShowCarName) {
                val toastFormat = context.getString(com.valrevan.immediateposition.R.string.on_ftm)
                val toastMessage = String.format(toastFormat, context.getString(R.string.car_mileage_total))
                ToastUtils.showShort(toastMessage)
            } else {
                val toastFormat = context.getString(com.valrevan.immediateposition.R.string.off_ftm)
                val toastMessage = String.format(toastFormat, context.getString(R.string.car_mileage_total))
                ToastUtils.showShort(toastMessage)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        flShare.setOnClickListener {
            listener?.onShareClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 记住上次点击状态
        isShowCarName = SharedPrefsHelper.getBoolean("show_device_name_setting")
        // Restoring only sets the checkbox and does not call onCarNameToggled, so the owner must
        // read the same preference to get the initial state.
        cbCarName.isChecked = isShowCarName
    }

    /**
     * Runs only while this view is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume () {
        refreshVisibility()

    }

    /**
     * marginTop is in dp, e.g. 8f becomes 24 px at density 3; when the current params are not
     * ConstraintLayout ones, fresh WRAP_CONTENT params replace them, dropping any earlier size and
     * constraints.
     */
    fun setMarginTop(marginTop: Float) {
        // 假设 SingleDeviceOperationView 的父布局是 ConstraintLayout
        val layoutParams =
            layoutParams as? ConstraintLayout.LayoutParams
                ?: ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
        layoutParams.topMargin = SizeUtils.dp2px(marginTop)
        setLayoutParams(layoutParams)
        requestLayout()
    }

}
