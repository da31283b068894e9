/*
 * Base activity that wraps the context through EnvUtils, turns off swipe-back, and shows a
 * permission popup when a "permission_change" broadcast arrives. The receiver is built in
 * onCreate, registered in onResume and unregistered in onPause, so it only listens while the
 * activity is in front. EventBus events are subscribed from onCreate to onDestroy, but onReceive
 * acts only while the resumed flag is set. setStatusBarDarkMode tries OPPO, MIUI and Meizu routes
 * in turn, then a generic route on API 23 and above.
 */
package com.valrevan.immediateposition.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.baseframe.ui.activity.BaseMPActivity
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.event.AppEvent
import com.valrevan.immediateposition.impl.PermissionChangeListener
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.PermissionChangedPop
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * P is passed straight to BaseMPActivity.
 */
abstract class CustomBaseMPActivity<P> : BaseMPActivity<P>(),
    PermissionChangeListener {
    /**
     * Built in onCreate; onPause and onResume rely on it already existing.
     */
    private lateinit var receiver: PermissionChangeReceiver
    /**
     * Created lazily and reused, so repeated broadcasts never stack popups.
     */
    private var permissionPopup: PermissionChangedPop? = null

    // 是否处于可见状态
    private var resumed = false
    /**
     * The same filter is reused on every resume, and it is given the "permission_change" action
     * again before each registration.
     */
    private val filter = IntentFilter()

    /**
     * isDarkMode true sets the light-status-bar flags, which ask for dark icons. Every route runs,
     * and a vendor route that fails throws into its catch and logs only.
     */
    protected open fun setStatusBarDarkMode(isDarkMode: Boolean) {
        val manufacturer = Build.MANUFACTURER
        // 处理oppo状态栏
        if (!manufacturer.isNullOrEmpty() && manufacturer.lowercase(Locale.ROOT) == "oppo") {
            val window = this.window
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 获取当前状态栏样式
            var systemUiVisibility = window.decorView.systemUiVisibility
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVisibility =
                    if (isDarkMode) systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                systemUiVisibility =
                    if (isDarkMode) systemUiVisibility or 0x00000010 else systemUiVisibility and 0x00000010.inv()
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        }
        // 处理miui状态栏
        try {
            val window = this.window
            val layoutParams = window.javaClass
            val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = darkModeField.getInt(layoutParamsClass)
            val extraFlagField =
                layoutParams.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (isDarkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 处理魅族状态栏
        try {
            val window = this.window
            val layoutParams = window.attributes
            val darkAnim = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkAnim.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkAnim.getInt(null)
            // value or bit sets the bit, and value and bit.inv() clears it, leaving other bits
            // unchanged.
            var value = meizuFlags.getInt(layoutParams)
            value = if (isDarkMode) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(layoutParams, value)
            window.attributes = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 统一兜底方案（6.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = this.window.decorView
            // Dark mode also adds SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, and the light branch does not
            // remove it.
            decorView.systemUiVisibility = if (isDarkMode) decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Every resource lookup in this activity goes through the wrapped context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(EnvUtils.wrapContext(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 关闭右滑退出
        setSwipeBackEnable(false)
        // Must run before onResume, which registers this receiver.
        receiver = PermissionChangeReceiver(this)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the popup here keeps it from outliving the window it is attached to.
        if (permissionPopup != null && permissionPopup!!.isShowing) permissionPopup!!.dismiss()
        EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Pairs with the registration in onResume; an unregister without a matching register would
        // throw.
        unregisterReceiver(receiver)
    }

    /**
     * Runs on the main thread; events that arrive while the activity is paused are dropped, not
     * queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceive(bean: AppEvent) {
        if (!resumed) return
        when (bean.type) {
            // For type 2, bean.content fills the format slot of monitor_ftm1. The popup's listener
            // posts an AppEvent of type 1.
            2 -> {
                val pop = GeneralQueryInfoPop(this)
                pop.setListener { postShowEvent(it) }
                val content = String.format(getString(R.string.monitor_ftm1), bean.content)
                pop.showPop(getString(R.string.prompt), content)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        filter.addAction("permission_change")
        AppCommonUtils.registerReceiverCompat(this, receiver, filter)
    }

    override fun showPermissionDialog() {
        // No popup appears while the activity is finishing, or when AddressResolver reports a user
        // who is not real.
        if (isFinishing || !AddressResolver.isRealUser) return
        if (permissionPopup == null) permissionPopup = PermissionChangedPop(this)
        if (!permissionPopup!!.isShowing) permissionPopup!!.showPop(
            getString(R.string.permission_of_security),
            getString(R.string.permission_change_tips)
        )
    }

    private class PermissionChangeReceiver(private val listener: PermissionChangeListener) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Reports the broadcast to the analytics helper before any filtering by action.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // The action is checked again here, so other broadcasts delivered to this receiver are
            // ignored.
            if (intent.action == "permission_change") {
                listener.showPermissionDialog()
            }
        }
    }

    companion object {
        /**
         * periodTips is not used; only an AppEvent of type 1 is posted.
         */
        private fun postShowEvent(periodTips: String) {
            EventBus.getDefault().post(AppEvent(1))
        }
    }
}
