/*
 * Shows a name label with a switch icon, and lets the host turn the container's tap action on or
 * off. Enabled mode installs a click handler that notifies the listener and shows the icon.
 * Disabled mode swaps in a handler that only records the click and hides the icon. Construction
 * finds the views and then starts in enabled mode. The handler reads the listener field at tap
 * time, so a listener assigned after construction is still called.
 */
package com.valrevan.immediateposition.ui.widget.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valrevan.immediateposition.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 自定义视图，用于在用户和设备之间进行切换。
 *
 * @param context 应用上下文环境。
 * @param attributeSet 视图的属性设置。
 */
class UserOrDeviceSwitchBar(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    // 点击切换监听器
    var mOnClickToSwitchListener: OnClickToSwitchListener? = null

    // 根视图
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_user_device_switch_bar, this)

    // 切换图标
    private lateinit var ivSwitchIcon: ImageView

    // 容器
    private lateinit var container: LinearLayout

    // 名称
    private lateinit var tvName: TextView

    // 初始化代码块
    init {
        // 查找视图，用于在视图中进行视图查找
        findViews()
        // 设置点击监听器，用于监听用户点击事件
        setupClickListener()
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListener() {
        // 启用用户或设备切换功能
        enableSwitching()
    }

    /**
     * 查找视图
     */
    private fun findViews() {
        // Runs in init before setupClickListener, which uses container and ivSwitchIcon; in the
        // other order these lateinit fields would not yet be set.
        container = rootView.findViewById(R.id.container)
        tvName = rootView.findViewById(R.id.tvName)
        ivSwitchIcon = rootView.findViewById(R.id.ivSwitchIcon)
    }

    /**
     * 显示切换图标
     */
    private fun showSwitchIcon() {
        ivSwitchIcon.visibility = VISIBLE
    }

    /**
     * 隐藏切换图标
     */
    private fun hideSwitchIcon() {
        // GONE rather than INVISIBLE, so the icon also gives up its layout space.
        ivSwitchIcon.visibility = GONE
    }
    /**
     * 获取 Name 视图中的名称
     */
    fun getName(): String {
        // Returns whatever the label currently shows, such as the last value passed to setName.
        return tvName.text.toString()
    }

    /**
     * 设置 Name 视图的名称
     */
    fun setName(name: String) {
        tvName.text = name
    }

    /**
     * 禁用用户或设备切换功能
     */
    fun disableSwitching() {
        // Replaces the enabling handler instead of removing it, so the container stays clickable
        // and taps are still tracked, but the listener is no longer called.
        container.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        hideSwitchIcon()
    }

    /**
     * 启用用户或设备切换功能
     */
    fun enableSwitching() {
        container.setOnClickListener {
            // The listener is read at tap time; if it is null, only the tracking call runs.
            mOnClickToSwitchListener?.onSwitchClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Each call swaps in a fresh handler and shows the icon, so repeated calls end in the same
        // state.
        showSwitchIcon()
    }

    /**
     * 点击切换监听器接口
     */
    interface OnClickToSwitchListener {
        /**
         * 点击切换时调用
         */
        fun onSwitchClicked()
    }
}
